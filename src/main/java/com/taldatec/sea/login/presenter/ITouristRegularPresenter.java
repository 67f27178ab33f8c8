/*
 * Presenter contract for turning a tourist into a regular account by passport, password and
 * verification code, plus a login.
 */
package com.taldatec.sea.login.presenter;

import android.content.Context;

import com.taldatec.sea.login.model.UserInfo;

public interface ITouristRegularPresenter {

    public void onTouristRegular(Context context, String newPassport,String password,String verificationCode);
    public void onTouristRegularLogin(Context context, UserInfo userInfo);
}
