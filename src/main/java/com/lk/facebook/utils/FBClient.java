/*
 * Initializes the Facebook SDK and routes sign-in, sharing and friend lookup to the FBSignIn,
 * FBShare and FBGetFriends singletons. init must run first. It stores the activity, creates the
 * shared callbackManager and caches the current access token in static fields, and those helpers
 * read and write these fields directly. Every feature method throws RuntimeException until init
 * has set isInit. The host activity must forward onActivityResult so login and share results reach
 * callbacks registered on callbackManager, and onResume/onPause to the app-event logger.
 */
package com.lk.facebook.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.lk.facebook.listener.FBFriendListener;
import com.lk.facebook.listener.FBShareListener;
import com.lk.facebook.listener.FBSignListener;

public class FBClient {

	/**
	 * Created when the class loads, so the null check in getInstance does not normally run.
	 */
	private static FBClient _instance = new FBClient();

	private static Activity m_Activity;

	/**
	 * Shared token cache: FBSignIn reads it to decide whether login is needed, and both login
	 * flows overwrite it on success.
	 */
	public static AccessToken accessToken;

	/**
	 * Created by init; login and share callbacks are registered on it, so it must exist before
	 * those helpers run.
	 */
	public static CallbackManager callbackManager;

	private AccessTokenTracker accessTokenTracker;

	private boolean isInit;

	private FBClient() {
	}

	public static FBClient getInstance() {
		if (null == _instance) {
			_instance = new FBClient();
		}
		return _instance;
	}

	public void init(Activity activity) {
		m_Activity = activity;
		FacebookSdk.sdkInitialize(m_Activity.getApplicationContext());
		// The change callback is empty, so token changes seen by the tracker are not copied into
		// accessToken.
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(
					AccessToken oldToken, AccessToken newToken) {
			}
		};
		if (accessTokenTracker != null && !accessTokenTracker.isTracking()) {
			accessTokenTracker.startTracking();
		}
		callbackManager = CallbackManager.Factory.create();
		// Snapshot taken at init; it is null when no user is logged in.
		accessToken = AccessToken.getCurrentAccessToken();
		isInit = true;
	}

	public void signIn(FBSignListener listener) {
		if (isInit) {
			// false skips the 'me' lookup, so the listener receives the two-argument
			// onSignSuccess.
			FBSignIn.getInstance().SignIn(m_Activity, false, listener);
		} else {
			throw new RuntimeException("facebook has not init");
		}
	}

	public void signInWithMeInfo(FBSignListener listener) {
		if (isInit) {
			// true adds the name lookup, reported through the three-argument onSignSuccess.
			FBSignIn.getInstance().SignIn(m_Activity, true, listener);
		} else {
			throw new RuntimeException("facebook has not init");
		}
	}

	public void share(Activity activity, String shareUrl, String imgUrl,
			String title, String description, FBShareListener listener) {
		if (isInit) {
			FBShare.getInstance().share(activity, shareUrl, imgUrl, title,
					description, listener);
		} else {
			throw new RuntimeException("facebook has not init");
		}

	}

	public void share(Activity activity, Bitmap bitmap, FBShareListener listener) {
		if (isInit) {
			FBShare.getInstance().share(activity, bitmap, listener);
		} else {
			throw new RuntimeException("facebook has not init");
		}
	}

	public void findFriends(FBFriendListener listener) {
		if (isInit) {
			FBGetFriends.getInstance().getFriends(m_Activity, listener);
		} else {
			throw new RuntimeException("facebook has not init");
		}

	}

	public void release() {
		if (accessTokenTracker != null) {
			accessTokenTracker.stopTracking();
		}
		// Each helper logs out only if it had started a login itself.
		FBSignIn.getInstance().release();
		FBGetFriends.getInstance().release();
	}

	public void onResume(Activity activity) {
		AppEventsLogger.activateApp(activity);
	}

	public void onPause(Activity activity) {
		AppEventsLogger.deactivateApp(activity);
	}

	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Does nothing before init, because callbackManager is still null then.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}

}
