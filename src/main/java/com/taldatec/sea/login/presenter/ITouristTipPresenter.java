/*
 * Presenter contract for tourist login: first login without account, login as a UserInfo, or by
 * account name and password.
 */
package com.taldatec.sea.login.presenter;

import android.content.Context;

import com.taldatec.sea.login.model.UserInfo;

public interface ITouristTipPresenter {
    public void TouristFirstLogin(Context context);
    public void TouristLogin(Context context, UserInfo userInfo);
    public void TouristLoginByAccount(Context context, String accountName, String pwd);
}
