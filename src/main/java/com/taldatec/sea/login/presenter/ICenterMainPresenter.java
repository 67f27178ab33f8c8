/*
 * Presenter contract for querying the current user through a Context.
 */
package com.taldatec.sea.login.presenter;

import android.content.Context;

public interface ICenterMainPresenter{
    public void queryCurrentUser(Context con);
}
