/*
 * Gets the signed-in account, or a "code,message" text on failure.
 */
package com.lk.google.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface GoogleLoginListener {
        void loginSuccess(GoogleSignInAccount googleSignInAccount);
        void LoginFailed(String error);
}
