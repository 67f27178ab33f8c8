/*
 * Wraps Google Sign-In for an Activity behind one shared instance. gooleAuthInit reads an ID from
 * manifest meta-data, builds options that request an ID token and email, and passes the client and
 * any cached account to a GoogleInitListener. gooleAuthLogin keeps the GoogleLoginListener and
 * opens the sign-in screen. The host Activity must then forward its onActivityResult here, where a
 * result carrying RC_SIGN_IN becomes loginSuccess or LoginFailed. gooleAuthLogout revokes access
 * through the same client. The login listener is the only state kept between calls, and each login
 * call replaces it.
 */
package com.taldatec.sea.login.google;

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
    public static final String TAG = "googleAuth";
    //请求码
    public static final int RC_SIGN_IN = 10086;
    /**
     * Set by gooleAuthLogin and read when the sign-in result arrives, so a result handled before
     * any login call would dereference null.
     */
    private GoogleLoginListener mGoogleAuthListener;

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization creates it once even across threads.
     */
    private static final class GoogleAuthHolder {
        private static final GoogleAuth INSTANCE = new GoogleAuth();
    }

    private GoogleAuth() {
    }

    public static final GoogleAuth getInstance() {
        return GoogleAuthHolder.INSTANCE;
    }


    /**
     * Runs synchronously, so the listener is called before this returns, with a null account when
     * nobody is signed in.
     */
    public void gooleAuthInit(Activity activity, GoogleInitListener googleInitListener) {

        Log.w(TAG, "GoogleAuth init");

        // An empty string comes back when the key or the meta-data is absent, and that empty value
        // still goes to requestIdToken.
        String googleId = getMeteDataByKey(activity,"com.google.android.gms.games.APP_ID");
        Log.d(TAG, "googleId=" + googleId);
        // 配置登录请求参数选项
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleId)
                .requestEmail()
                .build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity, gso);

        // Reads the account cached on the device, so a non-null result lets the caller skip the
        // sign-in screen.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account == null) {
            googleInitListener.initFinish(null, googleSignInClient);
        } else {
            googleInitListener.initFinish(account, googleSignInClient);
        }

    }

    public void gooleAuthLogin(Activity activity, GoogleSignInClient googleSignInClient, GoogleLoginListener googleAuthListener) {
        Log.w(TAG, "GoogleAuth login");
        // Stored before launching so the later result knows whom to report to; a second login
        // before the first result arrives redirects the report to the newer listener.
        mGoogleAuthListener = googleAuthListener;

        // 获取登录意图
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // 启动登录界面
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * Must be forwarded from the Activity passed to gooleAuthLogin; request codes other than
     * RC_SIGN_IN are logged and otherwise ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "GoogleAuth onActivityResult:" + requestCode + "," + resultCode + "," + (data == null ? null : data.getDataString()));
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {


        try {
            // getResult throws the sign-in failure as ApiException instead of returning it, so
            // success and failure split between the two branches.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            mGoogleAuthListener.loginSuccess(account);


        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
            // The failure text joins status code and message with a comma, so status 7 with
            // message "x" gives "7,x".
            mGoogleAuthListener.LoginFailed(e.getStatusCode() + "," + e.getMessage());

        }
    }


    /**
     * context is cast to Activity to scope the listener, so any other Context throws
     * ClassCastException.
     */
    public void gooleAuthLogout(Context context, GoogleSignInClient googleSignInClient, GoogleLogoutListener googleLogoutListener) {
        googleSignInClient.revokeAccess()
                .addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Reached whenever the revoke task completes; the task's success is not
                        // inspected.
                        Log.w(TAG, "GoogleAuth logoutSuccess");
                        googleLogoutListener.logoutSuccess();
                    }
                });
    }

    /**
     * 通过key 获得mateData中的value值
     */
    public static String getMeteDataByKey(Context context, String key) {

        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object value = appInfo.metaData.get(key);
                if (value != null) {
                    String s = value.toString();
                    // Strips a leading three-character "<a>" marker, so a stored "<a>abc" comes
                    // back as "abc"; other values pass through unchanged.
                    if (s.startsWith("<a>")) {
                        s = s.substring(3);
                    }
                    return s;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Not find " + key + "in manifest.");
        }
        // Empty string, not null, for every miss: no meta-data, a missing key, or a package the
        // manager cannot find.
        return "";
    }
}
