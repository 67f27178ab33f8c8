// Stand-in for Google Sign-In's GoogleSignInClient; the real library is not available here.
// The sign-in intent opens the outside screen "com.google.stub.SIGN_IN"; whoever plays the host
// answers it with RESULT_OK and extras "id" and "id_token", or RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.stub.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("server_client_id", options.serverClientId);
        intent.putExtra("request_email", options.requestEmail);
        return intent;
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.lastAccount = null;
        return new Task<>(null, null);
    }
}
