/*
 * Main login presenter contract: Google or Facebook login from a BaseActivity, tourist
 * registration, and tourist login by account name and password.
 */
package com.taldatec.sea.login.presenter;

import android.content.Context;

import com.taldatec.sea.login.base.BaseActivity;

public interface ILoginMainPresenter {
    public void googleLogin(BaseActivity baseAty);
    public void facebookLogin(BaseActivity baseAty);
    public void touristRegisit(Context con);
    public void touristLogin(Context con,String accountName,String pwd);
}
