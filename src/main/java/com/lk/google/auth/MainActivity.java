/*
 * Demo screen for GoogleAuth. The login button first runs init to get a sign-in client, stores it
 * and at once starts sign-in, logging the ID token and account id on success. The logout button
 * revokes access with that stored client. Activity results are forwarded to GoogleAuth, which is
 * how the sign-in outcome reaches the login listener.
 */
package com.lk.google.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.lk.google.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only inside the init callback of a login click; the logout branch passes it as it is, so
     * logout needs an earlier login click.
     */
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button login = findViewById(R.id.login);
        Button logout = findViewById(R.id.logout);
        login.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the RC_SIGN_IN result would never reach handleSignInResult, and
        // the login listener would not be called.
        GoogleAuth.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login) {
            // Init runs on every login click, so the client is rebuilt each time; the remembered
            // account passed to the callback is ignored and sign-in is always started.
            GoogleAuth.getInstance().gooleAuthInit(this, new GoogleInitListener() {
                @Override
                public void initFinish(GoogleSignInAccount googleSignInAccount, GoogleSignInClient googleSignInClient) {
                    mGoogleSignInClient = googleSignInClient;
                    GoogleAuth.getInstance().gooleAuthLogin(MainActivity.this, mGoogleSignInClient,
                            new GoogleLoginListener() {

                                @Override
                                public void loginSuccess(GoogleSignInAccount googleSignInAccount) {
                                    Log.d("googleAuth=", "登录成功");
                                    String idToken = googleSignInAccount.getIdToken();
                                    String id = googleSignInAccount.getId();
                                    Log.d("googleAuth=", "idToken=" + idToken + ",id=" + id);
                                }

                                @Override
                                public void LoginFailed(String reason) {
                                    Log.d("googleAuth=", "登录失败");
                                }
                            });
                }
            });
        } else if (v.getId() == R.id.logout) {
            GoogleAuth.getInstance().gooleAuthLogout(this, mGoogleSignInClient, new GoogleLogoutListener() {
                @Override
                public void logoutSuccess() {
                    Log.d("googleAuth=", "logoutSuccess");
                }
            });
        }
    }
}
