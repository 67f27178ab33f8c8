package com.taldatec.sea.login.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Receives an interactive Google sign-in outcome: the account or a failure text.
 */
public interface GoogleLoginListener {
    public void loginSuccess(GoogleSignInAccount account);
    public void LoginFailed(String msg);
}
