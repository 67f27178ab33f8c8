/*
 * Shows the first login screen with Facebook and tourist entries, plus Google and email entries
 * that initView hides, and reports results to the listener held by LKLoginUtils. initView sizes
 * the dialog from the screen width and creates the three presenters with this fragment as their
 * view. When the saved login parameter is "FB", it also starts Facebook login at once with the
 * layout hidden. onClick routes taps by view id, and a tourist tap chooses between registering,
 * logging in with the stored tourist account or showing TouristLoginDialog, based on two
 * SharedPrefUtil flags. The presenters answer through the ILoginMainView callbacks below.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.interf.LKLoginListener;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.impl.FacebookLoginPresenter;
import com.taldatec.sea.login.presenter.impl.GoogleLoginPresenter;
import com.taldatec.sea.login.presenter.impl.LoginMainPresenter;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.SPUtils;
import com.taldatec.sea.login.utils.ScreenUtils;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.view.ILoginMainView;

/**
 * Class: LoginMainFragment </br>
 */

public class LoginMainFragment extends BaseFragment implements View.OnClickListener, ILoginMainView {
    private static final boolean SHOW_AREA_LOGO = true;
    private ImageView mLogoImageView;
    private ImageButton mExitImageBtn;
    private RelativeLayout mUserLogin;
    private RelativeLayout mFbLogin;
    private RelativeLayout mGoogleLogin;
    private RelativeLayout mTouristEnter;
    private RelativeLayout mLoading;
    private RelativeLayout mLoginLayout;

    /**
     * Static tap counter for the version toast, kept across instances in the same process.
     */
    private static int logoClickTimes = 0;
    private LoginMainPresenter mPresenter;
    private FacebookLoginPresenter mFbPresenter;
    private GoogleLoginPresenter mGgPresenter;

    @Override
    protected Dialog showDialog() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lksea_account_login_main;
    }

    @Override
    protected void initView(View view) {
        mLogoImageView = view.findViewById(R.id.loginmain_logo);
        mExitImageBtn = view.findViewById(R.id.loginmain_exit);
        mUserLogin = view.findViewById(R.id.loginmain_userlogin);
        mFbLogin = view.findViewById(R.id.loginmain_fb);
        mGoogleLogin = view.findViewById(R.id.loginmain_google);
        mTouristEnter = view.findViewById(R.id.loginmain_tourist_enter);
        mLoading = view.findViewById(R.id.rl_loading);
        // The layout is found by tag, and its params are cast to FrameLayout.LayoutParams, so this
        // view has to sit inside a FrameLayout or the cast throws.
        mLoginLayout = (RelativeLayout) view.findViewWithTag("fragment_login_main");
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLoginLayout
                .getLayoutParams();
        // Width is three quarters of the screen and height 4/7 of that width, using integer
        // division; a 1080-pixel screen gives 810 by 462.
        layoutParams.width = ScreenUtils.getWidth(getActivity()) * 3 / 4;
        layoutParams.height = layoutParams.width * 4 / 7;
        mLoginLayout.setLayoutParams(layoutParams);
        mPresenter = new LoginMainPresenter(this);
        mFbPresenter = new FacebookLoginPresenter(this);
        mGgPresenter = new GoogleLoginPresenter(this);
        // Google and email rows are hidden, so only the Facebook and tourist entries show,
        // although all their click handlers stay wired.
        mGoogleLogin.setVisibility(View.GONE);
        mUserLogin.setVisibility(View.GONE);
        String loginParams = SPUtils.getLoginParams();

        // 上次为Facebook登录时隐藏登录界面直接走Facebook登录
        if ("FB".equalsIgnoreCase(loginParams)) {
            // equalsIgnoreCase also matches "fb", and a null loginParams simply skips this branch.
            mLoginLayout.setVisibility(View.GONE);
            mFbPresenter.facebookLogin(mActivity);
        }

    }

    @Override
    protected void initData() {
        if (Config.SHOW_AREA_LOGO) {
            mLogoImageView.setImageResource(R.mipmap.logo_tw);
        } else {
            mLogoImageView.setImageResource(R.mipmap.lkus_account_logo);
        }
    }

    @Override
    protected void setListener(View view) {
        mExitImageBtn.setOnClickListener(this);
        mUserLogin.setOnClickListener(this);
        mFbLogin.setOnClickListener(this);
        mGoogleLogin.setOnClickListener(this);
        mTouristEnter.setOnClickListener(this);
        mLogoImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Exit reports a cancel to any registered listener and always closes the activity.
        if (id == R.id.loginmain_exit) {
            LKLoginListener loginListener = LKLoginUtils.getLoginListener();
            if (loginListener != null) {
                loginListener.onLoginCancel();
                Log.i("LKSEA", "SDK logout登出回调");
            }
            mActivity.finish();
        } else if (id == R.id.loginmain_logo) {
            // Five logo taps show Config.VERSION, then the count restarts at 0.
            logoClickTimes++;
            if (logoClickTimes == 5) {
                Toast.makeText(mActivity, Config.VERSION, Toast.LENGTH_SHORT).show();
                logoClickTimes = 0;
            }
        } else if (id == R.id.loginmain_userlogin) {
            // Switches to the email login screen without the back stack; that screen's own back
            // button returns here by building a new LoginMainFragment.
            LKUserLoginFragment userLoginFragment = new LKUserLoginFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.container, userLoginFragment);
            transaction.commit();
        } else if (id == R.id.loginmain_fb) {
            mFbPresenter.facebookLogin(mActivity);
        } else if (id == R.id.loginmain_google) {
            // google登录接口
            mGgPresenter.googleLogin(mActivity);
        } else if (id == R.id.loginmain_tourist_enter) {
            // 游客登录
            Log.i("LKSEA", "游客进入");
            // Both flags default to true when unset, so a fresh install registers a new tourist
            // account; later taps either log in with the stored tourist record or show
            // TouristLoginDialog, depending on isShowTouristTip.
            boolean isTouristFirst = SharedPrefUtil.getBoolean(mActivity, "isTouristFirst", true);
            if (isTouristFirst) {
                Log.i("LKSEA", "游客第一次进入");
                // 调接口注册游客账号
                mLoading.setVisibility(View.VISIBLE);
                // Registration answers through onTouristRegistSuccess, onTouristRegistFailed or
                // onTouristRegistError; the first two hide the overlay shown above, and the third
                // passes on to touristLogin.
                mPresenter.touristRegisit(mActivity);
            } else {
                Log.i("LKSEA", "游客非第一次进入");
                boolean isShowTouristTip = SharedPrefUtil.getBoolean(mActivity,
                        "isShowTouristTip", true);
                Log.i("LKSEA", "是否显示游客转正提示框 :" + isShowTouristTip);
                if (!isShowTouristTip) {
                    // 调用登录接口
                    UserInfo userInfo = DBUtil.getInstance(mActivity).queryTouristUser();
                    // With no stored tourist record this tap does nothing.
                    if (userInfo != null) {
                        mPresenter.touristLogin(mActivity, userInfo.getAccount(),
                                userInfo.getPassword());
                    }
                } else {
                    // 替换页面
                    TouristLoginDialog loginDialog = new TouristLoginDialog();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // TouristLoginDialog is placed into the container as a fragment, without the
                    // back stack.
                    transaction.replace(R.id.container, loginDialog);
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public void onLoginSuccess(String passport, String token, String thirdUid) {
        Log.i("LKSEA", "passport:" + passport + ",thirdUid=" + thirdUid);
        mLoading.setVisibility(View.GONE);
        // autoLogin is stored first, and the activity closes only when a listener is registered.
        SharedPrefUtil.putBoolean(mActivity, "autoLogin", true);
        LKLoginListener loginListener = LKLoginUtils.getLoginListener();
        if (loginListener != null) {
            Toast.makeText(mActivity, this.getString(R.string.lksea_loginsuccess),
                    Toast.LENGTH_SHORT).show();
            loginListener.onLoginSuccess(passport, token, thirdUid);
            mActivity.finish();
        }
    }

    @Override
    public void onLoginFailed(int code, String message) {
        Log.e("LKSEA", "code =" + code + ", 登录失败:" + message);
        mLoading.setVisibility(View.GONE);
        Toast.makeText(mActivity, R.string.login_error, Toast.LENGTH_SHORT).show();
        LKLoginListener loginListener = LKLoginUtils.getLoginListener();
        if (loginListener != null) {
            // The listener gets the localized generic error text rather than the server message,
            // and the activity closes only in that case.
            loginListener.onLoginFailed(this.getString(R.string.login_error));
            mActivity.finish();
        }

    }

    @Override
    public void onTouristRegistSuccess(String passport, String token) {
        Log.i("LKSEA", "游客账号登录成功：passport=" + passport);
        // Unlike onLoginSuccess, this also marks logged-in state through SPUtils and calls
        // LKLoginUtils.showFloat before notifying the listener.
        SharedPrefUtil.putBoolean(mActivity, "autoLogin", true);
        mLoading.setVisibility(View.GONE);
        SPUtils.setLogin(true);
        LKLoginUtils.showFloat();
        LKLoginListener loginListener = LKLoginUtils.getLoginListener();
        if (loginListener != null) {
            Toast.makeText(mActivity, this.getString(R.string.lksea_loginsuccess),
                    Toast.LENGTH_SHORT).show();
            loginListener.onLoginSuccess(passport, token, "");
            mActivity.finish();
        }
    }

    @Override
    public void onTouristRegistFailed(int code, String errorMessage) {
        Log.e("LKSEA", "code=" + code + ", 游客注册账号失败：" + errorMessage);
        mLoading.setVisibility(View.GONE);
        // The listener is not told and the activity stays open, so the user can tap again.
        Toast.makeText(mActivity, this.getString(R.string.login_error), Toast.LENGTH_SHORT).show();

    }

    /**
     * 游客注册账号返回的token为null时，调用登录接口获取token
     * 
     * @param passport
     * @param password
     */
    @Override
    public void onTouristRegistError(String passport, String password) {
        Log.e("LKSEA", "游客注册账号token为null,需要调用登录接口获取token");
        // The overlay shown for registration is left visible during this follow-up login.
        mPresenter.touristLogin(mActivity, passport, password);
    }

    @Override
    public void onNetWorkError(String errorMsg) {
        // Network failures hide the overlay and show a toast but neither notify the listener nor
        // close the activity.
        mLoading.setVisibility(View.GONE);
        Toast.makeText(mActivity, this.getString(R.string.lksea_net_error), Toast.LENGTH_SHORT)
                .show();
    }
}
