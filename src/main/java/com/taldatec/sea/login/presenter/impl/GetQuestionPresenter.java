/*
 * Fetches the question list for the current player. It builds a form from the static GameInfo
 * fields, signs it with an MD5 of the role id plus a fixed suffix, posts it through HttpUtils, and
 * maps the JSON reply into QuestionInfo with Gson. A non-empty question list goes to the view's
 * onSuccess. An empty, missing or malformed reply goes to onFailed, and transport errors go to
 * onNetError.
 */
package com.taldatec.sea.login.presenter.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.model.GameInfo;
import com.taldatec.sea.login.model.QuestionInfo;
import com.taldatec.sea.login.presenter.ClientServiceContact;
import com.taldatec.sea.login.utils.MD5;

import java.util.HashMap;

public class GetQuestionPresenter implements ClientServiceContact.IShowQuestionPresenter {
	
	ClientServiceContact.IShowQuestionView mView;
	
	public GetQuestionPresenter(ClientServiceContact.IShowQuestionView view) {
		mView = view;
	}
	
	@Override
	public void getQuestionList() {
		// GameInfo is read at call time, so its fields must already be set; a null playerId would
		// make the key the MD5 of "nulltaldatec".
		String roleId = GameInfo.playerId;
		String gameId = GameInfo.gameId;
		String gameRole = GameInfo.gameRole;
		String gameServer = GameInfo.gameServer;
		String key = MD5.getMD5(roleId + "taldatec");
		HashMap<String, String> map = new HashMap<>();
		map.put("roleId", roleId);
		map.put("gameId", gameId);
		map.put("gameRole", gameRole);
		map.put("gameServer", gameServer);
		map.put("key", key);
		HttpUtils.getInstance().post(null, Config.GET_QUESTION_URL, map, new CallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					QuestionInfo info = new Gson().fromJson(result, QuestionInfo.class);
					// A null result object, a null list and an empty list all count as failure, so
					// onSuccess always receives at least one question.
					if (info != null && info.getQuestions() != null && !info.getQuestions().isEmpty()) {
						mView.onSuccess(info.getQuestions());
					} else {
						mView.onFailed();
					}
				} catch (JsonSyntaxException e) {
					mView.onFailed();
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				super.onError(errorCode, errorMsg);
				mView.onNetError(errorMsg);
			}
		});
	}
}
