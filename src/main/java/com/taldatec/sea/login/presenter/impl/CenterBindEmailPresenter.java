/*
 * Sends account-binding and follow-up login requests for a view. Each method RSA-encrypts the
 * password and an account name with RSAUtil's public key, posts a form map through the shared
 * HttpUtils instance, and parses the JSON reply. A "result" of 1 means success. Any other integer
 * is turned into a message by ErrorCodeUtils, and unparsable JSON or a non-numeric "result" is
 * reported with the parser error constants. On a successful bind the new account is written to the
 * local database on the ThreadPoolManager executor, while the view in mView is notified at once.
 */
package com.taldatec.sea.login.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.model.EmailInfo;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.ICenterBindEmailPresenter;
import com.taldatec.sea.login.utils.DeviceUtils;
import com.taldatec.sea.login.utils.JavaBeanUtils;
import com.taldatec.sea.login.utils.Logger;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.ThreadPoolManager;
import com.taldatec.sea.login.view.ICenterBindEmailView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterBindEmailPresenter implements ICenterBindEmailPresenter {

	/**
	 * Set once in the constructor; every callback reports to it, so it has to stay usable until
	 * the asynchronous reply arrives.
	 */
	ICenterBindEmailView mView;
	
	public CenterBindEmailPresenter(ICenterBindEmailView view) {
		mView = view;
	}
	
	@Override
	public void onBindEmail(final Context context, final String touristLoginName, final String passport, 
			final String password, String verificationCode) {
		// Only the encrypted copy goes into the request; the plain password stays in the final
		// parameter and is what the saved UserInfo receives.
		String pwd = RSAUtil.encryptByPublicKey(password);
		// The key is the tourist login name encrypted, not the new passport.
		String key = RSAUtil.encryptByPublicKey(touristLoginName);
		String gameId = Config.gameId;
		final String deviceId = DeviceUtils.id(context);
		// JavaBeanUtils turns the bean's fields into the posted form fields, so renaming an
		// EmailInfo property changes what is sent.
		EmailInfo emailInfo = new EmailInfo();
		emailInfo.setId(deviceId);
		emailInfo.setGameId(gameId);
		emailInfo.setKey(key);
		emailInfo.setOldPassport(touristLoginName);
		emailInfo.setPassword(pwd);
		emailInfo.setNewPassport(passport);
		emailInfo.setType("7");
		emailInfo.setVerificationCode(verificationCode);
		HashMap<String, String> map = new HashMap<>();
		try {
			// If conversion throws, only the stack trace is printed and the request still goes out
			// with the empty map created above.
			map = JavaBeanUtils.beanToHashMap(emailInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils.getInstance().post(context, Config.TOURIST_BIND_LK_URL, map, new CallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// optString gives "" for a missing key, so a reply without "result" makes
					// Integer.valueOf throw NumberFormatException and lands in the parser-error
					// branch; for example {"result":"-3"} gives code -3 and takes the else branch.
					final int code = Integer.valueOf(jsonObject.optString("result"));
					if (code == 1) {
						Log.i("LKSEA", "1:登录成功");
						final UserInfo info = new UserInfo();
						info.setAccount(passport);
						info.setPassword(password);
						info.setType(UserInfo.Type.TYPE_LK);
						info.setBindEmail(UserInfo.BindState.STATE_BINDED_EMAIL);
						info.setLastLoginTime(System.currentTimeMillis() / 1000);
						// Deleting and saving share one Runnable, so the tourist row is removed
						// before the bound account is stored; the view call below does not wait
						// for either step.
						ThreadPoolManager.EXECUTOR.execute(new Runnable() {
							@Override
							public void run() {
								DBUtil.getInstance(context).deleteTourist();//这里是删除游客信息
								DBUtil.getInstance(context).saveUser(info);
							}
						});
						// Runs right after scheduling, so a view that reads the database
						// immediately may not see the new row yet.
						mView.bindSuccess(info);
					}else{
						mView.bindFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					mView.bindFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
				}
			}
			@Override
			public void onError(int errorCode, String msg) {
				// The base CallBack handling runs first, then the view gets the raw error code and
				// message.
				super.onError(errorCode, msg);
				mView.bindFailed(errorCode, msg);
			}
		});
	}
	
	/**
	 * Logs in with an already built UserInfo, encrypting its password and account. On result 1 the
	 * token is the "data" string of the reply, and nothing is written to the database here.
	 */
	@Override
	public void onBindLogin(final Context context, final UserInfo userInfo) {
		
		String pwd = RSAUtil.encryptByPublicKey(userInfo.getPassword());
		String key = RSAUtil.encryptByPublicKey(userInfo.getAccount());
		HashMap<String, String> map = new HashMap<>();
		map.put("passportName", userInfo.getAccount());
		map.put("password", pwd);
		map.put("type", "7");
		map.put("key", key);
		HttpUtils.getInstance().post(context, Config.LKACCOUNT_LOGIN_URL, map, new CallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					final int code = Integer.valueOf(jsonObject.optString("result"));
					if (code == 1) {
						Logger.i("bindLoginSuccess：");
						// Read as a plain string; if "data" is missing the token is "" and is
						// still passed to bindLoginSuccess.
						final String token = jsonObject.optString("data");
						mView.bindLoginSuccess(userInfo.getAccount(), token);
					}else{
						mView.bindLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					mView.bindLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
				}
			}
			@Override
			public void onError(int errorCode, String msg) {
				super.onError(errorCode, msg);
				mView.bindLoginFailed(errorCode, msg);
			}
		});
		
	}

}
