/*
 * Shows the user-center menu and adapts it to the account type of the user returned by
 * DBUtil.queryLastTimeAllUser. initData runs that query on a background thread and posts the
 * result to mHandler, which stores it in mUserInfo and hides rows that do not apply. Until that
 * message arrives mUserInfo is null, so taps on bind email or change password do nothing. Bind
 * email opens UserCenerBindEmailFragment for guests, change password opens ModifyPwdFragment for
 * regular accounts, and logout clears auto-login before showing LogoutDialogFragment.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.utils.LKToast;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.utils.StringUtils;
import com.taldatec.sea.login.view.ICenterMainView;

public class UserCenterMainFragment extends BaseFragment implements View.OnClickListener,ICenterMainView {

    private static final boolean SHOW_AREA_LOGO = true;
    private ImageButton mExitBtn;
    private RelativeLayout mBindEmail;
    private RelativeLayout mModifyPwd;
    private RelativeLayout mLogout;
    private UserInfo mUserInfo;
    private RelativeLayout mRlBindEmail;
    private RelativeLayout mRlModifyPwd;
    private UserInfo userInfo;
    private static final int SUCCESS = 1;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment and runs handleMessage there. This lets the worker thread in initData
     * hand its result over for view changes.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    userInfo = (UserInfo) msg.obj;
                    // A null result leaves mUserInfo unset and every row visible. Otherwise
                    // TYPE_GUEST hides change password, TYPE_LK hides bind email, and TYPE_FB and
                    // TYPE_GOOGLE hide both; any other type leaves both rows visible.
                    if (userInfo != null) {
                        mUserInfo = userInfo;
                        if (mUserInfo.getType() == UserInfo.Type.TYPE_GUEST) {
                            //游客账号的时候隐藏修改密码的按钮
                            mRlModifyPwd.setVisibility(View.GONE);
                        } else if (mUserInfo.getType() == UserInfo.Type.TYPE_LK) {
                            //普通账号的时候隐藏绑定邮箱的按钮
                            mRlBindEmail.setVisibility(View.GONE);
                        }else if(mUserInfo.getType() == UserInfo.Type.TYPE_FB){
                            //FB登录用户隐藏修改密码和绑定邮箱按钮
                            mRlBindEmail.setVisibility(View.GONE);
                            mRlModifyPwd.setVisibility(View.GONE);
                        }else if(mUserInfo.getType() == UserInfo.Type.TYPE_GOOGLE){
                            //GG登录用户隐藏修改密码和绑定邮箱按钮
                            mRlBindEmail.setVisibility(View.GONE);
                            mRlModifyPwd.setVisibility(View.GONE);
                        }

                    }
                    break;
            }
        }
    };

    private ImageView mLogo;

    @Override
    protected int getLayoutId() {
        return R.layout.lksea_usercenter_main;
    }

    @Override
    protected void initView(View rootView) {
        mExitBtn = rootView.findViewById(R.id.usercenter_exit);
        mBindEmail = rootView.findViewById(R.id.rl_bind_email);
        mModifyPwd = rootView.findViewById(R.id.btn_modify_pwd);
        mLogout = rootView.findViewById(R.id.btn_exit_login);

        // These look up the same ids as mBindEmail and mModifyPwd, so each pair refers to the same
        // view: one field is used for clicks and the other for visibility.
        mRlBindEmail = rootView.findViewById(R.id.rl_bind_email);
        mRlModifyPwd = rootView.findViewById(R.id.btn_modify_pwd);

        mLogo = rootView.findViewById(R.id.account_activity_logo);

    }

    @Override
    protected void initData() {
        if (Config.SHOW_AREA_LOGO) {
            mLogo.setImageResource(R.mipmap.logo_tw);
        } else {
            mLogo.setImageResource(R.mipmap.lkus_account_logo);
        }
        // The query runs off the main thread. The Message carries the result, which may be null,
        // back to mHandler with what set to SUCCESS.
        new Thread() {
            public void run() {
                UserInfo currentUser = DBUtil.getInstance(mActivity).queryLastTimeAllUser();
                Message message = Message.obtain();
                message.what = SUCCESS;
                message.obj = currentUser;
                mHandler.sendMessage(message);
            }

        }.start();
    }

    @Override
    protected void setListener(View rootView) {
        mExitBtn.setOnClickListener(this);
        mBindEmail.setOnClickListener(this);
        mModifyPwd.setOnClickListener(this);
        mLogout.setOnClickListener(this);
    }

    @Override
    protected Dialog showDialog() {
        return null;
    }

    @Override
    public void onShowMessage(String message) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.usercenter_exit) {
            mActivity.finish();
        } else if (id == R.id.rl_bind_email) {
            // Ignored until the user has loaded. Guests get the bind screen with their account
            // passed as "passport". Regular accounts get a toast with the account as formatted by
            // StringUtils.showAccount. Other types do nothing here.
            if (mUserInfo!=null) {
                int type = mUserInfo.getType();
                Log.i("LKSEA","当前账号类型："+type);
                Log.i("LKSEA",mUserInfo.toString());
                if (type == UserInfo.Type.TYPE_GUEST) {//游客
                    UserCenerBindEmailFragment emailFragment = new UserCenerBindEmailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("passport",mUserInfo.getAccount());
                    emailFragment.setArguments(bundle);
                    mInterface.onReplaceFragment(emailFragment, true);
                } else if (type == UserInfo.Type.TYPE_LK) {//普通账号
                    String encodePassport = StringUtils.showAccount(mUserInfo.getAccount());
                    String msg = getString(R.string.passport_bindemail)+encodePassport;
                    LKToast.showText(mActivity, msg, false);

                }

            }
        } else if (id == R.id.btn_modify_pwd) {
            // Only TYPE_LK opens ModifyPwdFragment, which receives the whole UserInfo as the
            // serializable "currentUser". TYPE_GUEST, TYPE_FB and TYPE_GOOGLE each get their own
            // toast, and any other type gets nothing.
            if (mUserInfo!=null) {
                int userType = mUserInfo.getType();
                Log.i("LKSEA", "当前用户的类型：" + userType);
                if (userType == UserInfo.Type.TYPE_GUEST) {
                    LKToast.showText(mActivity,getString(R.string.guest_not_updatepwd),false);
                } else if (userType == UserInfo.Type.TYPE_LK) {
                    ModifyPwdFragment pwdFragment = new ModifyPwdFragment();
                    Bundle data = new Bundle();
                    data.putSerializable("currentUser",mUserInfo);
                    pwdFragment.setArguments(data);
                    mInterface.onReplaceFragment(pwdFragment,true);
                }else if (userType == UserInfo.Type.TYPE_FB){
                    LKToast.showText(mActivity,getString(R.string.lksea_fb_modifypwd),false);
                }else if (userType == UserInfo.Type.TYPE_GOOGLE){
                    LKToast.showText(mActivity,getString(R.string.lksea_google_modifypwd),false);
                }
            }
        } else if (id == R.id.btn_exit_login) {
            //退出登录
            SharedPrefUtil.putBoolean(mActivity,"autoLogin",false);
            // The auto-login flag is already cleared by this point, before the dialog is shown or
            // any choice is made in it.
            LogoutDialogFragment logoutDialogFragment = new LogoutDialogFragment();
            logoutDialogFragment.show(getFragmentManager(), "logoutDialogFragment");
        }
    }


}
