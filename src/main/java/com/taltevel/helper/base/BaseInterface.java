/*
 * Base of the aggregated SDK's channel adapters. The game calls the TALTEVEL* entry points and
 * forwards its activity lifecycle; the abstract ones are each channel's own login, logout, exit,
 * pay, user center and binding, while the concrete ones log, record the role in User and then call
 * the hooks onInit, createRole and enterGame. The notify methods are for the adapter to report
 * results: login success stores the channel user id, logout clears it and resets the role, and the
 * rest only log.
 */
package com.taltevel.helper.base;

import android.app.Activity;
import android.content.Intent;

import com.taltevel.helper.BindAccountListener;
import com.taltevel.helper.Listener;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.modle.CreateRoleParams;
import com.taltevel.helper.modle.EnterGameParams;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.modle.RoleUpdateParams;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;

/**
 * 聚合SDK的接口：游戏调用的 TALTEVEL* 方法、游戏 Activity 转发的生命周期，以及渠道实现的钩子。
 * The login and the role are kept in User, so every later call sees them.
 */
public abstract class BaseInterface {

    /**
     * Channel-specific setup, reached through TALTEVELInit after its log line.
     */
    protected abstract void onInit(Activity activity, InitParams initParams, Listener.InitListener initListener);

    public abstract void TALTEVELLogin(Activity activity, LoginParams loginParams, Listener.LoginListener listener);

    public abstract void TALTEVELLogout(Activity activity, String params, Listener.LogoutListener listener);

    public abstract void TALTEVELExit(Activity activity, Listener.ExitListener exitListener);

    public abstract void TALTEVELPay(Activity activity, PayParams payParams, Listener.PayListener payListener);

    public abstract void TALTEVELUserCenter(Activity activity, String params);

    public abstract void TALTEVELBindAccount(Activity activity, BindAccountListener bindAccountListener);

    /** Called after the role's ids are kept in User. */
    protected abstract void enterGame();

    public void TALTEVELInit(Activity activity, InitParams initParams, Listener.InitListener initListener) {
        Logger.d("TALTEVELInit " + initParams);
        onInit(activity, initParams, initListener);
    }

    public void TALTEVELCreateRole(CreateRoleParams params) {
        Logger.d("TALTEVELCreateRole " + params);
        // Both ids are stored before the hook runs, so createRole reads the new role from User.
        User.serverId = params.getServerId();
        User.roleId = params.getRoleId();
        createRole();
    }

    /** Called after the new role's ids are kept in User. */
    protected void createRole() {
        // The default only logs; an override can report the new role to its channel.
        Logger.d("role created: serverId=" + User.serverId + ", roleId=" + User.roleId);
    }

    public void TALTEVELEnterGame(EnterGameParams params) {
        Logger.d("TALTEVELEnterGame " + params);
        // Entering with another role overwrites both ids, so User holds the role last entered or
        // created.
        User.serverId = params.getServerId();
        User.roleId = params.getRoleId();
        enterGame();
    }

    public void TALTEVELUpdateLevel(RoleUpdateParams params) {
        Logger.d("TALTEVELUpdateLevel " + params);
        // A level update changes only roleId; serverId stays as the last create or enter set it.
        User.roleId = params.getRoleId();
    }

    /** This channel has no forum. */
    public void TALTEVELEnterBBS(Activity activity, String params) {
        Logger.d("TALTEVELEnterBBS: no BBS in this channel");
    }

    public void notifyLoginSuccess(AuthInfo authInfo) {
        // Only the channel user id is kept; the rest of authInfo is not stored.
        User.channelUserId = authInfo.getChannelUserId();
        Logger.i("notifyLoginSuccess channelUserId=" + User.channelUserId);
    }

    public void notifyLoginFailed(String reason) {
        Logger.i("notifyLoginFailed " + reason);
    }

    public void notifyPaySuccess(PayInfo payInfo) {
        Logger.i("notifyPaySuccess " + payInfo);
    }

    public void notifyPayFailed(String reason) {
        Logger.i("notifyPayFailed " + reason);
    }

    /** The user and the role are gone with the login. */
    public void notifyLogout() {
        User.channelUserId = "";
        // The role ids go back to "0" rather than empty, so code reading them after logout sees
        // "0".
        User.serverId = "0";
        User.roleId = "0";
        Logger.i("notifyLogout");
    }

    public void onCreate(Activity activity) {
        // Logger gets the application context, which lives longer than this activity.
        Logger.init(activity.getApplicationContext());
        Logger.d("onCreate " + activity.getClass().getSimpleName());
    }

    public void onStart(Activity activity) {
        // These lifecycle hooks only log the activity's class name; a channel overrides the ones
        // it needs.
        Logger.d("onStart " + activity.getClass().getSimpleName());
    }

    public void onRestart(Activity activity) {
        Logger.d("onRestart " + activity.getClass().getSimpleName());
    }

    public void onResume(Activity activity) {
        Logger.d("onResume " + activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        Logger.d("onPause " + activity.getClass().getSimpleName());
    }

    public void onStop(Activity activity) {
        Logger.d("onStop " + activity.getClass().getSimpleName());
    }

    public void onDestroy(Activity activity) {
        Logger.d("onDestroy " + activity.getClass().getSimpleName());
    }

    public void onNewIntent(Intent intent) {
        Logger.d("onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two codes are logged, not the returned Intent.
        Logger.d("onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only requestCode is logged, not the permissions or their results.
        Logger.d("onRequestPermissionsResult requestCode=" + requestCode);
    }
}
