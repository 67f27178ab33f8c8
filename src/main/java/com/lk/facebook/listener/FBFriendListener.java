/*
 * Receives the outcome of a friend lookup: friend ids, or failure.
 */
package com.lk.facebook.listener;

public interface FBFriendListener {

	void onFindFriends(String[] friends);

	void onFindFailed();

}
