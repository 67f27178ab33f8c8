/*
 * Presenter contract for email registration with verification code, password and device id, plus a
 * login by passport and password.
 */
package com.taldatec.sea.login.presenter;

import android.content.Context;

public interface IEmailRegistPresenter {
    public void regisistInfo(Context context, String passport, String verificationCode, String password, String deviceId);
    public void regisitLogin(Context context, String passport, String password);
}
