package com.taldatec.sea.login.presenter.impl;

import android.widget.Button;

import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.presenter.IFoundPwdPresenter;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.view.IFoundPwdView;

public class FoundPwdPresenter implements IFoundPwdPresenter{

	IFoundPwdView mFoundPwdView;
	
	public FoundPwdPresenter(IFoundPwdView foundPwdView) {
		mFoundPwdView = foundPwdView;
	}
	
	@Override
	public void onSendVerificationCode(String languageType, String passport, Button sendBtn, String codeId) {
		String type = Config.gameId;
		String key = RSAUtil.encryptByPublicKey(passport);
	}

	@Override
	public void onResetByVerificationCode(String passportName, String verificationCode) {
		String key = RSAUtil.encryptByPublicKey(passportName);
		String type = Config.gameId;
	}

}
