/*
 * Callbacks for the tourist prompt screen: the login outcome, network errors, and tourist
 * registration success, failure with a code, or an error that returns the passport and password.
 */
package com.taldatec.sea.login.view;

/**
 *This class for: 游客界面接口类
 */
public interface ITouristTipView {
    void onLoginSuccess(String passport, String token);
    void onNetWorkError(String errorMessage);
    void onLoginFailed(int code, String errorMessage);
    void onTourisitRegisitFailed(int code,String errorMessage);
    void onTouristRegistError(String passport, String password);
    void onTourisitRegisitSuccess(String passport, String token);
}
