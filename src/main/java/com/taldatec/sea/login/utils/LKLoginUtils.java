/*
 * Static entry point for a host game: setup, login screen, user center, customer service, logout,
 * quit and the floating bar. LKInit must run first, because it stores the init listener,
 * initializes Logger and SPUtils, copies the bean's game id, URLs and version into Config, and
 * creates the floating bar when the bean asks for it. The other methods work on that shared static
 * state. LKLogin keeps the listener for the login screen to fetch through getLoginListener, and
 * the float methods check SPUtils' login and show-bar flags. LKLogout and LKQuit clear the login
 * flag. checkBindState posts the device and game id and stores a login type from the reply.
 */
package com.taldatec.sea.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.Gson;
import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.google.GoogleAuth;
import com.taldatec.sea.login.google.GoogleInitListener;
import com.taldatec.sea.login.interf.LKExitListener;
import com.taldatec.sea.login.interf.LKInitListener;
import com.taldatec.sea.login.interf.LKLoginListener;
import com.taldatec.sea.login.interf.LKLogoutListener;
import com.taldatec.sea.login.interf.LKSwitchListener;
import com.taldatec.sea.login.model.GameInfo;
import com.taldatec.sea.login.model.LoginInitBean;
import com.taldatec.sea.login.view.impl.LKAccountActivity;
import com.taldatec.sea.login.view.impl.LKQuestionReportActivity;
import com.taldatec.sea.login.view.impl.LKUserCenterActivity;
import com.taldatec.sea.login.widget.NewLKFloatingBar;
import com.lk.facebook.utils.FBClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description
 * SDK对开发者的主要接口
 * ---------------------------------------------------------------------------
 * LKInit                                                                    //初始化登录SDK
 * LKLogin                                                                //登录
 * LKLogout                                                                //登出帐号
 * LKUserCenter                                                         //进入用户中心
 * LKQuit                                                                //退出游戏
 * getLoginListener                                                  //登录回调
 * ---------------------------------------------------------------------------
 */
public class LKLoginUtils {
    /**
     * Set only when Google init reports back after LKInit, so it stays null until then.
     */
    public static GoogleSignInClient mGoogleSignInClient;
    /**
     * Replaced by each LKLogin call; getLoginListener returns the most recent one.
     */
    private static LKLoginListener loginListener;
    /**
     * 切换账号回调
     */
    private static LKSwitchListener switchListener;
    /**
     * 初始化回调
     */
    private static LKInitListener initListener;
    /**
     * 是否是第一次显示浮标按钮
     */
    public static boolean mIsFirstInitFloatBtn = false;
    /**
     * 主页浮标的类
     */
    public static NewLKFloatingBar newLKFloatingBar;

    /**
     * 获取登录监听器
     */
    public static LKLoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * 获取初始化回调
     *
     * @return
     */
    public static LKInitListener getInitListener() {
        return initListener;
    }

    public static LKSwitchListener getSwitchListener() {
        return switchListener;
    }

    public static void setSwitchAccountListener(LKSwitchListener listener) {
        switchListener = listener;
    }

    /**
     * SDK初始化
     */
    public static void LKInit(Activity context, LoginInitBean bean, final LKInitListener listener) {
        initListener = listener;
        Logger.init(context);
        SPUtils.init(context);
        String gameId = bean.getGameId();
        // An empty game id is only logged, and setup continues with it.
        if (TextUtils.isEmpty(gameId)) {
            Logger.i("gameId is empty !");
        }
        Config.gameId = gameId;
        Config.BASE_URL = bean.getBaseUrl();
        Config.clauseUrl = bean.getClauseUrl();
        Config.VERSION = bean.getSdkVersion();
        // Runs only after the bean's values have been copied into Config.
        Config.initServerUrl();

        SPUtils.setShowBar(bean.isShowbar());
        SPUtils.setShowBarService(bean.isShowbarService());
        if (bean.isShowbar()) {
            // Screen size and orientation are stored once at init and are not updated here later.
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            SPUtils.setScreenHeight(dm.heightPixels);
            SPUtils.setScreenWidth(dm.widthPixels);
            int orientation = context.getResources().getConfiguration().orientation;
            SPUtils.setOrientation(orientation);

            // The bar exists only when showbar is set, which is why every float method below
            // checks for null.
            newLKFloatingBar = NewLKFloatingBar.create(context, 3);
            Config.isShowbarService = bean.isShowbarService();
        }

        // The host is told setup has finished before the Facebook and Google setup calls run, so
        // mGoogleSignInClient may still be null then.
        listener.onInitFinish();
        FBClient.getInstance().init(context);
        GoogleAuth.getInstance().gooleAuthInit(context, new GoogleInitListener() {
            @Override
            public void initFinish(GoogleSignInAccount account, GoogleSignInClient signInClient) {
                LKLoginUtils.mGoogleSignInClient = signInClient;
                Logger.i("googleAuth init finish");
            }
        });
    }

    public static void LKLogin(Activity context, LKLoginListener listener) {
        Logger.i("打开登录页");
        loginListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, LKAccountActivity.class);
        // The login screen's result comes back to the host Activity's onActivityResult with
        // request code 1.
        context.startActivityForResult(intent, 1);
    }

    public static void LKUserCenter(Activity context) {
        Logger.i("进入用户中心");
        Intent intent = new Intent(context, LKUserCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Despite the name, this stores the four values into GameInfo's static fields and returns
     * nothing.
     */
    public static void getGameInfo(String gameId, String gameRole, String playerId, String gameServer) {
        GameInfo.gameId = gameId;
        GameInfo.gameRole = gameRole;
        GameInfo.playerId = playerId;
        GameInfo.gameServer = gameServer;
    }

    public static void LKCustomerService(Activity activity) {
        // If the user is not logged in, the call does nothing and gives no feedback.
        if (SPUtils.isLogin()) {
            Intent intent = new Intent(activity, LKQuestionReportActivity.class);
            activity.startActivity(intent);
        }

    }

    /**
     * SDK登出
     */
    public static void LKLogout(Activity context, LKLogoutListener listener) {
        Log.i("LKSEA", "登出账号");
        SharedPrefUtil.putBoolean(context, "autoLogin", false);
        Toast.makeText(context, "logout", Toast.LENGTH_SHORT).show();
        SPUtils.setLogin(false);
        // The hide is posted to the main looper, so logout may be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (newLKFloatingBar != null) {
                    newLKFloatingBar.hide();
                }
            }
        });
        FBClient.getInstance().release();
        // listener may be null here, but LKQuit requires a non-null one.
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * 退出游戏
     */
    public static void LKQuit(LKExitListener listener) {

        SPUtils.setLogin(false);
        listener.onExit();
    }

    /**
     * 显示浮标
     */
    public static void showFloat() {
        //判断是否是第一次调用显示浮标,如果是false，则这次调用显示浮标，并将该变量置为true
        //也就是说显示浮标只有在第一次被调用时有效，以后不论调用多少次，显示浮标只会被显示一次。
        if (!mIsFirstInitFloatBtn) {
            // The flag is set even when nothing is shown, so if the first call comes before login,
            // later showFloat calls do nothing; onResume can still show the bar.
            Logger.i("mIsFirstInitFloatBtn :" + mIsFirstInitFloatBtn);
            //标记为已经显示了
            mIsFirstInitFloatBtn = true;
            if (SPUtils.isLogin() && SPUtils.isShowbar() && newLKFloatingBar != null) {
                newLKFloatingBar.show();
            } else {
                Logger.d("Please call login after call showFloat !");
            }
        }

    }

    /**
     * 隐藏浮标
     */
    public static void hideFloat() {
        if (newLKFloatingBar != null) {
            newLKFloatingBar.hide();
        }
    }

    /**
     * 在Activity的onResume中调用
     */
    public static void onResume() {
        // Shows the bar only when logged in, the bar exists, and showbar was enabled at init.
        if (SPUtils.isLogin() && newLKFloatingBar != null) {
            if (SPUtils.isShowbar()) {
                newLKFloatingBar.show();
            }
        }
    }

    /**
     * 在Activity的onPause中调用
     */
    public static void onPause() {
        if (newLKFloatingBar != null && SPUtils.isLogin()) {
            newLKFloatingBar.hide();
        }
    }

    public static void onDestroy() {
        if (newLKFloatingBar != null) {
            newLKFloatingBar.onDestroy();
        }
    }

    public static String getVersion() {
        return Config.VERSION;
    }

    /**
     * 检查绑定信息账号
     *
     * @param context
     */
    private static void checkBindState(Context context) {
        Logger.i("开始检测绑定状态");
        // If encryption throws, "key" stays empty and the request is still sent.
        String key = "";
        try {
            key = RSAUtil.encryptByPublicKey(Config.gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", DeviceUtils.id(context));
        params.put("gameId", Config.gameId);
        params.put("key", key);

        Logger.i(new Gson().toJson(params));
        HttpUtils.getInstance().post(context, Config.CHECK_BIND_URL, params, new CallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // Reply "1" sets login type 1. Any other reply sets 0 unless the stored type
                    // is already 2. A reply that cannot be parsed always sets 0.
                    if ("1".equals(result)) {
                        Logger.i("已绑定，只有facebook登录");
                        SPUtils.setLoginType(1);
                    } else if (2 == SPUtils.getLoginType()) {   //登录类型为2时保持不变
                    } else {
                        Logger.i("未绑定，只有游客登录");
                        SPUtils.setLoginType(0);
                    }
                } catch (Exception e) {
                    SPUtils.setLoginType(0);
                }
            }
        });
    }
}
