/*
 * Converts the locally stored guest account into a regular account and then logs it in.
 * onTouristRegular reads the guest user from the database on the calling thread and posts a bind
 * request with channel type "7". On result 1 it builds a UserInfo for the new account holding the
 * plain password. On the thread pool it deletes the guest row and then saves the new user, and it
 * hands that user to the view without waiting for the save. onTouristRegularLogin encrypts the
 * UserInfo's password directly, which matches the plain password stored by the first method.
 */
package com.taldatec.sea.login.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.ITouristRegularPresenter;
import com.taldatec.sea.login.utils.DeviceUtils;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.ThreadPoolManager;
import com.taldatec.sea.login.view.ITouristView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将本地游客账号绑定为正式账号并登录
 */
public class TouristRegularPresenter implements ITouristRegularPresenter {
    /**
     * View set once in the constructor and called from the network callbacks.
     */
    ITouristView mView;

    public TouristRegularPresenter(ITouristView view) {
        this.mView = view;
    }

    @Override
    public void onTouristRegular(final Context context, final String newPassport, final String password, String verificationCode) {
        // The bind needs a stored guest user: its account is both "oldPassport" and the source of
        // the encrypted "key".
        UserInfo userInfo = DBUtil.getInstance(context).queryTouristUser();
        String pwd = RSAUtil.encryptByPublicKey(password);
        final String gameId = Config.gameId;
        final String deviceId = DeviceUtils.id(context);
        String key = RSAUtil.encryptByPublicKey(userInfo.getAccount());
        // Only a masked marker is logged; the verification code itself is not written to the log.
        Log.i("LKSEA","地址参数验证码：***");
        HashMap<String, String> map = new HashMap<>();
        //原游客账号
        map.put("oldPassport", userInfo.getAccount());
        //新账号
        map.put("newPassport", newPassport);
        //密码（加密）
        map.put("password", pwd);
        //渠道类型
        map.put("type", "7");
        //验证码
        map.put("verificationCode", verificationCode);
        //游戏ID
        map.put("gameId", gameId);
        //设备码
        map.put("id", deviceId);
        // 公钥：加密后的游客原账号
        map.put("key", key);
        HttpUtils.getInstance().post(context, Config.TOURIST_BIND_LK_URL, map, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = Integer.valueOf(jsonObject.optString("result"));
                    // Result is parsed as in the other presenters; a missing "result" becomes a
                    // parser error through NumberFormatException.
                    if (code == 1) {
                        final UserInfo user = new UserInfo();
                        user.setAccount(newPassport);
                        // The password is kept in plain text because onTouristRegularLogin
                        // encrypts it directly without Base64 decoding.
                        user.setPassword(password);
                        user.setType(UserInfo.Type.TYPE_LK);
                        user.setBindEmail(UserInfo.BindState.STATE_BINDED_EMAIL);
                        user.setLastLoginTime(System.currentTimeMillis() / 1000);
                        // Deletion and save run in one task in this order, so the guest row is
                        // removed before the new account is written.
                        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                DBUtil.getInstance(context).deleteTourist();
                                DBUtil.getInstance(context).saveUser(user);
                            }
                        });

                        // Called right after queuing the task, so the database may still hold the
                        // guest row at this point.
                        mView.onRegularSuccess(user);
                    } else {
                        mView.onRegularFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    mView.onRegularFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }
        });
    }

    @Override
    public void onTouristRegularLogin(final Context context, final UserInfo userInfo) {
        // The password is taken as plain text and RSA-encrypted; on success only the token from
        // "data" is reported and nothing is stored.
        String pwd = RSAUtil.encryptByPublicKey(userInfo.getPassword());
        String key = RSAUtil.encryptByPublicKey(userInfo.getAccount());
        HashMap<String, String> map = new HashMap<>();
        map.put("passportName", userInfo.getAccount());
        //密码
        map.put("password", pwd);
        //渠道类型
        map.put("type", "7");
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
                        mView.onRegularLoginSuccess(userInfo.getAccount(), token);
                    } else {
                        mView.onRegularLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    mView.onRegularLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }
        });
    }
}
