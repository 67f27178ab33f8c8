/*
 * Single plugin entry point that a game calls for init, login, logout, exit, pay, account binding,
 * user center, web views, state selection and Facebook invite, share and event tracking. Nearly
 * every method only logs and delegates to the PlatformState singleton, passing the caller's
 * listener through unchanged. Most lifecycle overrides run the BaseInterface version first and
 * then notify PlatformState, so the hosting activity has to forward its callbacks here, as the OK
 * Unity activities do. Facebook sharing is the one method with logic of its own: it checks for the
 * Facebook app and picks link or picture sharing from the share JSON.
 */
package com.taltevel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lk.facebook.listener.FBShareListener;
import com.taltevel.channel.PlatformState;
import com.taltevel.helper.base.BaseInterface;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;
import com.taltevel.utils.FBOpenWebListener;
import com.taltevel.utils.FBSelectListener;

import org.json.JSONObject;

public class PluginInterface extends BaseInterface {

    private PluginInterface() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and exactly once, even under concurrent first calls.
     */
    private static final class PluginInterfaceHolder {

        private static final PluginInterface INSTANCE = new PluginInterface();
    }

    public static final PluginInterface getInstance() {
        return PluginInterface.PluginInterfaceHolder.INSTANCE;
    }

    @Override
    protected void onInit(Activity context, InitParams initParams, Listener.InitListener initListener) {
        Logger.d("onInit...");
        PlatformState.getInstance().init(context, initListener);
    }

    @Override
    public void TALTEVELLogin(Activity activity, final LoginParams loginParams, final Listener.LoginListener listener) {
        Logger.d("login...");
        PlatformState.getInstance().login(activity, loginParams, listener);
    }

    /**
     * Calls the base createRole first and then sends a Facebook registration event, so every role
     * creation is reported as a registration.
     */
    @Override
    protected void createRole() {
        super.createRole();
        Logger.d("createRole...");
        PlatformState.getInstance().facebookTrackEventRegister();
    }

    @Override
    protected void enterGame() {
        // Entering the game only logs; nothing reaches PlatformState.
        Logger.d("enterGame...");
    }

    @Override
    public void TALTEVELLogout(Activity activity, String params, final Listener.LogoutListener listener) {
        Logger.d("logout...");
        PlatformState.getInstance().logout(activity, listener);
    }

    @Override
    public void TALTEVELExit(Activity activity, Listener.ExitListener exitListener) {
        Logger.d("exit...");
        PlatformState.getInstance().exit(activity, exitListener);
    }

    @Override
    public void TALTEVELPay(Activity context, PayParams payParams, Listener.PayListener payListener) {
        // payParams is logged via toString before delegation, so it must not be null.
        Logger.d("Call TALTEVELPay, payParams=" + payParams.toString());
        PlatformState.getInstance().pay(context, payParams, payListener);
    }

    public void TALTEVELOpenWebView(Activity activity, String url, String type, FBOpenWebListener listener) {
        Logger.d("openWebView...");
        // User's static ids are logged for tracing only; PlatformState receives just the activity,
        // url, type and listener.
        Logger.d("gameId=" + User.gameId + ",userId=" + User.channelUserId + ",gatewayId=" + User.serverId + ",url=" + url + ",type=" + type);
        PlatformState.getInstance().openWebView(activity, url, type, listener);
    }

    public void TALTEVELSelectStates(Activity context, FBSelectListener selectListener) {
        Logger.d("selectStates...");
        Logger.d("gameId=" + User.gameId + ",userId=" + User.channelUserId + ",gatewayId=" + User.serverId);
        PlatformState.getInstance().selectStates(context, selectListener);
    }

    public void TALTEVELFacebookAppInviteWithApplinkURL(Activity context, String title, String message, String redirectUri, FBInviteListener fbInviteListener) {
        PlatformState.getInstance().invite(context, title, message, redirectUri, fbInviteListener);
    }

    public void TALTEVELFacebookShare(final Activity activity, final String shareInfo, final FBShareListener listener) {
        Logger.d("facebookShare....");
        // A missing Facebook app only shows a toast on the UI thread; sharing is still attempted
        // below.
        if (!checkApp(activity, "com.facebook.katana")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Please Install Facebook app", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // An empty or null shareInfo does nothing, and the listener is never called.
        if (!TextUtils.isEmpty(shareInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(shareInfo);
                String shareType = jsonObject.optString("shareType");
                // shareType "1" selects link sharing. Any other value, including a missing key
                // (which optString turns into an empty string), selects picture sharing. Both
                // share helpers receive the whole JSON string, not the parsed object.
                if (shareType.equals("1")) {
                    Share.fbShareLink(activity, shareInfo, listener);
                } else {
                    Share.fbSharePicture(activity, shareInfo, listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Malformed JSON, or an exception from the Share helpers, is reported through
                // onShareFailed.
                listener.onShareFailed();
            }
        }
    }

    public void TALTEVELFacebookAppEventsWithEventName(Context context, String eventName, Bundle params) {
        PlatformState.getInstance().fbTrackEvent(context, eventName, params);
    }

    @Override
    public void TALTEVELUserCenter(Activity activity, String params) {
        PlatformState.getInstance().userCenter(activity,params);
    }

    @Override
    public void onStart(Activity activity) {
        // Unlike the other lifecycle hooks, onStart skips the base class and goes straight to
        // PlatformState.
        PlatformState.getInstance().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        PlatformState.getInstance().onStop(activity);
    }
    
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        PlatformState.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        PlatformState.getInstance().onPause(activity);
    }
    

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        PlatformState.getInstance().onDestory(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        // Only the base onCreate runs; PlatformState is not notified of creation.
        super.onCreate(activity);

    }

    public boolean checkApp(Activity activity, String packageName) {
        // Null or empty names return false without asking the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES lets the lookup also match packages uninstalled with their
            // data kept, so true means the package is known, not necessarily installed now; a
            // NameNotFoundException gives false.
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            Logger.d("checkApp " + packageName + " info=" + info);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go only to PlatformState's handler; the base implementation is not
        // called.
        PlatformState.getInstance().handleActivityResult(requestCode, resultCode, data);
    }
    
    public interface BackKeyListener {

        boolean onBackKey();
    }

    @Override
    public void TALTEVELBindAccount(Activity activity, BindAccountListener bindAccountListener) {
        PlatformState.getInstance().bindAccount(activity, bindAccountListener);
    }
}
