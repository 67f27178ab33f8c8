/*
 * Changes an account's password and then logs in again with the new one. modifyPassWord posts the
 * old and new passwords RSA-encrypted under the account's "key". On result 1 it writes the new
 * password into the caller's UserInfo, saves it on the thread pool and returns that same object to
 * the view. modifyLogin encrypts whatever password the UserInfo holds. Called after a successful
 * change with that object, it therefore logs in with the new password, using channel type "7".
 */
package com.taldatec.sea.login.presenter.impl;

import android.content.Context;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.IModifyPwdPresenter;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.ThreadPoolManager;
import com.taldatec.sea.login.view.IModifyView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdPresenter implements IModifyPwdPresenter {
    /**
     * View set once in the constructor and called from the network callbacks.
     */
    IModifyView mIModifyView;

    public ModifyPwdPresenter(IModifyView view) {
        this.mIModifyView = view;
    }

    @Override
    public void modifyPassWord(final Context context, final UserInfo userInfo, final String oldPassword,final String newPassword) {
        String encryptedOldPassword = RSAUtil.encryptByPublicKey(oldPassword);
        String encryptedNewPassword = RSAUtil.encryptByPublicKey(newPassword);
        String key = RSAUtil.encryptByPublicKey(userInfo.getAccount());
        String gameId = Config.gameId;
        HashMap<String, String> map = new HashMap<>();
        //用户名
        map.put("passportName", userInfo.getAccount());
        //旧密码（加密）
        map.put("oldPassword", encryptedOldPassword);
        //新密码（加密）
        map.put("newPassword", encryptedNewPassword);
        //游戏ID
        map.put("gameId", gameId);
        //公钥：加密后的账号
        map.put("key", key);
        HttpUtils.getInstance().post(context, Config.UPDATE_PASSWORD_URL, map, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = Integer.valueOf(jsonObject.optString("result"));
                    if (code == 1) {
                        // This mutates the caller's UserInfo, so the object passed to
                        // onModifySuccess and to any later modifyLogin carries the new password.
                        userInfo.setPassword(newPassword);
                        // The save is queued on the pool thread and the view is notified without
                        // waiting for it to finish.
                        ThreadPoolManager.EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                DBUtil.getInstance(context).saveUser(userInfo);
                            }
                        });
                        mIModifyView.onModifySuccess(userInfo);
                    } else {
                        mIModifyView.onModifyFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    mIModifyView.onModifyFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }
        });
    }

    @Override
    public void modifyLogin(final Context context, final UserInfo userInfo) {
        // The stored password is encrypted as-is, so it must be plain text, as set by
        // modifyPassWord.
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
                    // A missing or non-numeric "result" throws NumberFormatException and is
                    // reported below as a parser error.
                    int code=Integer.valueOf(jsonObject.optString("result")) ;
                    if (code == 1) {
                        String token = jsonObject.optString("data");
                        mIModifyView.onMdifyLoginSuccess(userInfo.getAccount(), token);
                    } else {
                        mIModifyView.onModifyLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    mIModifyView.onModifyLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }
        });
    }

}
