/*
 * Hosts the user center screens in one container. initData first shows UserCenterMainFragment
 * without a back-stack entry. After that, fragments navigate through onReplaceFragment, which
 * replaces the container, and onBackFragment, which pops the stack.
 */
package com.taldatec.sea.login.view.impl;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseActivity;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.base.BaseInterface;

public class LKUserCenterActivity extends BaseActivity implements BaseInterface {
	
	private FragmentManager mFm;
	@Override
	protected int getLayoutId() {
		return R.layout.lksea_usercenter_contanier;
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		mFm = getSupportFragmentManager();
		UserCenterMainFragment fragment = new UserCenterMainFragment();
		FragmentTransaction transaction = mFm.beginTransaction();
		transaction.replace(R.id.user_container, fragment);
		transaction.commit();
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void onReplaceFragment(BaseFragment selectedFragment, boolean isAddStack) {
		// mFm is assigned in initData, so this works only after initData has run. Adding the
		// transaction to the back stack lets onBackFragment return to the replaced screen.
		FragmentTransaction transaction = mFm.beginTransaction();
		transaction.replace(R.id.user_container, selectedFragment);
		if(isAddStack){
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	@Override
	public void onBackFragment() {
		mFm.popBackStack();
	}

}
