/*
 * Handles login with account and password, lookup of a saved account's type, and the exit
 * confirmation dialog. lkLogin posts the RSA-encrypted passport and password. On result 1 it
 * inserts or updates the local account record and then passes the passport and token to the view.
 * Failures are turned into view callbacks. checkedType reads the account type from the database
 * off the main thread. showExitDialog calls onExitLogin only when the user confirms.
 */
package com.taldatec.sea.login.presenter.impl;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.R;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.IUserLoginPresenter;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.ThreadPoolManager;
import com.taldatec.sea.login.view.IUserLoginView;
import com.taldatec.sea.login.widget.CustomDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class UserLoginPresenter implements IUserLoginPresenter {

    /**
     * Target of every callback; it is assigned only in the constructor.
     */
    IUserLoginView mView;

    public UserLoginPresenter(IUserLoginView view) {
        mView = view;
    }


    /**
     * LK 号登录
     *
     * @param context
     * @param passport
     * @param password
     */

    @Override
    public void lkLogin(final Context context, final String passport, final String password) {

        // The password is encrypted as given, with no Base64 decoding, unlike the guest flows in
        // TouristTipPresenter.
        String key = RSAUtil.encryptByPublicKey(passport);
        String pwd = RSAUtil.encryptByPublicKey(password);


        HashMap<String, String> params = new HashMap<>();
        params.put("passportName", passport);
        params.put("password", pwd);
        params.put("type", "7");
        params.put("key", key);

        HttpUtils.getInstance().post(context, Config.LKACCOUNT_LOGIN_URL, params, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = Integer.valueOf(jsonObject.optString("result"));
                    if (code == 1) {
                        /** 存储登录信息*/
                        // 查询数据库中有无对应account的数据,更新登录时间
                        UserInfo info = DBUtil.getInstance(context).queryByPassport(passport);
                        // A new account is saved on the pool with the password as typed. A known
                        // account has its timestamp updated directly in this callback.
                        if (info == null) {
                            final UserInfo userInfo = new UserInfo();
                            userInfo.setAccount(passport);
                            userInfo.setPassword(password);
                            userInfo.setType(UserInfo.Type.TYPE_LK);
                            userInfo.setBindEmail(UserInfo.BindState.STATE_BINDED_EMAIL);
                            userInfo.setLastLoginTime(System.currentTimeMillis() / 1000);
                            /** 登录成功后,将登录信息存入数据库*/
                            Log.i("LKSEA", "登录成功存储的账号：" + userInfo.getAccount());
                            ThreadPoolManager.EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    DBUtil.getInstance(context).saveUser(userInfo);
                                }
                            });
                        } else {
                            // Only the last login time changes, so the stored type, bind state and
                            // password are kept.
                            info.setLastLoginTime(System.currentTimeMillis() / 1000);
                            DBUtil.getInstance(context).saveUser(info);
                        }
                        // The token is read after the database work. Because the catch takes any
                        // Exception, a database failure above is also reported as a parse error.
                        String token = jsonObject.optString("data");
                        mView.onLoginSuccess(passport, token);
                    } else {
                        mView.onLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.onLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }
        });


    }

    @Override
    public void findLastAccount(Context context) {
    }

    /**
     * 用于判断用户账号的绑定类型
     *
     * @param passport
     */
    @Override
    public void checkedType(final Context context, final String passport) {

        // The query runs on a new thread, and onCheckInfo is called on that same thread, so the
        // view must switch to the main thread before touching UI.
        new Thread() {
            @Override
            public void run() {
                int type = DBUtil.getInstance(context).queryTypeByAccount(passport);
                Log.i("LKSEA", "type:" + type);
                Log.i("LKSEA", "passport:" + passport);
                mView.onCheckInfo(type);
            }
        }.start();
    }


    /**
     * 退出对话框
     *
     * @param context
     */

    @Override
    public void showExitDialog(Context context) {

        final CustomDialog dialog = new CustomDialog(context, R.style.customDialog, R.layout.dialog_exit);

        //点击外部不可消失
        dialog.show();
        // Tapping outside does not close the dialog, so only the two buttons below can dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        TextView cancel = dialog.findViewById(R.id.logout_cancel);
        TextView ok = dialog.findViewById(R.id.logout_ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the view is told, so it is gone before the exit
                // handling runs.
                dialog.dismiss();
                mView.onExitLogin();
            }
        });

    }
}
