/*
 * Callbacks for binding an email to the account: a network error, a bind result with UserInfo or a
 * failure code, and a follow-up login outcome.
 */
package com.taldatec.sea.login.view;

import com.taldatec.sea.login.model.UserInfo;

/**
 * This class for:个人信息界面的接口类
 */
public interface ICenterBindEmailView {
    void onNetError(String message);
    void bindSuccess(UserInfo info);
    void bindFailed(int code, String message);
    void bindLoginSuccess(String passport, String token);
    void bindLoginFailed(int code, String message);
}
