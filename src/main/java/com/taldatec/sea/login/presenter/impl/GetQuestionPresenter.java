package com.taldatec.sea.login.presenter.impl;

import com.taldatec.sea.login.model.GameInfo;
import com.taldatec.sea.login.presenter.ClientServiceContact;
import com.taldatec.sea.login.utils.MD5;

public class GetQuestionPresenter implements ClientServiceContact.IShowQuestionPresenter {
	
	ClientServiceContact.IShowQuestionView mView;
	
	public GetQuestionPresenter(ClientServiceContact.IShowQuestionView view) {
		mView = view;
	}
	
	@Override
	public void getQuestionList() {
		String roleId = GameInfo.playerId;
		String gameId = GameInfo.gameId;
		String gameRole = GameInfo.gameRole;
		String gameServer = GameInfo.gameServer;
		String key = MD5.getMD5(roleId + "taldatec");
	}
}
