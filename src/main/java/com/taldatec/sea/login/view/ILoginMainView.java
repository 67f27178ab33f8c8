/*
 * Callbacks for the main login screen: the login outcome, which includes a third-party uid, and
 * tourist registration success, failure with a code, or an error carrying the credentials.
 */
package com.taldatec.sea.login.view;

/**
 * 登录Fragment的接口
 */
public interface ILoginMainView {
    void onNetWorkError(String errorMessage);
    void onLoginSuccess(String passport, String token, String thirdUid);
    void onLoginFailed(int code,String errorMessage);
    void onTouristRegistSuccess(String passport, String token);
    void onTouristRegistFailed(int code,String errorMessage);
    void onTouristRegistError(String passport, String password);
}
