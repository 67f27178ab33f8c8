/*
 * Holds a main-center view and, when asked, runs the database lookup of the most recently
 * logged-in user on the ThreadPoolManager executor instead of the calling thread.
 */
package com.taldatec.sea.login.presenter.impl;

import android.content.Context;

import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.presenter.ICenterMainPresenter;
import com.taldatec.sea.login.utils.ThreadPoolManager;
import com.taldatec.sea.login.view.ICenterMainView;

public class CenterMainPresenter implements ICenterMainPresenter {

	ICenterMainView mView;
	
	public CenterMainPresenter(ICenterMainView view) {
		mView = view;
	}
	
	@Override
	public void queryCurrentUser(final Context context) {
		ThreadPoolManager.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				DBUtil.getInstance(context).queryLastTimeUser();
			}
		});
	}

}
