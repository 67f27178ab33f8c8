package com.taldatec.sea.login.view;

import com.taldatec.sea.login.model.UserInfo;

/**
 *This class for:用户登录界面的接口类
 */
public interface IUserLoginView {
    /**
     * Callbacks for the user login screen; onCheckInfo receives the stored account type from the
     * presenter.
     */
    void onShowToast(String message);
    void onLoginSuccess(String passport, String token);
    void onShowAccount(UserInfo info);
    void onLoginError(String errorMessage);
    void onFormatError(String errorMessage);
    void onLoginFailed(int code, String errorMessage);
    void onCheckInfo(int accountType);
    void onExitLogin();
}
