/*
 * Registers and logs in guest accounts against the account server and reports results to
 * ILoginMainView. touristRegisit posts a guest registration with channel type "2". When the
 * response carries a token, it stores the new guest user and clears the "isTouristFirst"
 * preference before reporting success. When the token is empty, the returned account and password
 * go to onTouristRegistError and nothing is stored. touristLogin logs in with a stored guest
 * account, sending its password Base64-decoded and then RSA-encrypted. The Google and Facebook
 * entry points are empty here.
 */
package com.taldatec.sea.login.presenter.impl;

import android.content.Context;
import android.util.Base64;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.login.base.BaseActivity;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.ILoginMainPresenter;
import com.taldatec.sea.login.utils.DeviceUtils;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.view.ILoginMainView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMainPresenter implements ILoginMainPresenter {
    /**
     * View set once in the constructor and called from the network callbacks.
     */
    ILoginMainView mLoginMainView;

    public LoginMainPresenter(ILoginMainView loginMainView) {
        this.mLoginMainView = loginMainView;
    }

    @Override
    public void touristRegisit(final Context context) {
        final String gameId = Config.gameId;
        String deviceId = DeviceUtils.id(context);
        final String key = RSAUtil.encryptByPublicKey(gameId);
        HashMap<String, String> map = new HashMap<>();
        //账号
        map.put("passportName", "123456aaa");
        //Token
        map.put("token", "");
        //密码
        map.put("password", "");
        //渠道类型
        map.put("type", "2");
        //游戏ID
        map.put("gameId", gameId);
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
                    // A missing "result" parses as "" and throws NumberFormatException, which is
                    // reported below as a parser error.
                    int code = Integer.valueOf(jsonObject.optString("result"));
                    if (code == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject info = data.getJSONObject("info");
                        String passportName = info.optString("passportName");
                        String password = info.optString("password");
                        String token = data.optString("token");
                        // optString returns "" both for an empty token and for a missing one, so
                        // either case takes this branch.
                        if (token.equals("")) {
                            //未返回token
                            mLoginMainView.onTouristRegistError(passportName, password);

                        } else {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setAccount(passportName);
                            userInfo.setPassword(password);
                            userInfo.setType(UserInfo.Type.TYPE_GUEST);
                            userInfo.setBindEmail(UserInfo.BindState.STATE_UNBIND_EMAIL);
                            userInfo.setLastLoginTime(System.currentTimeMillis() / 1000);
                            // This save runs on the callback's own thread before the view is
                            // notified, so the user is stored by the time onTouristRegistSuccess
                            // is called.
                            DBUtil.getInstance(context).saveUser(userInfo);
                            // The flag is cleared only on this token-returning path, not when
                            // registration fails or returns no token.
                            SharedPrefUtil.putBoolean(context, "isTouristFirst", false);
                            //游客注册返回token
                            mLoginMainView.onTouristRegistSuccess(passportName, token);
                        }
                    } else {
                        mLoginMainView.onTouristRegistFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    mLoginMainView.onTouristRegistFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }
        });


    }

    @Override
    public void touristLogin(final Context context, final String passport, final String password) {
        String decodedPassword = new String(Base64.decode(password, Base64.DEFAULT));
        String pwd = RSAUtil.encryptByPublicKey(decodedPassword);
        String key = RSAUtil.encryptByPublicKey(passport);
        HashMap<String, String> map = new HashMap<>();
        //用户名
        map.put("passportName", passport);
        //密码
        map.put("password", pwd);
        //渠道类型
        map.put("type", "2");
        //公钥：加密后的账号
        map.put("key", key);
        HttpUtils.getInstance().post(context, Config.LKACCOUNT_LOGIN_URL, map, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = Integer.valueOf(jsonObject.optString("result"));
                    if (code == 1) {
                        String token = jsonObject.optString("data");
                        mLoginMainView.onLoginSuccess(passport, token, "");
                    } else {

                        mLoginMainView.onLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    mLoginMainView.onLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                mLoginMainView.onLoginFailed(errorCode, msg);
            }
        });
    }

    @Override
    public void googleLogin(BaseActivity activity) {
    }

    @Override
    public void facebookLogin(BaseActivity activity) {
    }
}
