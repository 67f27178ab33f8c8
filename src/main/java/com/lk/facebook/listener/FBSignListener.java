/*
 * Reports the sign-in outcome; the three-argument success form also carries the display name.
 */
package com.lk.facebook.listener;

public interface FBSignListener {

	void onSignFailed();

	void onSignSuccess(String userId, String token);

	void onSignSuccess(String userId, String token, String name);

}
