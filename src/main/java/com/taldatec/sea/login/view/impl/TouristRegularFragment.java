/*
 * Collects an email and password, checks them locally, and asks TouristRegularPresenter to convert
 * the current account, then reacts to the presenter's callbacks. The flow has two steps. Tapping
 * confirm calls onTouristRegular. onRegularSuccess then asks the presenter to log in with the
 * returned UserInfo, and onRegularLoginSuccess or onRegularLoginFailed ends the flow. The terms
 * flag lives only in this fragment instance, so it survives a trip to ClauseFragment but not a new
 * instance. The back button asks for confirmation before swapping in TouristLoginDialog.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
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
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.impl.TouristRegularPresenter;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.utils.StringUtils;
import com.taldatec.sea.login.view.ITouristView;
import com.taldatec.sea.login.widget.ClearEditText;
import com.taldatec.sea.login.widget.CustomDialog;

public class TouristRegularFragment extends BaseFragment implements View.OnClickListener, ITouristView {

    private ClearEditText mPassport;
    private ClearEditText mPassword;
    private TouristRegularPresenter mPresenter;
    private ImageButton mCheckClause;
    /**
     * Starts as agreed, matching drawable level 0; the confirm request is refused while it is
     * false.
     */
    private boolean isAgreeClause = true;
    private ImageButton mBackBtn;
    private Button mConfirm;
    private TextView mClause;

    @Override
    protected int getLayoutId() {
        return R.layout.lksea_account_tourist_regular;
    }

    @Override
    protected void initView(View rootView) {
        mBackBtn = rootView.findViewById(R.id.guide_back);
        mPassport = rootView.findViewById(R.id.input_passport);
        mPassword = rootView.findViewById(R.id.input_password);
        mCheckClause = rootView.findViewById(R.id.checked_ib);
        mConfirm = rootView.findViewById(R.id.confirm);
        mClause = rootView.findViewById(R.id.clause);
        // The view is made again on return from the terms page; the box shows the kept flag.
        mCheckClause.getDrawable().setLevel(isAgreeClause ? 0 : 1);
    }

    @Override
    protected void initData() {
        // The presenter is given this fragment as its ITouristView, so every result comes back
        // through the callback methods below.
        mPresenter = new TouristRegularPresenter(this);
    }

    @Override
    protected void setListener(View rootView) {
        mBackBtn.setOnClickListener(this);
        mCheckClause.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mClause.setOnClickListener(this);
    }

    @Override
    protected Dialog showDialog() {
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.guide_back) {
            // Leaving always goes through a confirmation dialog rather than closing the screen
            // directly.
            showExitDialog();
        } else if (id == R.id.checked_ib) {
            // The flag and the drawable level are flipped together so the box and the confirm
            // check agree: level 0 means agreed and level 1 means not agreed.
            if (isAgreeClause) {
                mCheckClause.getDrawable().setLevel(1);
                isAgreeClause = false;
            } else {
                mCheckClause.getDrawable().setLevel(0);
                isAgreeClause = true;
            }
        } else if (id == R.id.clause) {
            // Added to the back stack so the terms page's exit button can pop back here.
            getFragmentManager().beginTransaction().replace(R.id.container, new ClauseFragment())
                    .addToBackStack(null).commit();
        } else if (id == R.id.confirm) {
            // Checks run in a fixed order: terms, non-empty fields, email format, then password
            // rules. The first failure shows one toast and stops, so the presenter is only called
            // with input that passed all four.
            if (!isAgreeClause) {
                Toast.makeText(mActivity, R.string.lksea_agreeclause, Toast.LENGTH_SHORT).show();
                return;
            }
            String passportName = mPassport.getText().toString();
            String password = mPassword.getText().toString();
            if (!TextUtils.isEmpty(passportName) && !TextUtils.isEmpty(password)) {
                //格式验证是否符合邮箱
                if (!StringUtils.isEmail(passportName)) {
                    Toast.makeText(mActivity,
                            R.string.email_format_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // StringUtils.isPwd returns null for an acceptable password. Any non-null result
                // counts as a rejection, and only the generic format message is shown, not the
                // returned value.
                if (StringUtils.isPwd(mActivity, password) != null) {
                    Toast.makeText(mActivity,
                            R.string.pwd_format_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The last argument is a fixed string, passed unchanged on every call.
                mPresenter.onTouristRegular(mActivity, passportName, password, "123456");
            } else {
                //账号密码不能为空
                Toast.makeText(mActivity,
                        R.string.info_not_null,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showExitDialog() {
        // Touching outside does not dismiss this dialog, so the user must pick cancel_bind or
        // confirm_bind. Both buttons are looked up after show().
        final CustomDialog dialog = new CustomDialog(mActivity, R.style.customDialog,
                R.layout.lksea_usercenter_exit_bind);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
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
                // The container is replaced without adding to the back stack, so Back from the
                // login screen does not return to this form.
                TouristLoginDialog mainFragment = new TouristLoginDialog();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container, mainFragment);
                transaction.commit();
            }
        });
    }

    @Override
    public void onNetError(String message) {
        // The presenter's message text is shown as is, unlike the failure callbacks that map codes
        // to string resources.
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRegularSuccess(UserInfo userInfo) {
        // A successful conversion does not finish the flow: the returned UserInfo is used for a
        // second, login request, whose outcome arrives in onRegularLoginSuccess or
        // onRegularLoginFailed.
        mPresenter.onTouristRegularLogin(mActivity, userInfo);
    }

    @Override
    public void onRegularFailed(int code, String errorMessage) {
        // The server's errorMessage is only logged. Known codes map to specific strings: -1 shows
        // bind_fail, -109 shows vaild_failed, and -1407 shows lksea_user_registed. Any other code,
        // for example -5, falls through to tourist_regular_fail.
        Log.e("LKSEA", errorMessage);
        if (code == -1) {
            Toast.makeText(mActivity, R.string.bind_fail, Toast.LENGTH_SHORT).show();
        } else if (code == -109) {
            Toast.makeText(mActivity, R.string.vaild_failed, Toast.LENGTH_SHORT).show();
        } else if (code == -1407) {
            Toast.makeText(mActivity, R.string.lksea_user_registed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, R.string.tourist_regular_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        Log.e("LKSEA", message);
        // The detailed message goes only to the log; the user sees the generic network_error
        // string.
        Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRegularLoginSuccess(String passport, String token) {
        Log.i("LKSEA", "转正成功后并调用登录接口得到的数据： passport:" + passport);
        // Everything after the log depends on a registered login listener: the toast, enabling
        // auto-login for later starts, passing passport and token (plus an empty third value) to
        // the listener, and closing the activity. With no listener the screen stays open.
        LKLoginListener loginListener = LKLoginUtils.getLoginListener();
        if (loginListener != null) {
            Toast.makeText(mActivity, R.string.regular_ok, Toast.LENGTH_SHORT).show();
            SharedPrefUtil.putBoolean(mActivity, "autoLogin", true);
            loginListener.onLoginSuccess(passport, token,"");
            mActivity.finish();
        }
    }

    @Override
    public void onRegularLoginFailed(int code, String errorMsg) {
        Log.e("LKSEA", "code = " + code + ",游客转正后登录失败：" + errorMsg);
        // The user sees only the generic login_error; the code and message go to the log.
        Toast.makeText(mActivity, R.string.login_error, Toast.LENGTH_SHORT).show();
    }
}
