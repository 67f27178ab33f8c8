/*
 * Bridges calls from Unity to the PluginInterface singleton for init, login, role reporting,
 * payment, user center, forum and exit. Each method turns the strings Unity sends into the
 * matching params object. Flows with an outcome pass a listener that reports back through an
 * inherited on...Finish method, tagged SUCCESS, FAILED or CANCEL and addressed to gameObj. Success
 * payloads come from the result's toJSONString, while failures and cancels send a {"reason": ...}
 * object. The json and tempParam fields are scratch values that are overwritten on each call, and
 * numeric fields fall back to 0 when unparsable.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.taltevel.helper.base.UnitySendMessage;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.modle.CreateRoleParams;
import com.taltevel.helper.modle.EnterGameParams;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.modle.RoleUpdateParams;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPluginInterface extends UnitySendMessage {
	
	private Activity mActivity = UnityPlayer.currentActivity;
	
	private JSONObject json = null;
	private String tempParam = "";
	
	public void TALTEVELInit(final String gameObj, final String params) {
		Logger.d("UnityPluginInterface TALTEVELInit params not used.");
		
		// InitParams is built only from User.gameId; the params string from Unity is never read.
		InitParams initParams = new InitParams(User.gameId);
		
		// Besides the init result, this listener reports account switches and logouts, each routed
		// to its own finish method for the same gameObj.
		PluginInterface.getInstance().TALTEVELInit(mActivity, initParams, new Listener.InitListener() {
			@Override
			public void onSwitchAccountSuccess(AuthInfo authInfo) {
				onSwitchAccountFinish(State.SUCCESS, gameObj, authInfo.toJSONString());
			}
			
			@Override
			public void onSwitchAccountFailed(String reason) {
				// JSONObject.quote escapes and wraps the reason, so a reason of bad "id" becomes
				// {"reason":"bad \"id\""}.
				onSwitchAccountFinish(State.FAILED, gameObj, String.format("{\"reason\":%s}", JSONObject.quote(reason)));
			}
			
			@Override
			public void onLogoutSuccess() {
				onLogoutFinish(State.SUCCESS, gameObj, String.format("{\"reason\":%s}", "\"Logout success.\""));
			}
			
			@Override
			public void onInitSuccess(InitInfo initInfo) {
				onInitFinish(State.SUCCESS, gameObj, initInfo.toJSONString());
			}
			
			@Override
			public void onInitFailed(String reason) {
				onInitFinish(State.FAILED, gameObj, String.format("{\"reason\":%s}", JSONObject.quote(reason)));
			}
		});
	}
	
	public void TALTEVELLogin(final String gameObj, final String params) {
		Logger.d("UnityPluginInterface TALTEVELLogin gameObj=" + gameObj + ", params=" + params);
		
		LoginParams loginParams = null;
		try {
			json = new JSONObject(params);
			String type = json.optString("loginType");
			
			// Only QQ is matched ignoring case; every other type must match exactly, so "qq"
			// selects QQ but "wx" falls through to COMMON, as does a missing loginType.
			if ("QQ".equalsIgnoreCase(type)) {
				loginParams = new LoginParams(LoginParams.LoginType.QQ);
			} else if ("WX".equals(type)) {
				loginParams = new LoginParams(LoginParams.LoginType.WX);
			} else if ("GUEST".equals(type)) {
				loginParams = new LoginParams(LoginParams.LoginType.GUEST);
			} else if ("FB".equals(type)) {
				loginParams = new LoginParams(LoginParams.LoginType.FB);
			} else if ("GUEST_FB".equals(type)) {
				loginParams = new LoginParams(LoginParams.LoginType.GUEST_FB);
			} else if ("GUEST_FB_GOOGLE".equals(type)) {
				loginParams = new LoginParams(LoginParams.LoginType.GUEST_FB_GOOGLE);
			} else if ("GOOGLE".equals(type)) {
				loginParams = new LoginParams(LoginParams.LoginType.GOOGLE);
			} else if ("ALL".equals(type)) {
				loginParams = new LoginParams(LoginParams.LoginType.ALL);
			} else {
				loginParams = new LoginParams(LoginParams.LoginType.COMMON);
			}
			
		} catch (JSONException e) {
			// If params is not valid JSON, loginParams stays null and is still passed to
			// TALTEVELLogin below.
			e.printStackTrace();
		}
		
		PluginInterface.getInstance().TALTEVELLogin(mActivity, loginParams, new Listener.LoginListener() {
			@Override
			public void onloginFailed(String reason) {
				onLoginFinish(State.FAILED, gameObj, String.format("{\"reason\":%s}", JSONObject.quote(reason)));
			}
			
			@Override
			public void onLoginSuccess(AuthInfo authInfo) {
				// authInfo.toJSONString supplies the whole success payload, with no extra
				// wrapping.
				onLoginFinish(State.SUCCESS, gameObj, authInfo.toJSONString());
			}
			
			@Override
			public void onLoginCancel() {
				onLoginFinish(State.CANCEL, gameObj, String.format("{\"reason\":%s}", "\"Login cancel.\""));
			}
		});
	}
	
	public void TALTEVELCreateRole(final String params) {
		Logger.d("UnityPluginInterface TALTEVELCreateRole params=" + params);
		
		try {
			json = new JSONObject(params);
			// createRoleTime stays 0 when the field is missing, empty or not a whole number, e.g.
			// "12.5" or "abc".
			long createRoleTime = 0;
			
			tempParam = json.optString("createRoleTime");
			if (!TextUtils.isEmpty(tempParam)) {
				try {
					createRoleTime = Long.valueOf(tempParam);
				} catch (Exception e) {
					Logger.e("TALTEVELCreateRole createRoleTime LongFormatException.");
				}
			}
			
			CreateRoleParams crParams = new CreateRoleParams(
					json.optString("userId"),
					json.optString("channelUserId"),
					json.optString("serverId"),
					json.optString("serverName"),
					json.optString("roleId"), 
					json.optString("roleName"),
					createRoleTime,
					json.optString("roleProfession"));
			
			PluginInterface.getInstance().TALTEVELCreateRole(crParams);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void TALTEVELEnterGame(final String params) {
		Logger.d("UnityPluginInterface TALTEVELEnterGame params=" + params);
		
		try {
			json = new JSONObject(params);
			int roleLevel = 0;
			long createRoleTime = 0;
			int vipLevel = 0;
			
			// Each numeric field is read as text and parsed on its own, so one bad value such as
			// roleLevel "abc" leaves only that field at 0 while the others still parse.
			tempParam = json.optString("roleLevel");
			if (!TextUtils.isEmpty(tempParam)) {
				try {
					roleLevel = Integer.valueOf(tempParam);
				} catch (Exception e) {
					Logger.e("TALTEVELEnterGame roleLevel IntegerFormatException.");
				}
			}
			
			tempParam = json.optString("createRoleTime");
			if (!TextUtils.isEmpty(tempParam)) {
				try {
					createRoleTime = Long.valueOf(tempParam);
				} catch (Exception e) {
					Logger.e("TALTEVELEnterGame createRoleTime LongFormatException.");
				}
			}
			
			tempParam = json.optString("vipLevel");
			if (!TextUtils.isEmpty(tempParam)) {
				try {
					vipLevel = Integer.valueOf(tempParam);
				} catch (Exception e) {
					Logger.e("TALTEVELEnterGame vipLevel IntegerFormatException.");
				}
			}
			
			EnterGameParams egParams = new EnterGameParams(
					json.optString("userId"),
					json.optString("channelUserId"),
					json.optString("serverId"),
					json.optString("serverName"),
					json.optString("roleId"),
					json.optString("roleName"),
					roleLevel,
					createRoleTime,
					vipLevel);
			
			// These optional fields are set after construction, and an absent key sets an empty
			// string; the value under roleFaction is the one handed to setRoleGender.
			egParams.setRoleUnion(json.optString("roleUnion"));
			egParams.setRoleBalance(json.optString("roleBalance"));
			egParams.setRoleCareer(json.optString("roleCareer"));
			egParams.setRoleGender(json.optString("roleFaction"));
			
			PluginInterface.getInstance().TALTEVELEnterGame(egParams);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void TALTEVELLogout(final String gameObj, final String params) {
		Logger.d("UnityPluginInterface TALTEVELLogout gameObj=" + gameObj + ", params=" + params);
		
		// params goes to the SDK unparsed, and the listener has only a success callback, so Unity
		// hears nothing unless logout succeeds.
		PluginInterface.getInstance().TALTEVELLogout(mActivity, params, new Listener.LogoutListener() {
			@Override
			public void onLogoutSuccess() {
				onLogoutFinish(State.SUCCESS, gameObj, String.format("{\"reason\":%s}", "\"Logout success.\""));
			}
		});
	}
	
	public void TALTEVELPay(final String gameObj, final String amount, final String coustomInfo,
			final String productName, final String productId, final String ext) {
		Logger.d("UnityPluginInterface TALTEVELPay gameObj=" + gameObj + ", amount=" + amount + ", coustomInfo=" 
				+ coustomInfo + ", productName=" + productName + ", productId=" + productId + ", ext=" + ext);
		
		try {
			// A malformed ext falls back to an empty object, so the payment still proceeds, with
			// productDesc, goodsNum and notifyUrl as empty strings.
			json = new JSONObject(ext);
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		
		// amount, goodsNum and the other values stay strings; only payChannel is converted to a
		// number.
		PayParams pParams = new PayParams(amount, coustomInfo, 
				productName, productId, json.optString("productDesc"), json.optString("goodsNum"));
		
		pParams.setNotifyUrl(json.optString("notifyUrl"));
		
		// payChannel is applied only when it is present and numeric; the catch also covers
		// setPayChannel failing, so "abc" is logged as a warning and no channel is set.
		tempParam = json.optString("payChannel");
		if (!TextUtils.isEmpty(tempParam)) {
			try {
				int payChannel = Integer.valueOf(tempParam);
				pParams.setPayChannel(payChannel);
			} catch (Exception e) {
				Logger.w("TALTEVELPay payChannel IntegerFormatException or not find setPayChannel method.");
			}
		}
		
		PluginInterface.getInstance().TALTEVELPay(mActivity, pParams, new Listener.PayListener() {
			@Override
			public void onPaySuccess(PayInfo payInfo) {
				onPayFinish(State.SUCCESS, gameObj, payInfo.toJSONString());
			}
			
			@Override
			public void onPayFailed(String reason) {
				onPayFinish(State.FAILED, gameObj, String.format("{\"reason\":%s}", JSONObject.quote(reason)));
			}
			
			@Override
			public void onPayCancel() {
				// Cancel and fixed-outcome payloads use literal reason strings that are already
				// quoted, so they skip JSONObject.quote.
				onPayFinish(State.CANCEL, gameObj, String.format("{\"reason\":%s}", "\"Pay cancel.\""));
			}
		});
	}
	
	public void TALTEVELUpdateLevel(final String params) {
		Logger.d("UnityPluginInterface TALTEVELUpdateLevel params=" + params);
		
		try {
			json = new JSONObject(params);
			int roleLevel = 0;
			int vipLevel = 0;
			
			tempParam = json.optString("roleLevel");
			if (!TextUtils.isEmpty(tempParam)) {
				try {
					roleLevel = Integer.valueOf(tempParam);
				} catch (Exception e) {
					Logger.e("TALTEVELUpdateLevel roleLevel IntegerFormatException.");
				}
			}
			
			tempParam = json.optString("vipLevel");
			if (!TextUtils.isEmpty(tempParam)) {
				try {
					vipLevel = Integer.valueOf(tempParam);
				} catch (Exception e) {
					Logger.e("TALTEVELUpdateLevel vipLevel IntegerFormatException.");
				}
			}
			
			// Unlike EnterGame, union and balance are constructor arguments here rather than
			// setters.
			RoleUpdateParams urParams = new RoleUpdateParams(
					json.optString("roleId"),
					json.optString("roleName"),
					roleLevel,
					vipLevel,
					json.optString("roleUnion"),
					json.optString("roleBalance"));
			
			PluginInterface.getInstance().TALTEVELUpdateLevel(urParams);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Forwards params untouched with no listener, so no result goes back to Unity;
	 * TALTEVELEnterBBS works the same way.
	 */
	public void TALTEVELUserCenter(final String params) {
		Logger.d("UnityPluginInterface TALTEVELUserCenter params=" + params);
		
		PluginInterface.getInstance().TALTEVELUserCenter(mActivity, params);
	}
	
	public void TALTEVELEnterBBS(final String params) {
		Logger.d("UnityPluginInterface TALTEVELEnterBBS params=" + params);
		
		PluginInterface.getInstance().TALTEVELEnterBBS(mActivity, params);
	}
	
	public void TALTEVELExit(final String gameObj) {
		Logger.d("UnityPluginInterface TALTEVELExit gameObj=" + gameObj);
		
		// Exit reports only success or cancel; there is no failure outcome.
		PluginInterface.getInstance().TALTEVELExit(mActivity, new Listener.ExitListener() {
			@Override
			public void onExitSuccess() {
				onExitFinish(State.SUCCESS, gameObj, String.format("{\"reason\":%s}", "\"Exit success.\""));
			}
			
			@Override
			public void onExitCancel() {
				onExitFinish(State.CANCEL, gameObj, String.format("{\"reason\":%s}", "\"Exit cancel.\""));
			}
		});
	}
	
}
