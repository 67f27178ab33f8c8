/*
 * Collects the ids of the current user's friends through the Graph API and hands them to an
 * FBFriendListener. getFriends re-reads the SDK's current token. If that token already grants
 * user_friends, it queries at once. Otherwise it registers a login callback on
 * FBClient.callbackManager and asks for that permission, querying only after the login succeeds.
 * The query runs asynchronously, and its result goes to the listener stored on the singleton, so a
 * second call before completion replaces the listener that receives the first result.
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
import com.lk.facebook.listener.FBFriendListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBGetFriends {
	private String TAG = "LK_Platform";
	private static FBGetFriends _instance = new FBGetFriends();

	protected LoginManager loginManager;
	protected FBFriendListener listener;

	private FBGetFriends() {

	}

	public static FBGetFriends getInstance() {
		if (null == _instance) {
			_instance = new FBGetFriends();
		}
		return _instance;
	}

	public void getFriends(Activity activity, FBFriendListener flistener) {

		// Kept on the singleton because the login and Graph callbacks read it later.
		listener = flistener;
		// Reads the SDK's current token rather than the value cached at init, so a login made
		// since then is seen.
		FBClient.accessToken = AccessToken.getCurrentAccessToken();
		if (FBClient.accessToken != null
				&& FBClient.accessToken.getPermissions().contains("user_friends")) {
			FBLog.d("accessToken.getPermissions() = "
					+ FBClient.accessToken.getPermissions());
			pickFriends();
		} else {
			loginManager = LoginManager.getInstance();
			loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
			// Native app first, then the web dialog if it is unavailable.
			loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
			// Results arrive only if the activity forwards onActivityResult through FBClient to
			// this callbackManager.
			loginManager.registerCallback(FBClient.callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							// Caches the new token for FBClient and FBSignIn; pickFriends itself
							// reads the SDK's current token.
							FBClient.accessToken = loginResult.getAccessToken();
							FBLog.d("facebook login success");
							pickFriends();
						}

						@Override
						public void onCancel() {
							// Cancel and error both report plain failure with no detail.
							listener.onFindFailed();
						}

						@Override
						public void onError(FacebookException exception) {
							listener.onFindFailed();
						}
					});

			FBLog.d("logInWithReadPermissions  accessToken = "
					+ FBClient.accessToken);
			loginManager.logInWithReadPermissions(activity,
					Arrays.asList("user_friends"));
		}
	}

	// 实现Graph API请求并对返回结果进行处理
	private void pickFriends() {
		// The callback is null here and is set below, after the fields parameter is added.
		GraphRequest request = GraphRequest.newGraphPathRequest(
				AccessToken.getCurrentAccessToken(), "me/friends", null);
		// 获取request中的字符串参数
		Set<String> fields = new HashSet<String>();
		String[] requiredFields = new String[] { "id" };
		fields.addAll(Arrays.asList(requiredFields));

		Bundle parameters = request.getParameters();
		// The set holds only "id", so the request sends fields=id.
		parameters.putString("fields", TextUtils.join(",", fields));
		request.setParameters(parameters);
		// 设置request的回调处理函数
		request.setCallback(new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				// 获取request的错误信息
				FacebookRequestError requestError = response.getError();
				FBLog.d("pickFriends completed error = " + requestError);
				// Any request error reports failure; success can still deliver null or an empty
				// array.
				if (requestError == null) {
					// 获取request请求的返回信息
					JSONObject jObjectData = response.getJSONObject();
					JSONArray friendsData = jObjectData
							.optJSONArray("data");
					// Stays null when the response has no data array, and null is then passed to
					// onFindFriends.
					String[] friends = null;
					if (friendsData != null) {
						// One slot per returned entry, e.g. data [{id:"1"},{id:"2"}] gives
						// {"1","2"}; an entry whose id can't be read keeps null at its index.
						friends = new String[friendsData.length()];
						for (int i = 0; i < friendsData.length(); i++) {
							JSONObject friend = (JSONObject) friendsData
									.opt(i);
							try {
								friends[i] = friend.getString("id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					FBLog.d("pick friends success friends = " + friends);
					listener.onFindFriends(friends);
				} else
					listener.onFindFailed();
			}
		});

		// Sent as a one-request batch and run asynchronously, so the listener is called after
		// getFriends has returned.
		GraphRequestBatch batch = new GraphRequestBatch(request);
		GraphRequest.executeBatchAsync(batch);
	}

	/**
	 * loginManager is set only on the login path, so a lookup served from an existing token
	 * triggers no logout.
	 */
	public void release() {
		if (loginManager != null) {
			loginManager.logOut();
		}

	}
}
