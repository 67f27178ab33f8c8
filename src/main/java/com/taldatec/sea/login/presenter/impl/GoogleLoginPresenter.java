/*
 * Signs a user in with Google and exchanges that sign-in for an account login. googleLogin asks
 * GoogleAuth for a signed-in account and passes its id and ID token to thirdRegister.
 * thirdRegister posts a registration request. When it succeeds, or reports the account already
 * exists (-1407), the credentials in the response go to thirdLogin. thirdLogin posts the login,
 * saves the user on the thread pool and reports the token through the shared mLoginMainView. The
 * login request is sent only from inside the registration callback, because its account and
 * password come from that response.
 */
package com.taldatec.sea.login.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.login.base.BaseActivity;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.google.GoogleAuth;
import com.taldatec.sea.login.google.GoogleLoginListener;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.IGoogleLoginPresenter;
import com.taldatec.sea.login.utils.DeviceUtils;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.Logger;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.ThreadPoolManager;
import com.taldatec.sea.login.view.ILoginMainView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginPresenter implements IGoogleLoginPresenter {
    /**
     * View that receives every success and failure callback; set once in the constructor and read
     * from the network callbacks.
     */
    ILoginMainView mLoginMainView;

    public GoogleLoginPresenter(ILoginMainView loginMainView) {
        this.mLoginMainView = loginMainView;
    }

    /**
     * Expects password to be Base64 text, as returned by registration. It is decoded back to text
     * and then RSA-encrypted. passportName is sent plain and also RSA-encrypted as "key". On
     * result 1 the token is the "data" string, and the view gets an empty third argument.
     */
    private void thirdLogin(final Context context, final String passportName, String password, String loginType, final UserInfo userInfo) {
        final String key = RSAUtil.encryptByPublicKey(passportName);
        // A password that is not valid Base64 makes Base64.decode throw IllegalArgumentException
        // before any request is sent.
        String pwd = RSAUtil.encryptByPublicKey(new String(Base64.decode(password, Base64.DEFAULT)));
        HashMap<String, String> map = new HashMap<>();
        map.put("passportName", passportName);
        map.put("password", pwd);
        //渠道类型
        map.put("type", loginType);
        //公钥：加密后的账号
        map.put("key", key);
        HttpUtils.getInstance().post(context, Config.LKACCOUNT_LOGIN_URL, map, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "result" is read as a string and parsed. A missing field gives "", which
                    // throws NumberFormatException and ends in the parse-error branch below.
                    int code =Integer.valueOf( jsonObject.optString("result"));
                    if (code == 1) {
                        Log.i("LKSEA", "1:登录成功");
                        String token = jsonObject.optString("data");
                        // Stored in seconds; for example, 12345678 ms becomes 12345.
                        userInfo.setLastLoginTime(System.currentTimeMillis() / 1000);
                        // The save runs on the pool thread, and the view is notified right after
                        // without waiting, so the row may not be written yet when onLoginSuccess
                        // runs.
                        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                DBUtil.getInstance(context).saveUser(userInfo);
                            }
                        });


                        mLoginMainView.onLoginSuccess(passportName, token, "");
                    } else {

                        mLoginMainView.onLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // Malformed JSON and a non-numeric result both map to the HTTP library's
                    // parser error code and message.
                    mLoginMainView.onLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }
        });


    }

    /**
     * The Google user id is the account name and the ID token is "token". "key" carries the
     * RSA-encrypted game id, and "password" is the same encrypted literal on every call. Errors
     * thrown here propagate to googleLogin's listener, which only prints them.
     */
    private void thirdRegister(final Context context, String uid, String token, int requestType) throws Exception {
        String deviceId = DeviceUtils.id(context);
        String key = RSAUtil.encryptByPublicKey(Config.gameId);
        HashMap<String, String> map = new HashMap<>();
        map.put("passportName", uid);
        map.put("token", token);
        map.put("password", RSAUtil.encryptByPublicKey("THIRD_PARTY_PASSWORD_PLACEHOLDER"));
        //渠道类型
        map.put("type", String.valueOf(requestType));
        //游戏ID
        map.put("gameId", Config.gameId);
        //设备码
        map.put("id", deviceId);
        //公钥：加密后的游戏ID
        map.put("key", key);
        //验证码
        map.put("verificationCode", "");
        HttpUtils.getInstance().post(context, Config.REGISIT_USER_URL, map, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code =Integer.valueOf( jsonObject.optString("result"));
                    if (code == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject info = data.getJSONObject("info");
                        String passportName = info.optString("passportName");
                        String password = info.optString("password");
                        data.optString("token");
                        // The channel type for the follow-up login is taken from the server's
                        // response, not from the requestType sent here.
                        String type = data.optString("type");


                        UserInfo userInfo = new UserInfo();
                        userInfo.setAccount(passportName);
                        userInfo.setPassword(password);
                        userInfo.setType(UserInfo.Type.TYPE_GOOGLE);
                        userInfo.setBindEmail(UserInfo.BindState.STATE_UNBIND_EMAIL);
                        thirdLogin(context, passportName, password, type, userInfo);

                    } else if (code == -1407) {
                        Logger.i("Google登录时，该用户已经被注册");
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject info = data.getJSONObject("info");
                        String passportName = info.optString("passportName");
                        String password = info.optString("password");
                        String type = data.optString("type");

                        UserInfo user = new UserInfo();
                        user.setAccount(passportName);
                        user.setPassword(password);
                        user.setType(UserInfo.Type.TYPE_GOOGLE);
                        user.setBindEmail(UserInfo.BindState.STATE_UNBIND_EMAIL);
                        thirdLogin(context, passportName, password, type, user);


                    } else {

                        mLoginMainView.onLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    mLoginMainView.onLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }
        });
    }

    @Override
    public void googleLogin(final BaseActivity activity) {
        try {
            // A null client is only logged; the sign-in call below is still made with it.
            if (LKLoginUtils.mGoogleSignInClient == null) {
                Logger.d("mGoogleSignInClient is null");
            }
            GoogleAuth.getInstance().gooleAuthLogin(activity, LKLoginUtils.mGoogleSignInClient, new GoogleLoginListener() {
                @Override
                public void loginSuccess(GoogleSignInAccount googleSignInAccount) {
                    Logger.d("google登录成功");
                    String idToken = googleSignInAccount.getIdToken();
                    String uid = googleSignInAccount.getId();
                    Logger.d("googleAuth=" + "id=" + uid);
                    // Both values must be non-empty. If either is missing, the view gets -1 "token
                    // is null" and no request is sent.
                    if (!TextUtils.isEmpty(idToken) && !TextUtils.isEmpty(uid)) {
                        try {
                            thirdRegister(activity, uid, idToken, 10);
                        } catch (Exception e) {
                            // A failure while building the registration request is printed only,
                            // so the view gets no callback in that case.
                            e.printStackTrace();
                        }
                    } else {
                        mLoginMainView.onLoginFailed(-1,"token is null");
                    }
                }
                @Override
                public void LoginFailed(String msg) {
                    Logger.d("google登录失败");
                    Logger.i("onSignFailed");
                    mLoginMainView.onLoginFailed(-1,"onSignFailed");

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
