/*
 * Callbacks for editing account information: network and edit errors, success with updated
 * UserInfo, failure with a code, and a follow-up login outcome reported as passport and token.
 */
package com.taldatec.sea.login.view;

import com.taldatec.sea.login.model.UserInfo;

/**
 * This class for:修改个人信息页面的接口
 */
public interface IModifyView {
    void onNetError(String message);
    void onModifyError(String errorMessage);
    void onModifySuccess(UserInfo info);
    void onModifyFailed(int code,String errorMessage);
    void onMdifyLoginSuccess(String passport, String token);
    void onModifyLoginFailed(int code,String errorMessage);
}
