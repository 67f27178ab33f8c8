/*
 * Wraps Google Sign-In in a process-wide singleton whose steps a caller runs in order.
 * gooleAuthInit builds a GoogleSignInClient that requests an ID token for the APP_ID meta-data
 * value plus the email, then reports that client with the last signed-in account. gooleAuthLogin
 * stores the login listener and launches the sign-in activity. The host activity must then pass
 * its onActivityResult here, where the RC_SIGN_IN result becomes loginSuccess or LoginFailed.
 * gooleAuthLogout revokes access and reports back once the revoke task completes. The login
 * listener is the only instance state kept between calls.
 */
package com.lk.google.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleAuth {

    // the Tag to log
    public static final String TAG = "googleAuth";

    // Request Code to use when launching the resolution activity
    public static final int RC_SIGN_IN = 10086;

    /**
     * Set by gooleAuthLogin and read by handleSignInResult; a later login replaces it, so only the
     * most recent listener hears a result.
     */
    private GoogleLoginListener mGoogleAuthListener;

    private GoogleAuth() {
    }

    public static final GoogleAuth getInstance() {
        return GoogleAuthHolder.INSTANCE;
    }

    /**
     * 初始化，获取signin对象
     */
    public void gooleAuthInit(Activity activity, GoogleInitListener googleInitListener) {
        Log.w(TAG, "GoogleAuth init");

        // app id, 谷歌授权登录
        String googleId = getMeteDataByKey(activity, "com.google.android.gms.games.APP_ID");
        Log.d(TAG, "googleId=" + googleId);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(googleId)
                        .requestEmail()
                        .build();

        // Build a GoogleSignInClient with the options specified by gso.
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, gso);

        // 返回上一次登录google成功的账号
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // Both branches pass the account as it is, so the listener gets null when no account is
        // remembered.
        if (account == null) {
            googleInitListener.initFinish(null, googleSignInClient);
        } else {
            googleInitListener.initFinish(account, googleSignInClient);
        }
    }

    /**
     * 调用google所提供的授权界面
     */
    public void gooleAuthLogin(Activity activity, GoogleSignInClient googleSignInClient,
                               GoogleLoginListener googleAuthListener) {
        Log.w(TAG, "GoogleAuth login");
        mGoogleAuthListener = googleAuthListener;
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "GoogleAuth onActivityResult:" + requestCode + "," + resultCode + "," + (data == null ? null : data.getDataString()));
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * 访问谷歌授权信息
     *
     * @param completedTask 返回的谷歌授权信息的任务
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {

            // getResult rethrows a failed task's ApiException, so a cancelled or failed sign-in
            // ends up in the catch below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            mGoogleAuthListener.loginSuccess(account);

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
            // The failure text is the status code and message joined by a comma, e.g. status 10
            // with message "abc" gives "10,abc".
            mGoogleAuthListener.LoginFailed(e.getStatusCode() + "," + e.getMessage());
        }
    }

    /**
     * 登出google授权
     */
    public void gooleAuthLogout(Context context, GoogleSignInClient googleSignInClient,
                                final GoogleLogoutListener googleLogoutListener) {
        // The cast requires context to be an Activity, and the listener is tied to it;
        // logoutSuccess runs on completion even when revoking failed, since the task result is not
        // checked.
        googleSignInClient.revokeAccess()
                .addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.w(TAG, "GoogleAuth logoutSuccess");
                        googleLogoutListener.logoutSuccess();
                    }
                });
    }

    /**
     * 获取google授权ID
     *
     * @param key mainifest.xml中的com.google.android.gms.games.APP_ID
     */
    public static String getMeteDataByKey(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Bundle.get returns whatever type the manifest value was parsed to, so toString
                // turns a non-string value into text.
                Object value = appInfo.metaData.get(key);
                if (value != null) {
                    String s = value.toString();
                    // A leading "<a>" is dropped, e.g. "<a>12345" becomes "12345".
                    if (s.startsWith("<a>")) {
                        s = s.substring(3);
                    }
                    return s;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Not find " + key + "in manifest.");
        }
        // Reached when the package lookup fails, there is no meta-data or the key is absent.
        return "";
    }

    /**
     * Holder idiom: the JVM initialises this class, and so creates INSTANCE, on the first
     * getInstance call, and class initialisation is thread-safe.
     */
    private static final class GoogleAuthHolder {
        private static final GoogleAuth INSTANCE = new GoogleAuth();
    }
}
