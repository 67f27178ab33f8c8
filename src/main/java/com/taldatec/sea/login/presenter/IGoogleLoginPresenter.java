/*
 * Presenter contract that starts a Google login from a BaseActivity.
 */
package com.taldatec.sea.login.presenter;

import com.taldatec.sea.login.base.BaseActivity;

public interface IGoogleLoginPresenter {
    public void googleLogin(BaseActivity baseAty);
}
