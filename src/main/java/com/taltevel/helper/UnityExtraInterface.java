/*
 * Takes share, invite and account-binding requests from Unity and forwards each to the
 * PluginInterface singleton. The listener result is turned into a JSON string and sent back
 * through the inherited onShareFinish, onInviteFinish or onBindAccountFinish, addressed to the
 * named game object. The activity is read from UnityPlayer once, when the instance is created, and
 * every call reuses it.
 */
package com.taltevel.helper;

import android.app.Activity;

import com.lk.facebook.listener.FBShareListener;
import com.taltevel.helper.base.UnityExtraSendMessage;
import com.taltevel.helper.base.UnitySendMessage;
import com.taltevel.helper.callback.BindInfo;
import com.taltevel.helper.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityExtraInterface extends UnityExtraSendMessage {
	
	private Activity mActivity = UnityPlayer.currentActivity;
	
	public void TALTEVELFacebookShare(final String gameObj, final String params) {
		Logger.d("UnityExtraInterface TALTEVELFacebookShare gameObj=" + gameObj + ", params=" + params);
		
		PluginInterface.getInstance().TALTEVELFacebookShare(mActivity, params, new FBShareListener() {
			@Override
			public void onShareSuccess() {
				JSONObject json = new JSONObject();
				try {
					json.put("msg", "success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Success and failure carry the same payload shape, {"msg": ...}; the outcome
				// itself travels in the State argument.
				onShareFinish(UnitySendMessage.State.SUCCESS, gameObj, json.toString());
			}
			
			@Override
			public void onShareFailed() {
				JSONObject json = new JSONObject();
				try {
					json.put("msg", "failed");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				onShareFinish(UnitySendMessage.State.FAILED, gameObj, json.toString());
			}
		});
	}
	
	public void TALTEVELFbInvite(final String gameObj, final String title, final String message, final String redirect_uri) {
		Logger.d("UnityExtraInterface TALTEVELFacebookAppInviteWithApplinkURL title=" + title + ",message" + message 
				+ ", redirect_uri=" + redirect_uri);
		
		PluginInterface.getInstance().TALTEVELFacebookAppInviteWithApplinkURL(mActivity, title, message, redirect_uri, new FBInviteListener() {
			@Override
			public void onInviteSuccess(List<String> ids) {
				JSONObject json = new JSONObject();
				try {
					// Invite results carry a numeric code instead of a State: 1 on success, with
					// the returned ids as a JSON array under data when ids is non-null, and -1 on
					// failure.
					json.put("code", 1);
					json.put("msg", "success");
					if (ids != null) {
						json.put("data", new JSONArray(ids));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				onInviteFinish(gameObj, json.toString());
			}
			
			@Override
			public void onInviteFailed() {
				JSONObject json = new JSONObject();
				try {
					json.put("code", -1);
					json.put("msg", "failed");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				onInviteFinish(gameObj, json.toString());
			}
		});
	}
	
	public void TALTEVELBindingAccount(final String gameObj) {
		
		PluginInterface.getInstance().TALTEVELBindAccount(mActivity, new BindAccountListener() {
			@Override
			public void onBindAccountSuccess(BindInfo bindInfo) {
				JSONObject json = new JSONObject();
				try {
					json.put("code", 1);
					// JSONObject writes an object of a type it does not recognise as the quoted
					// text of its toString(), so data holds whatever BindInfo.toString returns.
					json.put("data", bindInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				onBindAccountFinish(gameObj, json.toString());
			}
			
			@Override
			public void onBindAccountFailed(int code, String msg) {
				JSONObject json = new JSONObject();
				try {
					// Server error codes are remapped to the codes Unity sees: -1112 to -11, -1406
					// to -12, -1408 to -13, and any other code, e.g. 500, to -10, each with a
					// fixed message.
					if (code == -1112) {
						json.put("code", -11);
						json.put("msg", "该第三方账号已经作为正式账号存在");
					} else if (code == -1406) {
						json.put("code", -12);
						json.put("msg", "要关联的账号不存在");
					} else if (code == -1408) {
						json.put("code", -13);
						json.put("msg", "该试玩账号已经关联过一个facebook账号");
					} else {
						json.put("code", -10);
						json.put("msg", "未知错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				onBindAccountFinish(gameObj, json.toString());
			}
		});
	}
	
}
