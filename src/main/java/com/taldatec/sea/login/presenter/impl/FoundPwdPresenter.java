/*
 * Drives password recovery with two posts through HttpUtils: one asks the server to send a
 * verification code for a passport, and the other submits that code for a reset. Each request
 * carries the passport, Config.gameId under "type" and the RSA-encrypted passport as "key". Each
 * reply is parsed the same way: "result" 1 is success, other integers are mapped by
 * ErrorCodeUtils, and parse errors use the parser error constants.
 */
package com.taldatec.sea.login.presenter.impl;

import android.widget.Button;

import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.presenter.IFoundPwdPresenter;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.view.IFoundPwdView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundPwdPresenter implements IFoundPwdPresenter{

	IFoundPwdView mFoundPwdView;
	
	public FoundPwdPresenter(IFoundPwdView foundPwdView) {
		mFoundPwdView = foundPwdView;
	}
	
	/**
	 * The button supplies the Context for the request.
	 */
	@Override
	public void onSendVerificationCode(String languageType, String passport, Button sendBtn, String resendText) {
		String gameId = Config.gameId;
		String key = RSAUtil.encryptByPublicKey(passport);
		HashMap<String, String> map = new HashMap<>();
		map.put("passportName", passport);
		map.put("languageType", languageType);
		// The game id goes under "type" here, whereas the login and register requests send a fixed
		// code there.
		map.put("type", gameId);
		map.put("key", key);
		HttpUtils.getInstance().post(sendBtn.getContext(), Config.SEND_VERIFICATIONCODE_URL, map, new CallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = Integer.valueOf(jsonObject.optString("result"));
					if (code == 1) {
						// The dialog is shown before the success callback, and both run only when
						// result is 1.
						mFoundPwdView.showSuccessDialog();
						// "data" is passed on as a string, and is "" when absent.
						mFoundPwdView.onSendVerificationSuccess(code, jsonObject.optString("data"));
					} else {
						mFoundPwdView.onSendVerificationFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					mFoundPwdView.onSendVerificationFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				super.onError(errorCode, errorMsg);
				mFoundPwdView.onSendVerificationError(errorMsg);
			}
		});
	}

	@Override
	public void onResetByVerificationCode(String passportName, String verificationCode) {
		String key = RSAUtil.encryptByPublicKey(passportName);
		String gameId = Config.gameId;
		HashMap<String, String> map = new HashMap<>();
		map.put("passportName", passportName);
		map.put("verificationCode", verificationCode);
		map.put("type", gameId);
		map.put("key", key);
		// Posted with a null Context, unlike onSendVerificationCode, which uses the button's.
		HttpUtils.getInstance().post(null, Config.RESET_PASSWORD_URL, map, new CallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = Integer.valueOf(jsonObject.optString("result"));
					if (code == 1) {
						mFoundPwdView.onCheckCodeSuccess(code, jsonObject.optString("data"));
					} else {
						mFoundPwdView.onCheckCodeFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					mFoundPwdView.onCheckCodeFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER, com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				super.onError(errorCode, errorMsg);
				// Transport errors reach onNetError with the message only; the code is dropped.
				mFoundPwdView.onNetError(errorMsg);
			}
		});
	}

}
