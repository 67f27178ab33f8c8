/*
 * Runs the email-and-password login screen, which fills in the last account, offers a dropdown of
 * saved accounts, checks the input and hands the login to UserLoginPresenter. The outcome is then
 * reported to the listener held by LKLoginUtils. initData starts a background database read, and
 * its result reaches the UI thread through mHandler. onClick routes taps by view id to navigation,
 * the history popup, password recovery or enterGame. The presenter answers through the
 * IUserLoginView callbacks, and the three login outcome callbacks hide the loading overlay that
 * enterGame shows.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taldatec.sea.R;
import com.taldatec.sea.login.adapter.HistoryAccountAdapter;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.interf.LKLoginListener;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.impl.UserLoginPresenter;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.LKToast;
import com.taldatec.sea.login.utils.SPUtils;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.utils.StringUtils;
import com.taldatec.sea.login.view.IUserLoginView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class:账号登录页面</br>
 * 逻辑描述:<br>
 * 1.自动填入上次登录账号。<br>
 * 2.邮箱密码输入登录进入游戏，或通过绑定的邮箱找回密码。<br>
 * 3.新用户进入注册页面。
 * 
 */
public class LKUserLoginFragment extends BaseFragment implements
		View.OnClickListener, IUserLoginView, AdapterView.OnItemClickListener {

	private Button mEnterGame;
	private LinearLayout mfoundPwd;
	private LinearLayout mPassport;
	private EditText mLoginName;
	private EditText mLoginPwd;
	private ImageButton mBack;
	private ImageButton mExit;
	private ImageView mLoginLogo;
	private RelativeLayout mLoading;
	private String mVersion;
	/**
	 * Static, so the tap count toward the version toast carries over between instances of this
	 * fragment in the same process.
	 */
	private static int clickTimes = 0;
	/** 历史账号 */
	private ImageButton mDown;
	private Button mRegist;
	/**
	 * Popup for the saved-account list; a new one is built on each arrow tap and dismissed from
	 * onItemClick.
	 */
	private PopupWindow pop;
	private UserLoginPresenter mPresenter;
	private HistoryAccountAdapter mAdapter;
	/**历史用户信息*/
	private UserInfo mUserInfo;
	/**
	 * Same list instance the adapter displays, so positions from onItemClick and onDeleteItem
	 * index into it directly, and removals show after notifyDataSetChanged.
	 */
	private ArrayList<UserInfo> mUserInfos;
	private Map<String,String> mMap = new HashMap<String,String>();

	/**
	 * Only message code the handler acts on; any other what value is ignored.
	 */
	private static final int SUCCESS = 1;
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this fragment, so
	 * handleMessage runs there and can set the EditText fields that the background thread in
	 * initData must not touch.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Keeps the prefilled record and copies its account and password into the two
				// input fields.
				mUserInfo = (UserInfo) msg.obj;
				mLoginName.setText(mUserInfo.getAccount());
				mLoginPwd.setText(mUserInfo.getPassword());
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected Dialog showDialog(){
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_login;
	}

	@Override
	protected void initView(View view) {
		mBack = view.findViewById(R.id.login_btn_back);
		mExit = view.findViewById(R.id.login_btn_exit);
		mDown = view.findViewById(R.id.imgbtn_login_arrow);
		mPassport = view.findViewById(R.id.userlogin_inputid);
		mfoundPwd = (LinearLayout) view
				.findViewById(R.id.userlogin_find_pwd);
		mRegist = view.findViewById(R.id.userlogin_quick_regist);
		mEnterGame = view.findViewById(R.id.userlogin_enter_game);
		mLoginName = view.findViewById(R.id.inputid);
		mLoginPwd = view.findViewById(R.id.inputpwd);
		mLoading = view.findViewById(R.id.rl_loading);
		mLoginLogo = view.findViewById(R.id.logo);
	}

	@Override
	protected void initData() {
		// Config.SHOW_AREA_LOGO picks between the two logo images, with the same rule as
		// LoginMainFragment.initData.
		if(Config.SHOW_AREA_LOGO){
			mLoginLogo.setImageResource(R.mipmap.logo_tw);
		}else{
			mLoginLogo.setImageResource(R.mipmap.lkus_account_logo);
		}
		mVersion = Config.VERSION;
		// The presenter holds this fragment as its view and reports login results through the
		// IUserLoginView callbacks below.
		mPresenter = new UserLoginPresenter(this);
		// 后台查询上次登录的账号并自动填入
		new Thread() {
			@Override
			public void run() {
				// Database read runs off the UI thread; a null result means nothing is prefilled
				// and no message is sent.
				UserInfo userInfo = DBUtil.getInstance(mActivity).queryLastTimeUserByLK();
				if (userInfo != null) {
					Message message = Message.obtain();
					message.obj = userInfo;
					message.what = SUCCESS;
					mHandler.sendMessage(message);
				}
			};
		}.start();
	}

	@Override
	protected void setListener(View view) {
		mBack.setOnClickListener(this);
		mExit.setOnClickListener(this);
		mDown.setOnClickListener(this);
		mfoundPwd.setOnClickListener(this);
		mRegist.setOnClickListener(this);
		mEnterGame.setOnClickListener(this);
		mLoginLogo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back swaps in a new LoginMainFragment without adding to the back stack, so this screen
		// is not kept.
		if (id == R.id.login_btn_back) {
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			LoginMainFragment main = new LoginMainFragment();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.replace(R.id.container, main);
			transaction.commit();
		} else if (id == R.id.logo) {
			// Five taps on the logo show Config.VERSION and reset the count; taps 1 to 4 only
			// count, tap 5 shows the toast and sets it back to 0.
			clickTimes++;
			if (clickTimes == 5) {
				Toast.makeText(mActivity, Config.VERSION, Toast.LENGTH_SHORT)
						.show();
				clickTimes = 0;
			}
		} else if (id == R.id.login_btn_exit) {
			mPresenter.showExitDialog(mActivity);
		} else if (id == R.id.imgbtn_login_arrow) {
			/** 配合title展示历史账号列表 */
			showHistoryAccounts();
		} else if (id == R.id.userlogin_find_pwd) {
			/** 重置密码，需要绑定的邮箱 */
			findPassword();
		} else if (id == R.id.userlogin_quick_regist) {
			// Registration is added to the back stack, unlike the other screen switches here, so
			// the system back key returns to this login screen.
			EmailRegistFragment registFragment = new EmailRegistFragment();
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container, registFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		} else if (id == R.id.userlogin_enter_game) {
			/** 邮箱和密码登录 */
			enterGame();
		}
	}

	private void showHistoryAccounts() {
		// 显示popwindow并且列出历史账号数据,并监听删除事件
		mUserInfos = DBUtil.getInstance(mActivity).queryAllLKUserHistory();
		// With no saved accounts the arrow tap does nothing.
		if (mUserInfos == null || mUserInfos.size() == 0) {
		} else {
			ListView listView = new ListView(mActivity);
			listView.setOnItemClickListener(this);
			listView.setDividerHeight(1);
			listView.setDivider(new ColorDrawable(Color.BLACK));
			mAdapter = new HistoryAccountAdapter(mActivity, mUserInfos);
			listView.setAdapter(mAdapter);
			// The popup matches the input row's width, is 60 pixels taller than it and is anchored
			// just below it; it is focusable, and outside touches can dismiss it.
			pop = new PopupWindow(listView, mPassport.getWidth(),
					mPassport.getHeight() + 60, true);
			pop.setOutsideTouchable(true);
			int backColor = Color.rgb(255, 250, 240);
			pop.setBackgroundDrawable(new ColorDrawable(backColor));
			pop.showAsDropDown(mPassport, 0, 0);
			mAdapter.setListener(new HistoryAccountAdapter.OnDeleteListener() {

				@Override
				public void onDeleteItem(int position) {
					// Reads the record before removing it because its account is needed for the
					// database delete; list, database row and adapter are then updated together.
					if (mUserInfos != null) {
						UserInfo userInfo = mUserInfos.get(position);
						mUserInfos.remove(userInfo);
						DBUtil.getInstance(mActivity).deleteByPassport(
								userInfo.getAccount());
						mAdapter.notifyDataSetChanged();
					}
				}
			});

		}
	}

	/** 从邮箱修改密码 */
	private void findPassword() {
		String passport = mLoginName.getText().toString();
		// Recovery needs a non-empty, email-format account in the name field; otherwise a toast
		// explains and the screen stays.
		if (TextUtils.isEmpty(passport)) {
			LKToast.showText(mActivity, getString(R.string.input_passport),
					false);
		} else if (!StringUtils.isEmail(passport)) {
			LKToast.showText(mActivity,
					getString(R.string.lksea_email_error), false);
		} else {
			FoundPassWordFragment passWordFragment = new FoundPassWordFragment();
			String passportName = mLoginName.getText().toString();
			Bundle bundle = new Bundle();
			// The account is passed under the key "passportName", the same way onCheckInfo passes
			// it.
			bundle.putString("passportName", passportName);
			passWordFragment.setArguments(bundle);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.container, passWordFragment);
			transaction.commit();

		}
	}

	/** 校验邮箱和密码后登录 */
	private void enterGame() {
		// Both fields are trimmed, so input of only spaces counts as empty.
		String loginName = mLoginName.getText().toString().trim();
		String passWord = mLoginPwd.getText().toString().trim();
		if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(passWord)) {
			LKToast.showText(mActivity,
					getString(R.string.passport_pwd_notempty), false);
		} else {
			if (!StringUtils.isEmail(loginName)) {
				LKToast.showText(mActivity,
						getString(R.string.email_format_error), false);
			} else if (StringUtils.isPwd(mActivity, passWord) != null) {
				LKToast.showText(mActivity,
						getString(R.string.pwd_format_error), false);
			} else {
				// The overlay stays visible until onLoginSuccess, onLoginFailed or onLoginError
				// hides it.
				mLoading.setVisibility(View.VISIBLE);
				mPresenter.lkLogin(mActivity, loginName, passWord);
			}
		}
	}

	@Override
	public void onLoginSuccess(String uid, String token) {
		Log.i("LKSEA", "uid:" + uid);
		mLoading.setVisibility(View.GONE);
		// Logged-in state and the autoLogin preference are stored before the listener is told.
		SPUtils.setLogin(true);
		SharedPrefUtil.putBoolean(mActivity, "autoLogin", true);
		LKLoginListener loginListener = LKLoginUtils.getLoginListener();
		// The activity closes only when a listener is registered; without one the user stays on
		// this screen.
		if (loginListener != null) {
			loginListener.onLoginSuccess(uid, token,"");
			Toast.makeText(mActivity,
					R.string.lksea_loginsuccess, Toast.LENGTH_SHORT).show();
			mActivity.finish();
		}
	}

	@Override
	public void onLoginFailed(int code,String errorMsg) {
		Log.e("LKSEA", "code ="+code+","+errorMsg);
		mLoading.setVisibility(View.GONE);
		LKLoginListener loginListener = LKLoginUtils.getLoginListener();
		// Codes -1402 and -1201 get their own toast texts and every other code gets the generic
		// login error; all three paths pass errorMsg to the listener.
		if (code == -1402) {
			LKToast.showText(mActivity,
					getString(R.string.lksea_pwderror), false);
			if (loginListener != null) {
				loginListener.onLoginFailed(errorMsg);
			}
		} else if(code==-1201){
			LKToast.showText(mActivity, getString(R.string.user_not_exsist), false);
			if (loginListener != null) {
				loginListener.onLoginFailed(errorMsg);
			}
		}else {
			LKToast.showText(mActivity,
					getString(R.string.login_error), false);
			if (loginListener != null) {
				loginListener.onLoginFailed(errorMsg);
			}
		}

	}

	@Override
	public void onLoginError(String message) {
		Log.i("LKSEA", message);
		mLoading.setVisibility(View.GONE);
		// Shown as a network error, while the listener still receives onLoginFailed with the raw
		// message.
		Toast.makeText(mActivity, R.string.lksea_net_error, Toast.LENGTH_SHORT).show();
		LKLoginListener loginListener = LKLoginUtils.getLoginListener();
		if (loginListener != null) {
			loginListener.onLoginFailed(message);
		}
	}

	@Override
	public void onShowToast(String message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFormatError(String errorMsg) {
		Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onExitLogin() {
		LKLoginListener loginListener = LKLoginUtils.getLoginListener();
		if (loginListener != null) {
			loginListener.onLoginCancel();
			Log.i("LKSEA","SDK logout登出回调");
		}
		// Finishes the activity whether or not a listener exists, after telling any listener the
		// login was cancelled.
		mActivity.finish();
	}

	@Override
	public void onShowAccount(UserInfo userInfo) {

	}

	@Override
	public void onCheckInfo(final int type){
		// Posts the work to the UI thread so the screen switch and toasts run there whatever
		// thread calls this.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (type) {
					// Type LK opens password recovery with the typed account; guest, Facebook and
					// Google types only show a toast, and other types do nothing.
					case UserInfo.Type.TYPE_LK:
						FoundPassWordFragment passWordFragment = new FoundPassWordFragment();
						String passportName = mLoginName.getText().toString();
						Bundle bundle = new Bundle();
						bundle.putString("passportName", passportName);
						passWordFragment.setArguments(bundle);
						mInterface.onReplaceFragment(passWordFragment, false);
						break;
					case UserInfo.Type.TYPE_GUEST:
						LKToast.showText(mActivity, getString(R.string.lksea_nobindEmail), false);
						break;
					case UserInfo.Type.TYPE_FB:
						Toast.makeText(mActivity, R.string.lksea_please_fb, Toast.LENGTH_SHORT)
								.show();
						break;
					case UserInfo.Type.TYPE_GOOGLE:
						Toast.makeText(mActivity, R.string.lksea_please_google,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;

				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mUserInfos, the list shown in the popup; a selection fills both fields
		// and closes the popup.
		UserInfo userInfo = mUserInfos.get(position);
		if (userInfo != null) {
			mLoginName.setText(userInfo.getAccount());
			mLoginPwd.setText(userInfo.getPassword());
			pop.dismiss();
		}

	}

}
