/*
 * Runs a third-party sign-in through FBClient and turns it into an account session in three steps.
 * facebookLogin starts the sign-in, the listener hands the returned uid and token to
 * thirdRegister, and thirdRegister's reply feeds thirdLogin, which posts the credentials to the
 * login URL. A registration result of 1 or -1407 leads on to login with the passport name,
 * password and type from the reply. Any other code releases FBClient and reports failure. A
 * successful login saves the UserInfo built during registration on the ThreadPoolManager executor,
 * then reports the token and third-party uid to mLoginMainView.
 */
package com.taldatec.sea.login.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.login.base.BaseActivity;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.IFacebookLoginPresenter;
import com.taldatec.sea.login.utils.DeviceUtils;
import com.taldatec.sea.login.utils.Logger;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.ThreadPoolManager;
import com.taldatec.sea.login.view.ILoginMainView;
import com.lk.facebook.listener.FBSignListener;
import com.lk.facebook.utils.FBClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginPresenter implements IFacebookLoginPresenter{

	ILoginMainView mLoginMainView;
	
	public FacebookLoginPresenter(ILoginMainView loginMainView) {
		mLoginMainView = loginMainView;
	}
	
	/**
	 * The password arrives Base64-encoded in the registration reply, so it is decoded to text
	 * before RSA encryption. Input that is not valid Base64 makes Base64.decode throw
	 * IllegalArgumentException, which the method itself does not catch.
	 */
	private void thirdLogin(final Context context, final String passportName, String password, 
			String loginType, final UserInfo userInfo, final String thirdUid){
		String key = RSAUtil.encryptByPublicKey(passportName);
		String pwd = RSAUtil.encryptByPublicKey(new String(Base64.decode(password, Base64.DEFAULT)));
		HashMap<String, String> map = new HashMap<>();
		map.put("passportName", passportName);
		map.put("password", pwd);
		// The type is taken from the registration reply's "type" field, not from a fixed value.
		map.put("type", loginType);
		map.put("key", key);
		HttpUtils.getInstance().post(context, Config.LKACCOUNT_LOGIN_URL, map, new CallBack(){
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = Integer.valueOf(jsonObject.optString("result"));
					if (code == 1) {
						String token = jsonObject.optString("data");
						String fbId = jsonObject.optString("thirdInfo");
						Logger.i("fb登录后验证登录返回去结果：" + code);
						Logger.i("注册返回的fbid："+thirdUid+"，   登录返回的fbid："+fbId);
						// The uid from the registration reply is what gets stored and reported,
						// not the login reply's "thirdInfo".
						userInfo.setThirdUid(thirdUid);
						userInfo.setLastLoginTime(System.currentTimeMillis() / 1000);
						ThreadPoolManager.EXECUTOR.execute(new Runnable() {
							@Override
							public void run() {
								DBUtil.getInstance(context).saveUser(userInfo);
							}
						});
						mLoginMainView.onLoginSuccess(passportName, token, thirdUid);
					}else{
						// FBClient is released before the view hears of the failed login.
						FBClient.getInstance().release();
						mLoginMainView.onLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					mLoginMainView.onLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
				}
			}
		});
	}
	
	/**
	 * Registers the third-party uid and token with a fixed encrypted password and the encrypted
	 * game id as key. Exceptions thrown while building the request propagate to the sign-in
	 * listener, which only logs them.
	 */
	private void thirdRegister(final Context context, String uid, final String token, int requestType) throws Exception{
		String deviceId = DeviceUtils.id(context);
		String key = RSAUtil.encryptByPublicKey(Config.gameId);
		HashMap<String, String> map = new HashMap<>();
		map.put("passportName", uid);
		map.put("token", token);
		map.put("password", RSAUtil.encryptByPublicKey("taldatec"));
		// requestType is sent as its decimal string, so 11 becomes "11".
		map.put("type", String.valueOf(requestType));
		map.put("gameId", Config.gameId);
		map.put("id", deviceId);
		map.put("key", key);
		map.put("verificationCode", "");
		HttpUtils.getInstance().post(context, Config.REGISIT_USER_URL, map, new CallBack(){
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = Integer.valueOf(jsonObject.optString("result"));
					String passportName;
					String password;
					String tokenKey;
					String type;
					String thirdUid;
					if (code == 1) {
						
						// A missing "data" or "info" object throws JSONException, which is
						// reported as a parser error.
						JSONObject data = jsonObject.getJSONObject("data");
						JSONObject info = data.getJSONObject("info");
						passportName = info.optString("passportName");
						password = info.optString("password");
						tokenKey = data.optString("token");
						type = data.optString("type");
						thirdUid = info.optString("thirdUid");
						final UserInfo userInfo = new UserInfo();
						userInfo.setAccount(passportName);
						userInfo.setPassword(password);
						userInfo.setType(UserInfo.Type.TYPE_FB);
						userInfo.setBindEmail(UserInfo.BindState.STATE_UNBIND_EMAIL);
						userInfo.setThirdUid(thirdUid);
						thirdLogin(context, passportName, password, type, userInfo, thirdUid);
					} else if(code == -1407){
						Logger.i("Facebook登录时，该用户已经被注册");
						JSONObject data = jsonObject.getJSONObject("data");
						JSONObject info = data.getJSONObject("info");
						passportName = info.optString("passportName");
						password = info.optString("password");
						type = data.optString("type");
						thirdUid = info.optString("thirdUid");
						final UserInfo user = new UserInfo();
						user.setAccount(passportName);
						user.setPassword(password);
						user.setType(UserInfo.Type.TYPE_FB);
						user.setBindEmail(UserInfo.BindState.STATE_UNBIND_EMAIL);
						user.setThirdUid(thirdUid);
						thirdLogin(context, passportName, password, type, user, thirdUid);
					}else{
						FBClient.getInstance().release();
						mLoginMainView.onLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					mLoginMainView.onLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
				}
			}
		});
	}
	
	@Override
	public void facebookLogin(final BaseActivity activity) {
		// init has to run before signInWithMeInfo; the same singleton serves both calls and the
		// release calls above.
		FBClient.getInstance().init(activity);
		FBClient fbClient = FBClient.getInstance();
		FBSignListener signListener = new FBSignListener() {
			@Override
			public void onSignSuccess(String uid, String token, String name) {
				Log.i("LKSEA", "onSignSuccess:" + uid +":"+ name);
				// Only a non-empty uid and token continue to registration; otherwise the view gets
				// code -1 at once.
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
					try {
						// The activity serves as the Context for the HTTP call, the device id and
						// the database access.
						thirdRegister(activity, uid, token, 11);
					} catch (Exception e) {
						Logger.i(e.toString());
					}
				}else{
					mLoginMainView.onLoginFailed(-1, "token is null");
				}
			}
			
			@Override
			public void onSignSuccess(String uid, String accessToken) {
				Logger.i("onSignSuccess:" + uid);
			}
			
			@Override
			public void onSignFailed() {
				Logger.i("onSignFailed");
				mLoginMainView.onLoginFailed(-1, "Facebook onSignFailed");
			}
		};
		fbClient.signInWithMeInfo(signListener);
	}
}
