/*
 * Presenter contract for changing a user's password from old to new, plus a login as that
 * UserInfo.
 */
package com.taldatec.sea.login.presenter;

import android.content.Context;

import com.taldatec.sea.login.model.UserInfo;

public interface IModifyPwdPresenter {
    public void modifyPassWord(Context con,UserInfo userInfo,String oldPassword,String newPassword);
    public void modifyLogin(Context con,UserInfo userInfo);
}
