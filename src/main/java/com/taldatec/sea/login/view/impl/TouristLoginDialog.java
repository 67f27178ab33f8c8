/*
 * Shows the guest-account tip screen with two actions: continue as a guest, or convert the guest
 * into a regular account. Continuing shows the spinner, reads any stored guest user on a
 * background thread and passes it to mHandler. mHandler then either registers a new guest through
 * TouristTipPresenter when none is stored or logs in the stored one. The presenter answers through
 * the ITouristTipView callbacks: the success paths set the auto-login flag and login state, notify
 * the login listener and close the activity, while the failure paths hide the spinner and show a
 * toast. The check icon flips the stored isShowTouristTip flag.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.interf.LKLoginListener;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.impl.TouristTipPresenter;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.Logger;
import com.taldatec.sea.login.utils.SPUtils;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.view.ITouristTipView;

public class TouristLoginDialog extends BaseFragment implements View.OnClickListener, ITouristTipView {

    private TextView mTvCancel;
    private TextView mTvOk;
    private ImageButton mChecked;
    private TouristTipPresenter mPresenter;
    private UserInfo mInfo;
    private static final int SUCCESS = 1;
    private RelativeLayout mLoading;

    /**
     * Bound to the thread that builds the fragment, so the database result from the worker thread
     * is handled there and the presenter calls start on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    mInfo = (UserInfo) msg.obj;
                    Logger.i("查询到的游客账号：" + String.valueOf(mInfo));
                    // A null result means no guest account is stored, so a new one is registered
                    // instead of logged in.
                    if (mInfo == null) {
                        //再次注册一个游客账号
                        mPresenter.TouristFirstLogin(mActivity);

                    } else if (mInfo != null) {
                        mPresenter.TouristLogin(mActivity, mInfo);
                    }
                    break;
            }
        }
    };
    @Override
    protected Dialog showDialog() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lksea_account_tourist_tips_dialog;
    }

    @Override
    protected void initView(View rootView) {
        mTvCancel = rootView.findViewById(R.id.btn_next_do);
        mTvOk = rootView.findViewById(R.id.btn_become);
        mChecked = rootView.findViewById(R.id.checked_tip);
        mLoading = rootView.findViewById(R.id.rl_loading);

    }

    @Override
    protected void initData() {
        // The presenter has to exist before any click, because mHandler and onTouristRegistError
        // both call it.
        mPresenter = new TouristTipPresenter(this);
    }

    @Override
    protected void setListener(View rootView) {
        mTvCancel.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        mChecked.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next_do) {
            //显示加载旋转对话框
            mLoading.setVisibility(View.VISIBLE);
            //读取sqLite中存在的游客账号
            new Thread() {
                @Override
                public void run() {
                    UserInfo touristUser = DBUtil.getInstance(mActivity).queryTouristUser();
                    Message msg = Message.obtain();
                    msg.what = SUCCESS;
                    msg.obj = touristUser;
                    mHandler.sendMessage(msg);
                }
            }.start();

        } else if (v.getId() == R.id.btn_become) {
            //跳转游客转正界面
            TouristRegularFragment regularFragment = new TouristRegularFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // This replaces the tip screen in the container view and is not added to the back
            // stack.
            transaction.replace(R.id.container, regularFragment);
            transaction.commit();
        } else if (v.getId() == R.id.checked_tip) {
            // The current flag is read with false as the default, then its opposite is written and
            // the icon level is set. A stored false becomes true with level 0, and a stored true
            // becomes false with level 1.
            boolean isTouristTip = SharedPrefUtil.getBoolean(mActivity, "isShowTouristTip", false);
            if (!isTouristTip) {
                mChecked.getDrawable().setLevel(0);
                //更改sp中的状态
                SharedPrefUtil.putBoolean(mActivity, "isShowTouristTip", true);
            } else {
                mChecked.getDrawable().setLevel(1);
                //更改sp中的状态
                SharedPrefUtil.putBoolean(mActivity, "isShowTouristTip", false);
            }
        }
    }

    @Override
    public void onLoginSuccess(String passport, String token) {
        Log.i("LKSEA","passport:"+passport);
        mLoading.setVisibility(View.GONE);
        //改变sp 中是否自动登录的状态
        SharedPrefUtil.putBoolean(mActivity,"autoLogin",true);
        //改变自动登录状态
        SPUtils.setLogin(true);
        Logger.i("是否登录："+SPUtils.isLogin());

        LKLoginListener loginListener = LKLoginUtils.getLoginListener();
        if(loginListener != null){
            Toast.makeText(mActivity,getString(R.string.lksea_loginsuccess),Toast.LENGTH_SHORT).show();
            loginListener.onLoginSuccess(passport,token,"");
            mActivity.finish();
        }

    }

    @Override
    public void onLoginFailed(int code, String errorMessage) {
        mLoading.setVisibility(View.GONE);
        Log.e("LKSEA","code="+code + ",游客登录失败：" + errorMessage);
        Toast.makeText(mActivity,getString(R.string.login_error),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onTourisitRegisitSuccess(String passport, String token) {
        Log.i("LKSEA","游客重新注册账号成功：passport=" +passport);
        //自动登录
        SharedPrefUtil.putBoolean(mActivity,"autoLogin",true);
        mLoading.setVisibility(View.GONE);
        SPUtils.setLogin(true);
        //显示悬浮球
        LKLoginUtils.showFloat();
        //监听器回调
        LKLoginListener loginListener = LKLoginUtils.getLoginListener();
        if(loginListener != null){
            Toast.makeText(mActivity,getString(R.string.lksea_loginsuccess),Toast.LENGTH_SHORT).show();
            loginListener.onLoginSuccess(passport,token,"");
            mActivity.finish();
        }
    }

    @Override
    public void onTouristRegistError(String passport, String password) {
        Log.e("LKSEA","游客新注册账号token为null,需要调用登录接口获取token");
        mPresenter.TouristLoginByAccount(mActivity,
                passport,
                password);
    }

    @Override
    public void onTourisitRegisitFailed(int code, String errorMessage) {
        Log.e("LKSEA","code=" + code + ", 游客注册账号失败："+errorMessage);
        mLoading.setVisibility(View.GONE);
        Toast.makeText(mActivity,getString(R.string.login_error),Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onNetWorkError(String errorMessage) {
        mLoading.setVisibility(View.GONE);
        // errorMessage is ignored in favour of a fixed string.
        Toast.makeText(mActivity, getString(R.string.lksea_net_error), Toast.LENGTH_SHORT).show();
    }
}
