/*
 * Presenter contract for sending a verification code, with a resend label for the given Button,
 * and resetting by that code.
 */
package com.taldatec.sea.login.presenter;

import android.widget.Button;

public interface IFoundPwdPresenter {
    public void onSendVerificationCode(String languageType, String passport, Button sendBtn, String resendText);
    public void onResetByVerificationCode(String passportName, String verificationCode );
}
