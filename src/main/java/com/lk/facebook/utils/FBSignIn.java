/*
 * Signs the user in with the user_friends read permission and reports user id and token,
 * optionally followed by the display name from the Graph 'me' node. SignIn stores the listener and
 * the name flag on the singleton. If FBClient.accessToken is set and grants user_friends, it
 * succeeds at once. Otherwise it registers a login callback on FBClient.callbackManager and starts
 * a login whose success overwrites that token. onSignSuccess then either reports directly or calls
 * pickMe, whose asynchronous request reports through the three-argument callback. The token check
 * uses FBClient's cached value rather than re-reading the SDK.
 */
package com.lk.facebook.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lk.facebook.listener.FBSignListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class FBSignIn {

	private FBSignListener listener;

	/**
	 * Set per call: true from signInWithMeInfo, false from signIn; read later by onSignSuccess.
	 */
	private boolean IsGetMeInfo;

	private static FBSignIn _instance = new FBSignIn();

	protected LoginManager loginManager;

	protected String TAG = "lk_facebook";

	private FBSignIn() {
		return;
	}

	public static FBSignIn getInstance() {
		if (null == _instance) {
			_instance = new FBSignIn();
		}
		return _instance;
	}

	public void SignIn(Activity activity, boolean isGetMeInfo,
			FBSignListener listener) {
		IsGetMeInfo = isGetMeInfo;
		this.listener = listener;
		// Uses the token cached by init or an earlier login, so no login UI appears when it
		// already has user_friends.
		if (FBClient.accessToken != null
				&& FBClient.accessToken.getPermissions().contains("user_friends")) {
			FBLog.d("accessToken.getPermissions() = "
					+ FBClient.accessToken.getPermissions());
			onSignSuccess(FBClient.accessToken);
		} else {
			loginManager = LoginManager.getInstance();
			loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
			loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
			loginManager.registerCallback(FBClient.callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							// Overwrites the shared cache, so later SignIn and pickMe calls use
							// this token.
							FBClient.accessToken = loginResult.getAccessToken();
							FBLog.d("facebook login success");
							onSignSuccess(FBClient.accessToken);
						}

						@Override
						public void onCancel() {
							FBLog.d("facebook onCancel");
							// Reads the field rather than the SignIn parameter, so the listener
							// from the latest SignIn call gets the result.
							FBSignIn.this.listener.onSignFailed();
						}

						@Override
						public void onError(FacebookException exception) {
							FBLog.d("facebook onError=");
							exception.printStackTrace();
							FBSignIn.this.listener.onSignFailed();
						}
					});

			FBLog.d("logInWithReadPermissions  accessToken = "
					+ FBClient.accessToken);
			loginManager.logInWithReadPermissions(activity,
					Arrays.asList("user_friends"));
		}
	}

	/**
	 * Both callers pass FBClient.accessToken, which is non-null on each path, so logging its
	 * permissions is safe to evaluate.
	 */
	private void onSignSuccess(AccessToken accessToken) {
		FBLog.d("onSignSuccess login permissions = "
				+ FBClient.accessToken.getPermissions());
		if (IsGetMeInfo) {
			FBLog.d("onSignSuccess start pick me");
			pickMe();
		} else {
			// On the cached-token path this runs synchronously, inside the SignIn call.
			listener.onSignSuccess(accessToken.getUserId(),
					accessToken.getToken());
		}
	}

	/**
	 * 获取自己信息
	 */
	private void pickMe() {
		// Uses the token just obtained by login or found cached.
		GraphRequest request = GraphRequest.newGraphPathRequest(
				FBClient.accessToken, // 当前用户的访问令牌
				"me", // 在URL path部分指定图形节点
				null // 回调稍后通过 setCallback 设置
				);

		// 获取request中的字符串参数
		Set<String> fields = new HashSet<String>();
		String[] requiredFields = new String[] { "name" };
		fields.addAll(Arrays.asList(requiredFields));

		Bundle parameters = request.getParameters();
		// Requests only the name field, i.e. fields=name.
		parameters.putString("fields", TextUtils.join(",", fields));
		request.setParameters(parameters);
		// 设置request的回调处理函数
		request.setCallback(new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				// 获取request的错误信息
				FacebookRequestError requestError = response.getError();
				FBLog.d("picke me onCompleted  error = " + requestError);
				if (requestError == null) {
					// 获取request请求的返回信息
					JSONObject jObjectData = response.getJSONObject();
					// optString yields an empty string when name is absent, so success can carry
					// an empty name.
					String name = jObjectData.optString("name");
					FBLog.d("picke me success name " + name);
					// Id and token are read from FBClient.accessToken when the response arrives.
					listener.onSignSuccess(FBClient.accessToken.getUserId(),
							FBClient.accessToken.getToken(), name);
				} else {
					FBLog.d("pickMe faile=" + response.toString());
					// A Graph error makes the whole sign-in fail even though the login itself
					// succeeded.
					listener.onSignFailed();
				}
			}
		});

		GraphRequestBatch batch = new GraphRequestBatch(request);
		GraphRequest.executeBatchAsync(batch);
	}

	public void release() {
		// loginManager is set only when SignIn had to start a login, so a sign-in served from the
		// cached token logs nothing out.
		if (loginManager != null) {
			loginManager.logOut();
		}
	}

}
