/*
 * Email registration screen. It checks the stored terms agreement, the email and the password,
 * then asks EmailRegisitPresenter to register with the device id. Results come back through the
 * IEmailRegistView callbacks. If registration reports an error with the credentials, the fragment
 * asks the presenter to log in with them instead. On either success it sets the login flag and
 * "autoLogin", gives passport and token to the listener from LKLoginUtils, and finishes the
 * activity. The agreement is kept in SharedPrefUtil under "regisist_clause", default true, so it
 * survives the trip to ClauseFragment.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.interf.LKLoginListener;
import com.taldatec.sea.login.presenter.impl.EmailRegisitPresenter;
import com.taldatec.sea.login.utils.DeviceUtils;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.LKToast;
import com.taldatec.sea.login.utils.SPUtils;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.utils.StringUtils;
import com.taldatec.sea.login.view.IEmailRegistView;
import com.taldatec.sea.login.widget.ClearEditText;
import com.taldatec.sea.login.widget.CustomDialog;

public class EmailRegistFragment extends BaseFragment implements View.OnClickListener,IEmailRegistView{

    private ImageButton mBackBtn;
    private ImageButton mCheckedButton;
    private Button mRegisit;
    private ClearEditText mPassport;
    private ClearEditText mPassword;
    /**
     * This is created in initData. registerAccount and onRegisitError both call it, so it must be
     * set before any click or callback arrives.
     */
    private EmailRegisitPresenter mPresenter;
    private TextView mClause;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_email_register;
    }

    @Override
    protected void initView(View rootView) {
        mBackBtn = rootView.findViewById(R.id.regist_main_back);
        mCheckedButton = rootView.findViewById(R.id.checked_ib);
        mRegisit = rootView.findViewById(R.id.regist_confirm);
        mPassport = rootView.findViewById(R.id.input_passport);
        mPassword = rootView.findViewById(R.id.input_password);
        mClause = rootView.findViewById(R.id.clause);
        // The view is made again on return from the terms page; the box shows the stored flag.
        mCheckedButton.getDrawable()
                .setLevel(SharedPrefUtil.getBoolean(mActivity, "regisist_clause", true) ? 0 : 1);
    }

    @Override
    protected void initData() {
        mPresenter = new EmailRegisitPresenter(this);
    }

    @Override
    protected void setListener(View rootView) {
        mBackBtn.setOnClickListener(this);
        mCheckedButton.setOnClickListener(this);
        mRegisit.setOnClickListener(this);
        mClause.setOnClickListener(this);
    }

    @Override
    protected Dialog showDialog() {
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.regist_main_back) {
            showConfirmDialog();
        } else if (id == R.id.checked_ib) {
            // The stored flag and the drawable level are flipped together, so level 0 means agreed
            // and level 1 means not agreed.
            boolean clause = SharedPrefUtil.getBoolean(mActivity,"regisist_clause",true);
            if(clause){
                mCheckedButton.getDrawable().setLevel(1);
                SharedPrefUtil.putBoolean(mActivity,"regisist_clause", false);
            }else{
                mCheckedButton.getDrawable().setLevel(0);
                SharedPrefUtil.putBoolean(mActivity, "regisist_clause", true);
            }
        } else if (id == R.id.clause) { //用户协议
            Log.i("LKSEA", "open clauseFragment!");
            // Using replace with addToBackStack(null) lets ClauseFragment close with popBackStack
            // and return to this page.
            ClauseFragment clauseFragment = new ClauseFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container,clauseFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (id == R.id.regist_confirm) {
            registerAccount();
        }
    }

    /**
     * 进行注册
     */
    private void registerAccount(){
        // The saved flag decides here, not the drawable. A missing key counts as agreed.
        boolean clause = SharedPrefUtil.getBoolean(mActivity, "regisist_clause", true);
        if (!clause) {
             Toast.makeText(mActivity, R.string.lksea_agreeclause,Toast.LENGTH_SHORT).show();
        } else {
            // Both inputs are trimmed before they are checked. An empty email and a badly formed
            // email get the same toast.
            String loginName = mPassport.getText().toString().trim();
            String password = mPassword.getText().toString().trim();
            if (TextUtils.isEmpty(loginName)) {
                Toast.makeText(mActivity, R.string.lksea_email_error,Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isEmail(loginName)) {
                Toast.makeText(mActivity, R.string.lksea_email_error,Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(mActivity, R.string.lksea_quickregitst_text,
                        Toast.LENGTH_SHORT).show();
            } else if (StringUtils.isPwd(mActivity,password) != null) {
                // This runs when isPwd returns anything non-null. The returned value is ignored
                // and a fixed format message is shown.
                Toast.makeText(mActivity, R.string.lksea_format_error,Toast.LENGTH_SHORT).show();
            } else {
                String deviceId = DeviceUtils.id(mActivity);
                // The third argument is an empty string, so only email, password and the
                // DeviceUtils id carry user data.
                mPresenter.regisistInfo(mActivity,loginName, "", password, deviceId);
            }
        }
    }

    //取消注册时的对话框
    private void showConfirmDialog() {
        // Touching outside does not dismiss the dialog, so the user must tap cancel or confirm.
        // Confirm pops back to the previous page without registering.
        final CustomDialog dialog = new CustomDialog(mActivity, R.style.customDialog, R.layout.lksea_regisit_dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView cancel = dialog.findViewById(R.id.regisit_cancel);
        TextView ok = dialog.findViewById(R.id.regisit_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        // The server text is only logged; the user always sees the generic network-error string.
        Log.e("LKSEA", errorMessage);
        Toast.makeText(mActivity,getString(R.string.lksea_net_error),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRegisitSuccess(String passport, String token) {
        // The login flag is set before the listener check. With no listener registered, the flag
        // stays set, no toast is shown, and the screen stays open.
        SPUtils.setLogin(true);
        LKLoginListener listener = LKLoginUtils.getLoginListener();
        if (listener != null) {
            LKToast.showText(mActivity,getString(R.string.regisit_success),true);
            SharedPrefUtil.putBoolean(mActivity,"autoLogin",true);
            listener.onLoginSuccess(passport,token,"");
            mActivity.finish();
        }
    }

    @Override
    public void onRegisitError(String passport, String password) {
        // This falls back to logging in with the same email and password through the presenter
        // instead of showing an error.
        mPresenter.regisitLogin(mActivity,passport,password);
    }

    @Override
    public void onRegisitFailed(int code, String errorMessage) {
        Log.e("LKSEA", "code=" + code + "," + errorMessage);
        // Each listed server code picks its own string resource (-109, -108, -1407, -1100). Any
        // other code, for example -1, gets the generic regisit_error text.
        if (code == -109){
            Toast.makeText(mActivity,R.string.vaild_failed,Toast.LENGTH_SHORT).show();
        } else if (code == -108) {
            Toast.makeText(mActivity,R.string.vaild_lose,Toast.LENGTH_SHORT).show();
        }else if (code == -1407) {
            Toast.makeText(mActivity,R.string.lksea_user_registed,Toast.LENGTH_SHORT).show();
        }else if (code == -1100){
            Toast.makeText(mActivity,R.string.lksea_user_off,Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(mActivity,R.string.regisit_error,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRegisitLoginSuccess(String passport, String token) {
        // This matches onRegisitSuccess, except that the toast comes before the listener check, so
        // it shows even when no listener is registered.
        SPUtils.setLogin(true);
        Toast.makeText(mActivity,R.string.lksea_loginsuccess,Toast.LENGTH_SHORT).show();
        LKLoginListener listener = LKLoginUtils.getLoginListener();
        if (listener != null) {
            SharedPrefUtil.putBoolean(mActivity,"autoLogin",true);
            listener.onLoginSuccess(passport,token,"");
            mActivity.finish();
        }
    }

    @Override
    public void onRegisitLoginFailed(int code, String errorMessage) {
        Log.i("LKSEA", errorMessage);
        // The failure code is not examined; every login failure here gets the same toast.
        Toast.makeText(mActivity,R.string.login_error,Toast.LENGTH_SHORT).show();
    }
}
