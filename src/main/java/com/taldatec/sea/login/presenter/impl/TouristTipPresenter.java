/*
 * Logs in guest accounts and registers new ones, reporting each outcome to the view given at
 * construction. TouristLogin resends a stored UserInfo, TouristFirstLogin registers a guest for
 * this device and game, and TouristLoginByAccount logs in with a passport and an encoded password.
 * Each one builds a form map with RSA-encrypted fields, posts it through HttpUtils, and reads the
 * JSON "result" field, where 1 means success. Success goes to a view success callback; any other
 * code, or a parse failure, goes to a failure callback. TouristLogin and TouristFirstLogin also
 * save the account with its last login time in seconds to the local database.
 */
package com.taldatec.sea.login.presenter.impl;

import android.content.Context;
import android.util.Base64;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.ITouristTipPresenter;
import com.taldatec.sea.login.utils.DeviceUtils;
import com.taldatec.sea.login.utils.Logger;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.utils.ThreadPoolManager;
import com.taldatec.sea.login.view.ITouristTipView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TouristTipPresenter implements ITouristTipPresenter {

    /**
     * Receives every result callback. It is set once in the constructor and never replaced.
     */
    ITouristTipView mView;

    public TouristTipPresenter(ITouristTipView view) {
        mView = view;
    }


    @Override
    public void TouristLogin(final Context context, final UserInfo userInfo) {


        // A null record is only logged, so the view gets no callback at all in this case.
        if (userInfo == null) {
            Logger.i("查询的对象为null");
        } else {
            // The stored password is Base64-encoded, so it is decoded to text before RSA
            // encryption. The account is sent in plain form as passportName and again
            // RSA-encrypted as "key".
            String decodedPassword = new String(Base64.decode(userInfo.getPassword(), Base64.DEFAULT));
            String pwd = RSAUtil.encryptByPublicKey(decodedPassword);
            String key = RSAUtil.encryptByPublicKey(userInfo.getAccount());

            HashMap<String, String> params = new HashMap<>();
            params.put("passportName", userInfo.getAccount());
            params.put("password", pwd);
            // All three requests in this class send type "2"; UserLoginPresenter sends "7" for its
            // own login.
            params.put("type", "2");
            params.put("key", key);
            HttpUtils.getInstance().post(context, Config.LKACCOUNT_LOGIN_URL, params, new CallBack() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns "" when "result" is missing, so Integer.valueOf throws
                        // NumberFormatException and the request is reported as a parse error.
                        int code = Integer.valueOf(jsonObject.optString("result"));
                        if (code == 1) {
                            // On this endpoint "data" holds the token string itself.
                            String token = jsonObject.optString("data");
                            /** 登录成功后,将登录信息存入数据库*/
                            userInfo.setLastLoginTime(System.currentTimeMillis() / 1000);
                            // The save runs on the pool, and the view is told of success without
                            // waiting, so the row may not be written yet when onLoginSuccess runs.
                            ThreadPoolManager.EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    DBUtil.getInstance(context).saveUser(userInfo);
                                }
                            });
                            mView.onLoginSuccess(userInfo.getAccount(), token);
                        } else {
                            // The message shown to the user comes from ErrorCodeUtils, keyed by
                            // the server code.
                            mView.onLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        mView.onLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                    }
                }
            });
        }
    }

    @Override
    public void TouristFirstLogin(final Context context) {

        // Config.gameId is set by LKLoginUtils.LKInit. Its encrypted form is sent as both "key"
        // and "gameId", and the device id is sent as "id".
        String gameId = Config.gameId;
        String deviceId = DeviceUtils.id(context);
        String encryptGid = RSAUtil.encryptByPublicKey(gameId);
        HashMap<String, String> params = new HashMap<>();
        params.put("passportName", "123456aaa");
        params.put("password", "");
        params.put("type", "2");
        params.put("key", encryptGid);
        params.put("gameId", encryptGid);
        params.put("id", deviceId);


        HttpUtils.getInstance().post(context, Config.REGISIT_USER_URL, params, new CallBack() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = Integer.valueOf(jsonObject.optString("result"));
                    if (code == 1) {
                        // getJSONObject throws JSONException if "data" or "info" is missing, which
                        // leads to onTourisitRegisitFailed below.
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        JSONObject jsonInfo = jsonData.getJSONObject("info");
                        String account = jsonInfo.optString("passportName");
                        String password = jsonInfo.optString("password");
                        String token = jsonData.optString("token");

                        /** 注册接口没有返回token时的处理 */
                        if (token.equals("")) {
                            // The account and password the server created are still passed on,
                            // even though no token came back.
                            mView.onTouristRegistError(account, password);
                        } else {
                            /** 登录成功后,将登录信息存入数据库*/
                            UserInfo info = new UserInfo();
                            info.setAccount(account);
                            info.setPassword(password);
                            info.setType(UserInfo.Type.TYPE_GUEST);
                            info.setBindEmail(UserInfo.BindState.STATE_UNBIND_EMAIL);
                            info.setLastLoginTime(System.currentTimeMillis() / 1000);
                            DBUtil.getInstance(context).saveUser(info);
                            // Clearing isTouristFirst records that a guest account now exists on
                            // this device.
                            SharedPrefUtil.putBoolean(context, "isTouristFirst", false);

                            mView.onTourisitRegisitSuccess(account, token);

                        }
                    } else {
                        // A non-1 code goes to onLoginFailed, while a parse failure goes to
                        // onTourisitRegisitFailed.
                        mView.onLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    mView.onTourisitRegisitFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }
        });


    }

    @Override
    public void TouristLoginByAccount(Context context, final String passport, String password) {
        // The password must be Base64, as in TouristLogin. Nothing is saved to the database on
        // this path.
        String decodedPassword = new String(Base64.decode(password, Base64.DEFAULT));
        String pwd = RSAUtil.encryptByPublicKey(decodedPassword);
        String key = RSAUtil.encryptByPublicKey(passport);

        HashMap<String, String> params = new HashMap<>();
        params.put("passportName", passport);
        params.put("password", pwd);
        params.put("type", "2");
        params.put("key", key);
        HttpUtils.getInstance().post(context, Config.LKACCOUNT_LOGIN_URL, params, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = Integer.valueOf(jsonObject.optString("result"));
                    if (code == 1) {
                        String token = jsonObject.optString("data");
                        mView.onLoginSuccess(passport, token);
                    } else {
                        mView.onLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    mView.onLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }
        });
    }
}
