/*
 * Callbacks for the regular-account step: an error message, success with UserInfo, failure with a
 * code, a network error, and a follow-up login result with passport and token.
 */
package com.taldatec.sea.login.view;

import com.taldatec.sea.login.model.UserInfo;

/**
 * This class for:普通用户体验界面
 */
public interface ITouristView {
    void showErrorMessage(String errorMessage);
    void onRegularSuccess(UserInfo info);
    void onRegularFailed(int code,String errorMessage);
    void onNetError(String errorMessage);
    void onRegularLoginSuccess(String passport, String token);
    void onRegularLoginFailed(int code,String errorMessage);
}
