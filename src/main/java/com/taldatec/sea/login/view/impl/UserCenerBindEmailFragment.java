/*
 * Binds an email and password to the guest account handed in by the user center, then logs in with
 * the result and reports it as an account switch. The passport from the "passport" argument is
 * read in initData and sent to CenterBindEmailPresenter together with the typed email and
 * password. bindSuccess then requests login, and bindLoginSuccess or bindLoginFailed closes the
 * activity. The terms flag is kept in shared preferences under "tourist_regular_clause" with a
 * default of true, so it outlives this fragment. A loading overlay is shown when the bind request
 * starts and hidden in each of the five callbacks.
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
import com.taldatec.sea.login.interf.LKSwitchListener;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.impl.CenterBindEmailPresenter;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.LKToast;
import com.taldatec.sea.login.utils.Logger;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.utils.StringUtils;
import com.taldatec.sea.login.view.ICenterBindEmailView;
import com.taldatec.sea.login.widget.ClearEditText;
import com.taldatec.sea.login.widget.CustomDialog;

public class UserCenerBindEmailFragment extends BaseFragment implements View.OnClickListener,ICenterBindEmailView {

    private ImageButton mBackBtn;
    private ClearEditText mPassport;
    private ClearEditText mPassword;
    private Button mBindBtn;
    private TextView mClause;
    private ImageButton mChecked;
    private CenterBindEmailPresenter mPresenter;
    private String mPassportName;
    private RelativeLayout mLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.lksea_usercenter_bindemail;
    }

    @Override
    protected void initView(View rootView) {
        mBackBtn = rootView.findViewById(R.id.bind_email_back);
        mPassport = rootView.findViewById(R.id.passport_bindemail);
        mPassword = rootView.findViewById(R.id.input_password);
        mBindBtn = rootView.findViewById(R.id.btn_bind_email);
        mChecked = rootView.findViewById(R.id.checked_ib);
        mClause = rootView.findViewById(R.id.clause);
        mLoading = rootView.findViewById(R.id.rl_loading);
        // The view is made again on return from the terms page; the box shows the stored flag.
        mChecked.getDrawable()
                .setLevel(SharedPrefUtil.getBoolean(mActivity, "tourist_regular_clause", true) ? 0 : 1);

    }

    @Override
    protected void initData() {
        // This fragment is the presenter's ICenterBindEmailView, so results return through
        // bindSuccess, bindFailed, bindLoginSuccess, bindLoginFailed and onNetError.
        mPresenter = new CenterBindEmailPresenter(this);
        //接收用户中心那边传过来的游客账号
        Bundle arguments = getArguments();
        // Expects the fragment to be created with arguments holding a "passport" entry, as
        // UserCenterMainFragment supplies for guest accounts. This value, not the typed text,
        // names the account being bound.
        mPassportName = arguments.getString("passport");
        Log.i("LKSEA","接收到了游客账号:"+mPassportName);

    }

    @Override
    protected void setListener(View rootView) {
        mBackBtn.setOnClickListener(this);
        mBindBtn.setOnClickListener(this);
        mChecked.setOnClickListener(this);
        mClause.setOnClickListener(this);
    }

    @Override
    protected Dialog showDialog() {
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bind_email_back) {
            showExitDialog();
        } else if (id == R.id.btn_bind_email) {
            //用户须同意条款和协议
            boolean isAgreed = SharedPrefUtil.getBoolean(mActivity,"tourist_regular_clause",true);
            // The flag is read fresh from preferences on each tap, so the stored value, not the
            // drawable, decides whether the request may go ahead.
            if (!isAgreed){
                Toast.makeText(mActivity, R.string.lksea_agreeclause, Toast.LENGTH_SHORT).show();
                return;
            }
            //读取输入的账号和密码
            String passportName = mPassport.getText().toString();
            String password = mPassword.getText().toString();
            // Both fields must be non-empty. The email text is not format-checked here; only the
            // password goes through StringUtils.isPwd, where any non-null result means it is
            // rejected.
            if (!TextUtils.isEmpty(passportName) && !TextUtils.isEmpty(password)) {
                if (StringUtils.isPwd(mActivity, password) != null) {
                    Toast.makeText(mActivity, R.string.lksea_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                //显示加载动画
                mLoading.setVisibility(View.VISIBLE);
                //调用接口,游客账号转正
                mPresenter.onBindEmail(mActivity,mPassportName,passportName,password,"123456");
            }else{
                // On empty input no request is sent and the overlay stays hidden.
                Toast.makeText(mActivity, R.string.not_empty, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.checked_ib) {
            // The stored flag and the drawable level are flipped together, with level 0 meaning
            // agreed and level 1 not. Because the value is persisted, the choice is still in
            // effect when this screen is opened again.
            boolean isChecked = SharedPrefUtil.getBoolean(mActivity, "tourist_regular_clause", true);
            if (isChecked){//true代表当前是同意协议状态
                mChecked.getDrawable().setLevel(1);
                SharedPrefUtil.putBoolean(mActivity,"tourist_regular_clause",false);
            }else{
                mChecked.getDrawable().setLevel(0);
                SharedPrefUtil.putBoolean(mActivity,"tourist_regular_clause",true);
            }
        } else if (id == R.id.clause) {
            Log.i("LKSEA", "open clauseFragment!");
            UserCenterClauseFragment userCenterClauseFragment = new UserCenterClauseFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // onReplaceFragment does the actual navigation and adds the one back stack entry that
            // the terms page's exit pops; the local transaction replaces nothing.
            mInterface.onReplaceFragment(userCenterClauseFragment,true);
            transaction.commit();
        }
    }

    private void showExitDialog() {
        // Confirming navigates back through mInterface.onBackFragment; cancel only closes the
        // dialog. Unlike the conversion screen, touching outside is not blocked here.
        final CustomDialog dialog = new CustomDialog(mActivity, R.style.customDialog, R.layout.lksea_usercenter_exit_bind);
        dialog.show();
        TextView cancel = dialog.findViewById(R.id.cancel_bind);
        TextView ok = dialog.findViewById(R.id.confirm_bind);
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
                mInterface.onBackFragment();
            }
        });
    }

    @Override
    public void onNetError(String message) {
        Log.i("LKSEA","message"+message);
        // Hiding the overlay makes the form usable again; the presenter's message text is shown
        // unchanged.
        mLoading.setVisibility(View.GONE);
        mClause.setEnabled(true);
        Toast.makeText(mActivity,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindSuccess(final UserInfo userInfo) {
        // Binding alone does not finish the flow: the returned UserInfo goes to onBindLogin, whose
        // result arrives in bindLoginSuccess or bindLoginFailed. The overlay is not shown again
        // for that second request.
        LKToast.showText(mActivity, getString(R.string.lksea_bindsuccess), true);
        mLoading.setVisibility(View.GONE);
        mPresenter.onBindLogin(mActivity,userInfo);
    }

    @Override
    public void bindFailed(int code, String errorMsg) {
        Log.e("LKSEA","code="+code+", errorMsg:"+errorMsg);
        mLoading.setVisibility(View.GONE);
        // Codes -1, -109, -1100 and -1402 show the server's errorMsg directly, and -1407 shows
        // lksea_user_registed. Any other code, for example -3, shows the generic bind_fail through
        // LKToast.
        if (code == -1){
            //-1代表发生了异常,直接显示错误信息
            Toast.makeText(mActivity,errorMsg,Toast.LENGTH_SHORT).show();
        }else if (code == -109){
            Toast.makeText(mActivity,errorMsg,Toast.LENGTH_SHORT).show();
        }else if (code == -1100){
            Toast.makeText(mActivity,errorMsg,Toast.LENGTH_SHORT).show();
        }else if (code == -1402){
            Toast.makeText(mActivity,errorMsg,Toast.LENGTH_SHORT).show();
        }else if (code == -1407){
            Toast.makeText(mActivity,R.string.lksea_user_registed,Toast.LENGTH_SHORT).show();
        }
        else{
            LKToast.showText(mActivity, getString(R.string.bind_fail),false);
        }
    }

    @Override
    public void bindLoginSuccess(String passport, String token) {
        Logger.i("bindLoginSuccess 回调方法");
        mLoading.setVisibility(View.GONE);
        // Auto-login is enabled and the activity closes whether or not a switch listener is
        // registered; only the toast and the onSwitchSuccess call depend on the listener.
        SharedPrefUtil.putBoolean(mActivity,"autoLogin",true);
        LKSwitchListener switchListener = LKLoginUtils.getSwitchListener();
        if (switchListener != null){
            Logger.i("进行切换账号的回调");
            Toast.makeText(mActivity, R.string.regular_ok, Toast.LENGTH_SHORT).show();
            switchListener.onSwitchSuccess(passport,token);
        }
        mActivity.finish();
    }

    @Override
    public void bindLoginFailed(int code, String errorMsg) {
        Log.e("LKSEA","code="+code+",游客转正登录失败："+errorMsg);
        mLoading.setVisibility(View.GONE);
        // Failure is reported to the login listener, not the switch listener used on success. If
        // no login listener is registered, nothing is shown and the activity stays open.
        LKLoginListener loginListener = LKLoginUtils.getLoginListener();
        if (loginListener!=null){
            Toast.makeText(mActivity, R.string.tourist_regular_fail, Toast.LENGTH_SHORT).show();
            loginListener.onLoginFailed(getString(R.string.tourist_regular_fail));
            mActivity.finish();
        }

    }
}
