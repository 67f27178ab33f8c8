/*
 * Reports the outcome of a share; a cancelled dialog arrives as failure.
 */
package com.lk.facebook.listener;

public interface FBShareListener {

	void onShareSuccess();

	void onShareFailed();

}
