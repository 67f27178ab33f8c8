/*
 * Registers an email account and logs into one. Both methods post RSA-encrypted form data through
 * HttpUtils and parse a JSON reply whose "result" of 1 means success. After a success, the account
 * with its plain password is saved through DBUtil on the ThreadPoolManager executor, and
 * mRegistView is told at once without waiting for the save. Other codes are mapped to messages by
 * ErrorCodeUtils, and parse failures use the parser error constants. Transport errors reach the
 * view only as a message through onErrorMessage.
 */
package com.taldatec.sea.login.presenter.impl;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.R;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.presenter.IEmailRegistPresenter;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.ThreadPoolManager;
import com.taldatec.sea.login.view.IEmailRegistView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailRegisitPresenter implements IEmailRegistPresenter {
	
	/**
	 * Set once by the constructor; receives every outcome of both requests.
	 */
	IEmailRegistView mRegistView;
	
	public EmailRegisitPresenter(IEmailRegistView registView) {
		mRegistView = registView;
	}

	@Override
	public void regisistInfo(final Context context, final String passport, String verificationCode, final String pasword, String deviceId) {
		String gameId = Config.gameId;
		Log.i("LKSEA", "gameId:" + gameId);
		// For registration the key is the encrypted game id, whereas regisitLogin uses the
		// encrypted passport.
		String key = RSAUtil.encryptByPublicKey(gameId);
		String pwd = RSAUtil.encryptByPublicKey(pasword);
		HashMap<String, String> map = new HashMap<>();
		map.put("passportName", passport);
		map.put("token", "");
		map.put("password", pwd);
		map.put("type", "7");
		map.put("gameId", gameId);
		// The device id is sent exactly as the caller passed it.
		map.put("id", deviceId);
		map.put("key", key);
		map.put("verificationCode", verificationCode);
		HttpUtils.getInstance().post(context, Config.REGISIT_USER_URL, map, new CallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					final int code = Integer.valueOf(jsonObject.optString("result"));
					if (code == 1) {
						// getJSONObject throws JSONException when "data" or "info" is absent, so
						// such a reply is reported as a parser error even though result was 1.
						JSONObject data = jsonObject.getJSONObject("data");
						JSONObject info = data.getJSONObject("info");
						String passportName = info.optString("passportName");
						String password = info.optString("password");
						String token = data.optString("token");
						// A reply with no token but with both a passport name and a password goes
						// to onRegisitError with those values, and nothing is saved. For example,
						// token "" with passportName "a" and password "b" takes this branch, while
						// any non-empty token takes the else branch.
						if (token.equals("") && !passportName.equals("") && !password.equals("")) {
							mRegistView.onRegisitError(passportName, password);
						}else{
							final UserInfo userInfo = new UserInfo();
							// The saved account is the passport the caller typed, while the view
							// below receives passportName from the reply.
							userInfo.setAccount(passport);
							userInfo.setPassword(pasword);
							userInfo.setType(UserInfo.Type.TYPE_LK);
							userInfo.setBindEmail(UserInfo.BindState.STATE_BINDED_EMAIL);
							userInfo.setLastLoginTime(System.currentTimeMillis() / 1000);
							ThreadPoolManager.EXECUTOR.execute(new Runnable() {
								@Override
								public void run() {
									DBUtil.getInstance(context).saveUser(userInfo);
								}
							});
							// Toast.makeText needs a thread with a Looper, so this relies on the
							// callback running on such a thread.
							Toast.makeText(context, R.string.regisit_success, Toast.LENGTH_SHORT).show();
							mRegistView.onRegisitSuccess(passportName, token);
							
						}
					}else{
						mRegistView.onRegisitFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					mRegistView.onRegisitFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
				}
			}
			@Override
			public void onError(int errorCode, String msg) {
				super.onError(errorCode, msg);
				// The error code is dropped; only the message reaches the view.
				mRegistView.onErrorMessage(msg);
			}
		});
		
	}

	/**
	 * Logs in with the passport and password as typed. On result 1 the token is the "data" string
	 * of the reply, and the account is saved again with a fresh last-login time.
	 */
	@Override
	public void regisitLogin(final Context context, final String passport, final String password) {
		String pwd = RSAUtil.encryptByPublicKey(password);
		String key = RSAUtil.encryptByPublicKey(passport);
		HashMap<String, String> map = new HashMap<>();
		map.put("passportName", passport);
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
						String token = jsonObject.optString("data");
						final UserInfo userInfo = new UserInfo();
						userInfo.setAccount(passport);
						userInfo.setPassword(password);
						userInfo.setType(UserInfo.Type.TYPE_LK);
						userInfo.setBindEmail(UserInfo.BindState.STATE_BINDED_EMAIL);
						userInfo.setLastLoginTime(System.currentTimeMillis() / 1000);
						ThreadPoolManager.EXECUTOR.execute(new Runnable() {
							@Override
							public void run() {
								DBUtil.getInstance(context).saveUser(userInfo);
							}
						});
						mRegistView.onRegisitLoginSuccess(passport, token);
					}else{
						mRegistView.onRegisitLoginFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					mRegistView.onRegisitLoginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
				}
			}
			@Override
			public void onError(int errorCode, String msg) {
				super.onError(errorCode, msg);
				mRegistView.onErrorMessage(msg);
			}
		});
		
	}

}
