/*
 * Lets a player type a support question and post it to the question endpoint. On start, a
 * background thread loads the last logged-in user from DBUtil and hands it to mHandler, which
 * stores it in mUserInfo for use as the reported account. A text watcher switches the submit
 * button's enabled state and background as the box becomes empty or non-empty. Submitting gathers
 * the GameInfo fields, the account and the text, adds a key hashed from the account, and posts
 * them through HttpUtils. Tapping the surrounding area focuses the box and toggles the soft
 * keyboard.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.sea.R;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.model.GameInfo;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.utils.Logger;
import com.taldatec.sea.login.utils.MD5;

import java.util.HashMap;

public class QuestionReportFragment extends BaseFragment implements View.OnClickListener, TextWatcher{

    private LinearLayout mSubmitArea;
    private Button mSubmit;
    private EditText mContent;
    private static final int QUERY_SUCCESS = 1;
    private UserInfo mUserInfo;
    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the fragment;
     * the worker thread posts its database result here, which means mUserInfo is written on that
     * thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case QUERY_SUCCESS:
                    // The stored value may be null when the database holds no user.
                    mUserInfo = (UserInfo) msg.obj;
                    Logger.i("查询到最后一次账户对象 :" +String.valueOf(mUserInfo));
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
        return R.layout.lksea_service_question;
    }

    @Override
    protected void initView(View rootView) {
        mSubmitArea = rootView.findViewById(R.id.submit_area);
        mSubmit = rootView.findViewById(R.id.lksea_service_submit);
        mContent = rootView.findViewById(R.id.lksea_service_question_et);
    }

    @Override
    protected void initData() {
        //默认按钮不可点击，输入内容后，按钮可以点击
        mSubmit.setEnabled(false);
        // The lookup runs on a worker thread so the DBUtil query does not block the thread that is
        // setting up the views.
        queryLastLoginAccount();
    }

    /**
     * 查询最后一次登录账户
     */
    private void queryLastLoginAccount(){
        new Thread(){
            @Override
            public void run() {
                UserInfo lastLoginUser = DBUtil.getInstance(mActivity).queryLastTimeUser();
                Message msg = Message.obtain();
                msg.what = QUERY_SUCCESS;
                msg.obj = lastLoginUser;
                mHandler.sendMessage(msg);
            }
        }.start();
    }
    @Override
    protected void setListener(View rootView) {
        mSubmitArea.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mContent.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.lksea_service_submit){
            // The enabled check ignores taps while the button is disabled; the watcher keeps the
            // enabled state in step with the text length.
            if(mSubmit.isEnabled()){
                String question = mContent.getText().toString().trim();
                // The trim catches input made only of spaces: the watcher counts raw length and
                // enables the button, so whitespace-only text reaches this branch, is cleared, and
                // the button returns to its grey, disabled look.
                if(!TextUtils.isEmpty(question)){
                    //开始上报数据
                    reportQuestion();
                }else {
                    Toast.makeText(mActivity, R.string.lksdk_fill_problem,Toast.LENGTH_SHORT).show();
                    mContent.setText("");
                    //内容为空，恢复为不可点击状态 shape_btn_grey_bg
                    mSubmit.setBackground(mActivity.getResources()
                            .getDrawable(R.drawable.lksea_shape_btn_grey_bg));
                    mSubmit.setTextColor(Color.WHITE);
                    mSubmit.setEnabled(false);
                }
            }

        }else if(v.getId() == R.id.submit_area){
            mContent.requestFocus();
            InputMethodManager imm = (InputMethodManager)mContent.getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 上报客服问题
     */
    private void reportQuestion() {
        //上报游戏内玩家id
        String playerId = GameInfo.playerId;
        //上报玩家账号
        // mUserInfo is null while the lookup runs, or when no user is stored.
        String playerAccount = mUserInfo == null ? "" : mUserInfo.getAccount();
        //上报游戏内玩家角色
        String gameRole = GameInfo.gameRole;
        String gameId = GameInfo.gameId;
        String gameServer = GameInfo.gameServer;
        String questionText = mContent.getText().toString().trim();
        // The key is the MD5 of the account joined with a fixed suffix; when there is no stored
        // user it is computed the same way from the empty account.
        String MD5String = MD5.getMD5(playerAccount+"taldatec");
        Logger.i("playerId:"+playerId);
        Logger.i("playerAccount:"+playerAccount);
        Logger.i("gameRole:"+gameRole);
        Logger.i("gameId:"+gameId);
        Logger.i("gameServer:"+gameServer);
        Logger.i("questionText:"+questionText);
        Logger.i("MD5String :"+MD5String);
        HashMap<String, String> map = new HashMap<>();
        // The map keys are the server's parameter names, so the game player id goes under roleId
        // and the account under passportName.
        map.put("roleId", playerId);
        map.put("passportName", playerAccount);
        map.put("gameRole", gameRole);
        map.put("gameId", gameId);
        map.put("gameServer", gameServer);
        map.put("questionText", questionText);
        map.put("key", MD5String);
        HttpUtils.getInstance().post(mActivity, Config.SEND_QUESTION_URL, map, new CallBack() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(mActivity, R.string.send_success, Toast.LENGTH_SHORT).show();
                // Clearing the box fires afterTextChanged, which disables the button again.
                mContent.setText("");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The superclass handler runs first, then the same network-error toast shows
                // whatever errorCode is.
                super.onError(errorCode, errorMsg);
                Toast.makeText(mActivity, R.string.lksdk_net_exception, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Raw length is used, so a single space enables the button; the trim check in onClick
        // handles that case.
        if(s.length()>0){
            //如果按钮点击状态为false，更改背景为可点击状态 shape_btn_bg
            mSubmit.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.lksea_shape_btn_bg));
            mSubmit.setTextColor(Color.WHITE);
            mSubmit.setEnabled(true);
        }else if(s.length()<=0){
            mSubmit.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.lksea_shape_btn_grey_bg));
            mSubmit.setTextColor(Color.WHITE);
            mSubmit.setEnabled(false);
        }
    }
}
