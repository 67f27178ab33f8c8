/*
 * Presenter contract for the login screen: exit dialog, last-account lookup, type check by name,
 * and login by name and password.
 */
package com.taldatec.sea.login.presenter;

import android.content.Context;

public interface IUserLoginPresenter {
    public void showExitDialog(Context con);
    public void findLastAccount(Context con);
    public void checkedType(Context con, String curName);
    public void lkLogin(Context con, String curName, String curPwd);
}
