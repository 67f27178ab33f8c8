/*
 * Lets the current user change their password, then logs them in again with the new one. initData
 * reads the UserInfo passed under the argument key "currentUser" and shows its account. The
 * confirm button validates the three fields and hands the change to ModifyPwdPresenter, which
 * reports back through the IModifyView callbacks. A successful change starts a second presenter
 * call, modifyLogin; its success forwards the passport and token to the registered login listener
 * and closes the activity. The back button swaps a new user-center main fragment into
 * user_container.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.interf.LKLoginListener;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.impl.ModifyPwdPresenter;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.LKToast;
import com.taldatec.sea.login.utils.StringUtils;
import com.taldatec.sea.login.view.IModifyView;
import com.taldatec.sea.login.widget.ClearEditText;
import com.taldatec.sea.login.widget.CustomDialog;

/**
 * 修改密码
 */
public class ModifyPwdFragment extends BaseFragment implements View.OnClickListener, IModifyView {
    private static final String TAG = "LKSEA";
    private ModifyPwdPresenter mPresenter;
    private UserInfo mCurrentUser;
    private ImageButton mBackBtn;
    private Button mConfirmBtn;
    private ClearEditText mOldPwd;
    private ClearEditText mNewPwd;
    private ClearEditText mConfirmNewPwd;
    private TextView mNickName;
    private RelativeLayout mLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.lksea_usercenter_modify_pwd;
    }

    @Override
    protected void initView(View rootView) {
        mBackBtn = rootView.findViewById(R.id.modify_pwd_back);
        mConfirmBtn = rootView.findViewById(R.id.confirm_modify_pwd);
        mOldPwd = rootView.findViewById(R.id.modify_oldpwd);
        mNewPwd = rootView.findViewById(R.id.modify_newpwd);
        mConfirmNewPwd = rootView.findViewById(R.id.confirm_pwd);
        mNickName = rootView.findViewById(R.id.nick_name);
        mLoading = rootView.findViewById(R.id.rl_loading);
    }

    @Override
    protected void initData() {
        mPresenter = new ModifyPwdPresenter(this);
        Bundle arguments = getArguments();
        // This requires the fragment to be created with arguments holding a UserInfo under
        // "currentUser"; the cast and the following calls depend on that object being present.
        mCurrentUser = (UserInfo) arguments.getSerializable("currentUser");
        Log.i(TAG,"修改密码界面接收到传递过来的当前对象："+ mCurrentUser.toString());
        mNickName.setText(mCurrentUser.getAccount());
    }

    @Override
    protected void setListener(View rootView) {
        mBackBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    protected Dialog showDialog() {
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back discards any typed input without asking and replaces this fragment in
        // user_container.
        if (id == R.id.modify_pwd_back) {
            UserCenterMainFragment mainFragment = new UserCenterMainFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.user_container, mainFragment);
            transaction.commit();
        } else if (id == R.id.confirm_modify_pwd) {
            // All three fields are trimmed, so leading or trailing spaces are never validated or
            // sent.
            String oldPWD = mOldPwd.getText().toString().trim();
            String newPWD = mNewPwd.getText().toString().trim();
            String confirmPWD = mConfirmNewPwd.getText().toString().trim();
            // The checks run in a fixed order and stop at the first failure, so only one toast
            // appears: first emptiness of the old, new and confirm fields, then the format of each
            // through StringUtils.isPwd (a non-null result means invalid), then old against new,
            // then new against confirm. For example, if old and new both read "Secret1" and pass
            // isPwd, the old_new_notsame toast shows and no request is sent.
            if (TextUtils.isEmpty(oldPWD)) {
                LKToast.showText(mActivity, getString(R.string.old_pwd_not_null), false);
                return;
            } else if (TextUtils.isEmpty(newPWD)) {
                LKToast.showText(mActivity, getString(R.string.new_pwd_not_null), false);
                return;
            } else if (TextUtils.isEmpty(confirmPWD)) {
                LKToast.showText(mActivity, getString(R.string.lksea_again_input_pwd), false);
                return;
            }else if(StringUtils.isPwd(mActivity,oldPWD) != null){
                LKToast.showText(mActivity, getString(R.string.oldpwd_format_error), false);
                return;
            }else if(StringUtils.isPwd(mActivity,newPWD) != null){
                LKToast.showText(mActivity, getString(R.string.pwd_rule), false);
                return;
            }else if(StringUtils.isPwd(mActivity,confirmPWD) != null){
                LKToast.showText(mActivity, getString(R.string.pwd_rule), false);
                return;
            } else if (oldPWD.equals(newPWD)) {
                LKToast.showText(mActivity, getString(R.string.old_new_notsame), false);
                return;
            } else if (!newPWD.equals(confirmPWD)) {
                LKToast.showText(mActivity, getString(R.string.twice_pwd_incorrect), false);
                return;
            } else {
                // The spinner stays visible until the net-error, failure, error or success callback
                // hides it.
                mLoading.setVisibility(View.VISIBLE);
                // The result arrives through one of the IModifyView callbacks below.
                mPresenter.modifyPassWord(mActivity, mCurrentUser, oldPWD, newPWD);
            }

        }

    }

    private void showBackDialog() {
        final CustomDialog dialog = new CustomDialog(mActivity,R.style.customDialog,R.layout.lksea_cancel_modifypwd);
        dialog.show();
        TextView cancel = dialog.findViewById(R.id.cancel_modify);
        TextView ok = dialog.findViewById(R.id.ok_modify);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                UserCenterMainFragment mainFragment = new UserCenterMainFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.user_container,mainFragment);
                transaction.commit();
            }
        });
    }

    @Override
    public void onNetError(String message) {
        mLoading.setVisibility(View.GONE);
        // Shows the presenter's own message text, unlike the other failure callbacks, which use
        // fixed resources.
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onModifyFailed(int code, String errorMsg) {
        // The code is only logged; every failure code shows the same wrong-password toast.
        Log.e(TAG,"code:"+code+" ," + errorMsg);
        mLoading.setVisibility(View.GONE);
        Toast.makeText(mActivity,getString(R.string.lksea_pwderror),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onModifySuccess(UserInfo userInfo) {
        mLoading.setVisibility(View.GONE);
        //修改成功，需要先登录，并显示登录成功的界面，然后退出
        LKToast.showText(mActivity, getString(R.string.lksea_modifyok), true);
        //----------执行更改密码后的登录接口---------------
        mPresenter.modifyLogin(getActivity(), userInfo);
    }

    @Override
    public void onModifyError(String message) {
        Log.e(TAG,"Error information:"+ message);
        mLoading.setVisibility(View.GONE);
        LKToast.showText(mActivity, getString(R.string.lksea_modifyfail), false);
    }

    @Override
    public void onMdifyLoginSuccess(String passport, String token) {
        mLoading.setVisibility(View.GONE);
        LKLoginListener loginListener = LKLoginUtils.getLoginListener();
        // The activity is finished only when a login listener is registered; with none, the user
        // stays on this screen.
        if(loginListener != null){
            // The third argument is always passed as an empty string here.
            loginListener.onLoginSuccess(passport,token,"");
            mActivity.finish();
        }
    }

    @Override
    public void onModifyLoginFailed(int code, String errorMessage) {
        // A failed re-login is only logged and shows no toast, even though the password change
        // itself succeeded.
        Log.e(TAG,"code=" + code + ", " + errorMessage);
        mLoading.setVisibility(View.GONE);
    }
}
