package com.taldatec.sea.login.interf;

/**
 * Login outcome: user id, token and account, an error code, or cancellation.
 */
public interface LKLoginListener {
    void onLoginSuccess(String userId, String token, String account);

    void onLoginFailed(String errorCode);

    void onLoginCancel();
}
