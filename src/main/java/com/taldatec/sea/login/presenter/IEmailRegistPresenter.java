package com.taldatec.sea.login.presenter;

import android.content.Context;

/**
 * Email registration, followed by logging in with the new credentials.
 */
public interface IEmailRegistPresenter {
    public void regisistInfo(Context con, String loginName, String pwd, String pwdConfirm, String mailCode);
    public void regisitLogin(Context con, String loginName, String Pwd);
}
