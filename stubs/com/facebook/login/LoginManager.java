// Stand-in for the Facebook SDK's LoginManager; the real SDK is not available here.
// Login opens the outside screen "com.facebook.stub.LOGIN" for a result; whoever plays the host
// answers it: RESULT_OK with extras "user_id", "token", "name", "friends" (comma-separated ids),
// RESULT_CANCELED for a cancel, or an "error" extra for a failure.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final int REQUEST_CODE_LOGIN = 0xFB01;

    private static LoginManager instance;

    private DefaultAudience defaultAudience;
    private LoginBehavior loginBehavior;
    private Set<String> requestedPermissions = new HashSet<>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
        return this;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE_LOGIN, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                Bundle extras = data == null ? null : data.getExtras();
                if (extras != null && extras.containsKey("error")) {
                    callback.onError(new FacebookException(extras.getString("error")));
                } else if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (extras == null || TextUtils.isEmpty(extras.getString("user_id"))
                        || TextUtils.isEmpty(extras.getString("token"))) {
                    callback.onError(new FacebookException("login answered without user_id and token"));
                } else {
                    // Every requested permission is recorded as granted, where the SDK records
                    // only those the person actually granted.
                    AccessToken token = new AccessToken(extras.getString("token"), extras.getString("user_id"),
                            requestedPermissions, extras);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    /**
     * No check that the permissions are read permissions, which the SDK does by throwing; the
     * audience and login behavior only travel as extras and change nothing.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = new HashSet<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("permissions", TextUtils.join(",", permissions));
        intent.putExtra("default_audience", String.valueOf(defaultAudience));
        intent.putExtra("login_behavior", String.valueOf(loginBehavior));
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
