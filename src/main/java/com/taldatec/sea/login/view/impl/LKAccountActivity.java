/*
 * Decides at startup whether to log the player in automatically or to show a login screen, then
 * sends the automatic login request and reports the result to the registered login listener.
 * initData reads the "autoLogin" preference and queries the local database on a background thread.
 * The answer comes back as a Message to MyHandler on the handler's thread. The handler then either
 * calls autoLoginGame with the stored user or places LoginMainFragment or LKUserLoginFragment in
 * the container. autoLoginGame RSA-encrypts the credentials and posts them; on success it saves
 * the user, marks the session logged in and finishes, and failures go through callBackLogin.
 */
package com.taldatec.sea.login.view.impl;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseActivity;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.base.BaseInterface;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.google.GoogleAuth;
import com.taldatec.sea.login.interf.LKLoginListener;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.Logger;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.SPUtils;
import com.taldatec.sea.login.utils.SharedPrefUtil;
import com.taldatec.sea.login.utils.ThreadPoolManager;
import com.lk.facebook.utils.FBClient;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号中心：自动和手动登录
 */
public class LKAccountActivity extends BaseActivity implements BaseInterface{

	private FragmentManager mFragmentManager;
	private FragmentTransaction mTransaction;
	
	/**
	 * These are static so the static MyHandler can assign them. The AUTO_LOGIN case must set
	 * mUserInfo before autoLoginGame runs, because its success callback reads and saves that
	 * object.
	 */
	private static LoginMainFragment mLoginFragment;
	private static LKUserLoginFragment mUserLoginFragment;
	private static UserInfo mUserInfo;
	/**
	 * Message.what codes that the background threads in initData send to MyHandler.
	 */
	private static final int AUTO_LOGIN = 1;
	private static final int HAVE_LKACCOUNT = 2;
	private static final int HAVE_NO_LKACCOUNT = 3;
	
	/**
	 * Created in initData; it delivers database query results to the thread on which the handler
	 * was built.
	 */
	MyHandler mHandler;

	@Override
	protected int getLayoutId() {
		return R.layout.lksea_account_main;
	}

	@Override
	protected void initView() {
	}
	

	@Override
	protected void initData() {
		getKeyHash();
		mFragmentManager = getSupportFragmentManager();
		// With auto-login on, the last user is fetched and logged in without any login screen;
		// otherwise the screen shown depends on whether any LK accounts are stored.
		final boolean autoLogin = SharedPrefUtil.getBoolean(mContext, "autoLogin", false);
		mHandler = new MyHandler(this);
		if (autoLogin) {
			new Thread(){
				public void run() {
					//1从数据库中获取上次登录的用户
					UserInfo userInfo = DBUtil.getInstance(getApplicationContext()).queryLastTimeUser();
					//自动登录
					Message message = Message.obtain();
					// obj is null when no previous user exists; the handler then falls back to the
					// manual login screen.
					message.obj = userInfo;
					message.what = AUTO_LOGIN;
					mHandler.sendMessage(message);
				}
			}.start();
			
		} else {
			new Thread(){
				public void run() {
					//2查询所有的已登录的LK账号
					List<UserInfo> userInfos = DBUtil.getInstance(mContext).queryAllLkUser();
					// A null list and an empty list both count as having no stored LK account.
					if(userInfos==null || userInfos.size()<=0){
						//没有已登录的LK账号
						Message message = Message.obtain();
						message.what = HAVE_NO_LKACCOUNT;
						mHandler.sendMessage(message);
					}else{
						//有已登录的LK账号
						Message message = Message.obtain();
						message.what = HAVE_LKACCOUNT;
						mHandler.sendMessage(message);
					}
				}
			}.start();
		}
	}

	/**
	 * Computes a SHA digest of each signing certificate of this package and logs it
	 * Base64-encoded. It only logs and changes no state; lookup and algorithm errors are printed
	 * and ignored.
	 */
	private void getKeyHash(){
		try {
		Logger.i("游戏包命："+getApplication().getPackageName());
		PackageInfo info = getPackageManager().getPackageInfo(
		        getPackageName(), 
		        PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        Logger.i("根据谷歌后台的签名，获取FaceBook的key Hash: "+Base64.encodeToString(md.digest(), Base64.DEFAULT));
		        }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 将本地账号类型转换为登录接口使用的类型
	 * @param type
	 * @return
	 */
	private String getUserType(int type){
		// Any type not matched below yields an empty string, which makes autoLoginGame log and
		// skip the request without notifying the listener.
		String typeStr = "";
		switch(type){
		case UserInfo.Type.TYPE_GUEST:
			typeStr = "2";
			break;
		case UserInfo.Type.TYPE_FB:
			typeStr = "11";
			break;
		case UserInfo.Type.TYPE_GOOGLE:
			typeStr = "10";
			break;
		case UserInfo.Type.TYPE_LK:
			typeStr = "7";
			break;
		}
		return typeStr;
	}
	/**
	 * 调用自动登录接口
	 */
	private void autoLoginGame(final String passport,final String password,final int type) {
		Log.i("LKSEA", "passport:"+passport+" ,type:"+type);
		String passportEncode = "";
		String passwordEncode = "";
		String userType = getUserType(type);
		if(TextUtils.isEmpty(userType)){
			Logger.i("userType为空");
		}else{
			try {
				String paswd = "";
				// Guest, Google and Facebook passwords are stored Base64-encoded and are decoded
				// here before encryption; LK passwords are used as stored.
				if("2".equals(userType)){
					paswd = new String(Base64.decode(password, Base64.DEFAULT));
				}else if("10".equals(userType) || "11".equals(userType)){
					paswd = new String(Base64.decode(password, Base64.DEFAULT));
				}else if("7".equals(userType)){
					paswd = password;
				}
				passportEncode = RSAUtil.encryptByPublicKey(passport);
				passwordEncode = RSAUtil.encryptByPublicKey(paswd);
			} catch (Exception e) {
				Logger.i(e.toString());
			}
			HashMap<String, String> map = new HashMap<String, String>();
			// The passport is sent in plain form under passportName and RSA-encrypted under key.
			map.put("passportName", passport);
			map.put("password", passwordEncode);
			map.put("type", userType);
			map.put("key", passportEncode);
			//发起登录请求
			HttpUtils.getInstance().post(this, Config.LKACCOUNT_LOGIN_URL, map, new CallBack() {
				
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// The result field arrives as a string, and a missing or non-numeric value
						// throws NumberFormatException, which is reported as a parse error below.
						// For example, "1" means success, and any other number is looked up in
						// ErrorCodeUtils for its message.
						int code = Integer.valueOf(jsonObject.optString("result"));
						String thirdUid = jsonObject.optString("thirdInfo");
						if(code == 1){
							Toast.makeText(LKAccountActivity.this, "login success", Toast.LENGTH_SHORT).show();
							String token = jsonObject.optString("data");
							// Stored in seconds, so 12345678 ms becomes 12345. The database save
							// then runs on the shared thread pool instead of inline.
							mUserInfo.setLastLoginTime(System.currentTimeMillis() / 1000L);
							ThreadPoolManager.EXECUTOR.execute(new Runnable() {
								@Override
								public void run() {
									DBUtil.getInstance(mContext).saveUser(mUserInfo);
								}
							});
							SPUtils.setLogin(true);
							LKLoginUtils.showFloat();
							LKLoginListener loginListener = LKLoginUtils.getLoginListener();
							// The listener is notified and the activity finished only when a
							// listener is registered; without one, the activity stays open after
							// the toast.
							if(loginListener!=null){
								Toast.makeText(mContext, R.string.lksea_loginsuccess, Toast.LENGTH_SHORT).show();
								loginListener.onLoginSuccess(mUserInfo.getAccount(), token,thirdUid);
								finish();
							}
						}else{
							callBackLogin(code,ErrorCodeUtils.getInstance().getErrorMsg(code));
						}
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
						callBackLogin(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
					}
				}

				@Override
				public void onError(int errorCode, String errorMsg) {
					super.onError(errorCode, errorMsg);
					callBackLogin(errorCode, errorMsg);
				}
			});
		}
	}
	
	/**
	 * Reports a failed login: when a listener is registered, it shows an error toast, passes
	 * errorMsg to onLoginFailed and finishes.
	 */
	private void callBackLogin(int code,String errorMsg) {
		LKLoginListener loginListener = LKLoginUtils.getLoginListener();
		if(loginListener!=null){
			Toast.makeText(this, R.string.login_error, Toast.LENGTH_SHORT).show();
			loginListener.onLoginFailed(errorMsg);
			finish();
		}
	}

	@Override
	protected void setListener() {
		
	}
	
	@Override
	public void onReplaceFragment(BaseFragment selectedFragment,boolean isAddStack) {
		// A null fragment is ignored. Adding the transaction to the back stack lets onBackFragment
		// or the back key return to the previous screen.
		if(selectedFragment != null){
			mTransaction = mFragmentManager.beginTransaction();
			mTransaction.replace(R.id.container, selectedFragment);
			if(isAddStack){
				mTransaction.addToBackStack(null);
			}
			mTransaction.commit();
		}
	}


	@Override
	public void onBackFragment() {
		mFragmentManager.popBackStack();
	}

	
	/**
	 * Static and holding the activity only through a WeakReference, so queued messages do not keep
	 * a destroyed activity alive. Messages that arrive after the activity is collected are
	 * dropped.
	 */
	public static class MyHandler extends Handler{
		
		WeakReference<LKAccountActivity> wr;
		
		public MyHandler(LKAccountActivity lkAccountActivity) {
			wr = new WeakReference<LKAccountActivity>(lkAccountActivity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(wr.get() != null){
				switch(msg.what){
				case AUTO_LOGIN:
					//判断是否从数据库中获取到对象
					mUserInfo = (UserInfo) msg.obj;
					if (mUserInfo != null) {
						Log.i("LKSEA","自动获取登录的对象："+mUserInfo.toString());
						wr.get().autoLoginGame(mUserInfo.getAccount(), mUserInfo.getPassword(), mUserInfo.getType());
					} else {
						//标识是否登入LK账号
						SharedPrefUtil.putBoolean(wr.get(), "have_LKAccount", false);
						//手动登录
						mLoginFragment = new LoginMainFragment();
						wr.get().showFragment(R.id.container, mLoginFragment);
					}
					break;
				case HAVE_LKACCOUNT:
					// Persists under have_LKAccount whether the database holds any LK accounts.
					SharedPrefUtil.putBoolean(wr.get(), "have_LKAccount", true);
					//发现本地储存有登录对象
					mUserLoginFragment = new LKUserLoginFragment();
					wr.get().showFragment(R.id.container, mUserLoginFragment);
					break;
				case HAVE_NO_LKACCOUNT:
					SharedPrefUtil.putBoolean(wr.get(), "have_LKAccount", false);
					//发现本地无登录对象
					mLoginFragment = new LoginMainFragment();
					wr.get().showFragment(R.id.container, mLoginFragment);
					break;
				default :
					break;
				}
			}
		}
	}

	/**
	 * Replaces the container's content without adding to the back stack, so the first screen sits
	 * at the bottom of the stack.
	 */
	private void showFragment(int resId,BaseFragment fragment) {
		if(resId != 0 || fragment != null){
			mTransaction = mFragmentManager.beginTransaction();
			mTransaction.replace(R.id.container, fragment);
			mTransaction.commit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always pops the fragment stack and consumes the key, so it is never passed to the
		// superclass; all other keys are.
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			mFragmentManager.popBackStack();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d("LKAccountActivity  onActivityResult ");
		// Every result is forwarded to both the Facebook and the Google client, whatever the
		// request code.
		FBClient.getInstance().onActivityResult(requestCode, resultCode, data);
		GoogleAuth.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
