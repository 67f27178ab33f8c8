/*
 * Callbacks for password recovery: a network error, a send-success notice, and the outcome of
 * sending a verification code and of checking it, each with a code and a message.
 */
package com.taldatec.sea.login.view;

public interface IFoundPwdView {
    void onNetError(String message);
    void showSuccessDialog();
    void onSendVerificationSuccess(int code, String message);
    void onSendVerificationFailed(int code, String errorMessage);
    void onSendVerificationError(String reason);
    void onCheckCodeSuccess(int code, String message);
    void onCheckCodeFailed(int code, String errorMessage);
}
