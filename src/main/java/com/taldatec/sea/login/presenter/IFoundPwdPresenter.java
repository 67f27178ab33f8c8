package com.taldatec.sea.login.presenter;

import android.widget.Button;

/**
 * Password recovery by emailed verification code; the button is passed in so its state can be
 * changed.
 */
public interface IFoundPwdPresenter {
    public void onSendVerificationCode(String userName, String email, Button mBtnSendVerification, String language);
    public void onResetByVerificationCode(String userName, String verificationCode );
}
