/*
 * Password recovery screen. The user enters an email, requests a verification code, then submits
 * the code for checking through FoundPwdPresenter. initData creates the presenter and fills the
 * email from the "passportName" argument; getArguments() is used directly, so the fragment needs
 * arguments. Requesting a code starts a 60-second countdown on the button and sends a language
 * code mapped from the stored "language" preference. Both the back button and a successful check
 * replace this page with LKUserLoginFragment without a back-stack entry.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.presenter.impl.FoundPwdPresenter;
import com.taldatec.sea.login.utils.LKToast;
import com.taldatec.sea.login.utils.MyCountDownTimer;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.utils.StringUtils;
import com.taldatec.sea.login.view.IFoundPwdView;
import com.taldatec.sea.login.widget.ClearEditText;
import com.taldatec.sea.login.widget.CustomDialog;

public class FoundPassWordFragment extends BaseFragment implements View.OnClickListener,IFoundPwdView{

    private ImageButton mBackBtn;
    private Button mGetVaild;
    private EditText mPassportName;
    private ClearEditText mVerificationCode;
    private Button mNextBtn;
    private FoundPwdPresenter mPresenter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_found_pwd;
    }

    @Override
    protected void initView(View rootView) {
        mBackBtn = rootView.findViewById(R.id.ib_found_pwd_back);
        mGetVaild = rootView.findViewById(R.id.lksea_getvaild);
        mNextBtn = rootView.findViewById(R.id.found_pwd_next);
        mPassportName = rootView.findViewById(R.id.passport);
        mVerificationCode = rootView.findViewById(R.id.input_code);
    }

    @Override
    protected void setListener(View rootView) {
        mBackBtn.setOnClickListener(this);
        mGetVaild.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_found_pwd_back) {
            // Back builds a fresh login fragment instead of popping, and nothing is added to the
            // back stack.
            FragmentManager manager = getFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.container,new LKUserLoginFragment());
            ft.commit();
        } else if (id == R.id.lksea_getvaild) {
            //发送验证码
            String passportName = mPassportName.getText().toString();
            // For the send request the email is checked untrimmed, while the next-step branch
            // trims it first.
            if(TextUtils.isEmpty(passportName)){
                Toast.makeText(mActivity,R.string.input_passport,Toast.LENGTH_SHORT).show();
            } else if(!StringUtils.isEmail(passportName)){
                Toast.makeText(mActivity,R.string.lksea_email_error,Toast.LENGTH_SHORT).show();
            }else{
                String stResendCode = mActivity.getString(R.string.lksea_secondverfication);
                // The countdown lasts 60000 ms and ticks every 1000 ms, which is 60 ticks. It
                // starts before the request is sent, so it runs even if sending fails.
                MyCountDownTimer countDownTimer = new MyCountDownTimer(mGetVaild,60000,1000,stResendCode);
                countDownTimer.start();
                // The language preference is mapped to a numeric string for the presenter. The
                // default "en" gives "3" and "th" gives "4"; any unlisted language leaves the
                // empty string.
                String languageType = "";
                String language = SharedPrefUtil.getString(mActivity,"language","en");
                if("en".equals(language)) languageType= "3";
                if("th".equals(language)) languageType= "4";
                if("in".equals(language)) languageType= "6";
                if("zh".equals(language)) languageType= "1";
                if("zh_TW".equals(language)) languageType= "2";
                mPresenter.onSendVerificationCode(languageType,passportName,mGetVaild,stResendCode);
            }
        } else if (id == R.id.found_pwd_next) {
            //连接服务器进行验证
            String passportname = mPassportName.getText().toString().trim();
            String verificationCode = mVerificationCode.getText().toString().trim();
            // An empty email or empty code shows one combined toast. The format checks run only
            // when both fields are filled.
            if (TextUtils.isEmpty(passportname) || TextUtils.isEmpty(verificationCode)) {
                Toast.makeText(mActivity, R.string.lksea_portorcode_notnull,Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isEmail(passportname)) {
                String message = getString(R.string.lksea_email_error);
                LKToast.showText(mActivity,message,false);
            } else if (!StringUtils.isVerification(verificationCode)) {
                String message = getString(R.string.validerror);
                LKToast.showText(mActivity,message,false);
            } else {
                mPresenter.onResetByVerificationCode(passportname,verificationCode);
            }
        }
    }

    @Override
    protected Dialog showDialog() {
        return null;
    }

    @Override
    protected void initData() {
        mPresenter = new FoundPwdPresenter(this);
        // Without arguments getArguments() returns null and this line throws. A null
        // "passportName" leaves the field empty.
        String passportName = getArguments().getString("passportName");
        // The field is made focusable and focused before its text is set, so the email field has
        // focus when the page opens.
        mPassportName.setFocusable(true);
        mPassportName.setFocusableInTouchMode(true);
        mPassportName.requestFocus(View.FOCUS_RIGHT);
        mPassportName.setText(passportName);
    }

    /**
     * 如果取消跳转，弹出对话框
     */
    private void showExitDialog(){
        final CustomDialog dialog = new CustomDialog(mActivity,R.style.customDialog,R.layout.lksea_cancel_foundpwd_dialog);
        dialog.show();
        TextView cancel = dialog.findViewById(R.id.cancelpwd_cancel);
        TextView ok = dialog.findViewById(R.id.cancelpwd_confirm);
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
        // The message is shown as given. onSendVerificationError instead always shows the fixed
        // network-error string.
        Toast.makeText(mActivity,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccessDialog() {
        LKToast.showText(mActivity,getString(R.string.send_success),true);
    }

    @Override
    public void onSendVerificationSuccess(int code, String message) {
        // Success is only logged; this callback shows nothing to the user.
        Log.i("LKSEA", "code =" + code + "," + message);
    }

    @Override
    public void onSendVerificationFailed(int code, String errorMessage) {
        Log.i("LKSEA", "code =" + code + "," + errorMessage);
        // Only code -1201 shows a fixed text. Any other failure code is logged and the user sees
        // nothing.
        if (code == -1201) {
            Toast.makeText(mActivity, "用户不存在,请先注册", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSendVerificationError(String reason) {
        Toast.makeText(mActivity, getString(R.string.lksea_net_error),Toast.LENGTH_SHORT).show();
    }



    @Override
    public void onCheckCodeSuccess(int code, String message) {
        Log.i("LKSEA", "code =" + code + "," + message);
        // A successful code check goes back to the email login page.
        invokeFragment();
    }

    @Override
    public void onCheckCodeFailed(int code, String errorMessage) {
        Log.i("LKSEA", "code =" + code + "," + errorMessage);
        // The server's message is shown to the user directly.
        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    public void invokeFragment() {
        // This commits without addToBackStack, so the recovery page is not kept and Back does not
        // return to it.
        getFragmentManager().beginTransaction().replace(R.id.container, new LKUserLoginFragment()).commit();
    }
}
