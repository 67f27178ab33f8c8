/*
 * Receives the built sign-in client and the remembered account, which is null when none exists.
 */
package com.lk.google.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public interface GoogleInitListener {

    void initFinish(GoogleSignInAccount googleSignInAccount, GoogleSignInClient googleSignInClient);
}
