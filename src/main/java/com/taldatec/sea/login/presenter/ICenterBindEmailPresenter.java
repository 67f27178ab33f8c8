/*
 * Presenter contract for binding an email to a tourist login with a verification code, plus a
 * login as a given UserInfo.
 */
package com.taldatec.sea.login.presenter;

import android.content.Context;

import com.taldatec.sea.login.model.UserInfo;

public interface ICenterBindEmailPresenter {

    public void onBindEmail(Context context, String touristLoginName, String passport, String password, String verificationCode);
    public void onBindLogin(Context context, UserInfo userInfo);
}
