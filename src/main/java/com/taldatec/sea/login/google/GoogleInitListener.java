/*
 * Receives the configured sign-in client and the cached account, null when none.
 */
package com.taldatec.sea.login.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public interface GoogleInitListener {
    public void initFinish(GoogleSignInAccount account, GoogleSignInClient googleSignInClient);
}
