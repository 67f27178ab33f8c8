/*
 * Shows a two-button logout confirmation through CustomDialog; the fragment has no layout of its
 * own and its setup hooks do nothing. Confirming clears the stored auto-login flag and the
 * in-memory login state, hides the floating ball, shows a toast, notifies the registered init
 * listener if there is one, and finishes the host activity. Cancelling only dismisses the dialog.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.interf.LKInitListener;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.SPUtils;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.widget.CustomDialog;

public class LogoutDialogFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener(View rootView) {

    }

    @Override
    protected Dialog showDialog() {
       //新建一个CustomDialog类，并传递3个参数给CustomDialog中的构造方法

        final CustomDialog dialog = new CustomDialog(mActivity,R.style.customDialog, R.layout.lksea_usercenter_logout_dialog);
        dialog.show();
        // Both button ids come from the logout layout passed to the CustomDialog constructor.
        TextView cancelBtn = dialog.findViewById(R.id.logout_cancel);
        TextView okBtn = dialog.findViewById(R.id.logout_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //1,改变sp中的登录状态
                SharedPrefUtil.putBoolean(mActivity,"autoLogin",false);
                //2,改变和判断登录状态
                SPUtils.setLogin(false);
                //3,隐藏悬浮球
                LKLoginUtils.hideFloat();

                // The listener is fetched after the login state is cleared, so onLogoutSuccess
                // runs while the stored and in-memory state already read as logged out.
                LKInitListener initListener = LKLoginUtils.getInitListener();
                Toast.makeText(mActivity,getString(R.string.lksea_logout),Toast.LENGTH_SHORT).show();
                if(initListener != null){
                    Log.i("LKSEA","SDK 登出回调");
                    initListener.onLogoutSuccess();
                }
                // The host activity is finished whether or not an init listener is registered.
                mActivity.finish();
            }
        });


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
