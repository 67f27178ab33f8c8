/*
 * Presenter contract that starts a Facebook login from a BaseActivity.
 */
package com.taldatec.sea.login.presenter;

import com.taldatec.sea.login.base.BaseActivity;

public interface IFacebookLoginPresenter {
    public void facebookLogin(BaseActivity baseAty);
}
