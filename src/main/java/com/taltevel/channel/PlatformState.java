/*
 * Connects a game-facing Listener API to the login library, Google Play billing, the Facebook SDK
 * and app-event logging, through one shared singleton. init must run first: it stores the Activity
 * that later calls use, reads is_release from property.cfg and, on the UI thread, sets up billing,
 * FBClient, GlobalUtils, the AppEventsLogger and the login library, whose callbacks go back to the
 * init listener. login, pay, logout, bindAccount and invite each start a flow that reports to the
 * caller's listener and, for login and pay, also to PluginInterface. pay leaves payWay,
 * payListener and molPayParams behind so that handleActivityResult can route results from started
 * activities. selectStates and submitData post signed, Base64-wrapped JSON on background threads.
 */
package com.taltevel.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.google.gson.Gson;
import com.taldatec.bc.na.google.R;
import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;
import com.taldatec.okhttp.utils.ErrorCodeUtils;
import com.taldatec.sdk.googleplay.pay.GooglePayMain;
import com.taldatec.sdk.googleplay.pay.LKPayListener;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.interf.LKInitListener;
import com.taldatec.sea.login.interf.LKLoginListener;
import com.taldatec.sea.login.interf.LKLogoutListener;
import com.taldatec.sea.login.interf.LKSwitchListener;
import com.taldatec.sea.login.model.LoginInitBean;
import com.taldatec.sea.login.model.UserInfo;
import com.taldatec.sea.login.utils.DeviceUtils;
import com.taldatec.sea.login.utils.LKLoginUtils;
import com.taldatec.sea.login.utils.RSAUtil;
import com.taldatec.sea.login.utils.SPUtils;
import com.lk.facebook.listener.FBSignListener;
import com.lk.facebook.utils.FBClient;
import com.taltevel.helper.BindAccountListener;
import com.taltevel.helper.FBInviteListener;
import com.taltevel.helper.Listener;
import com.taltevel.helper.PlayMainActivity;
import com.taltevel.helper.PluginInterface;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.BindInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;
import com.taltevel.utils.FBOpenWebListener;
import com.taltevel.utils.FBSelectListener;
import com.taltevel.utils.GlobalUtils;
import com.taltevel.utils.WebMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google的平台，负责初始化，登录，支付等接口调用
 *
 */
public class PlatformState {
    /**
     * Tag used by the android.util.Log calls; most other logging goes through Logger.
     */
    private String TAG = "LK_Platform";

    /**
     * Request code passed to startActivityForResult in payByMol and matched again in
     * handleActivityResult, so both sides change together if this value changes.
     */
    protected static final int requestCode = 101;

    /**
     * Created eagerly at class load, so every caller shares the instance fields below, including
     * the stored Activity and the state of the last pay call.
     */
    private static final PlatformState _instance = new PlatformState();

    public static PlatformState getInstance() {
        return _instance;
    }

    /**
     * Set only by init. getPropertyParam opens assets through it and payByMol launches from it, so
     * both depend on init having run. onResume uses it as the sign that init has happened.
     */
    private Activity mActivity;

    /**
     * Kept so that the switch-account callback registered inside init can reach the game after
     * init returns.
     */
    private Listener.InitListener mInitListener;
    
    public void init(Activity activity, final Listener.InitListener listener) {
        Log.i(TAG, "lk_sdk_init");
        mInitListener = listener;
        mActivity = activity;
        // Must come after mActivity is assigned, because getPropertyParam reads assets through it.
        // A missing key returns null and a missing file returns "", and both make the flag false.
        // Only the exact lowercase "true" sets it.
        isReleaseEnvir = ("true".equals(getPropertyParam("is_release")))?true:false;

        // The setup below runs on the UI thread. If init is called from another thread, init
        // returns before logger and the libraries exist.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //GooglePlay初始化
                GooglePayMain.getInstance().initGooglePlay(mActivity);
                //FB初始化
                FBClient.getInstance().init(activity);
                //全局配置初始化
                GlobalUtils.init(activity);
                // Shared by every fbTrackEvent and facebookTrackEvent* call. Before this line runs
                // it is null, and those methods catch the resulting exception and drop the event.
                logger = AppEventsLogger.newLogger(activity);
                //登录初始化
                LoginInitBean loginInitBean = new LoginInitBean();
                // IS_DEBUG equal to "true" in any letter case picks the test base URL. Any other
                // value, including null, picks the production URL.
                String baseUrl = "true".equalsIgnoreCase(GlobalUtils.IS_DEBUG)? GlobalUtils.BASE_URL_TEST : GlobalUtils.BASE_URL;
                // Case-insensitive like the debug check. Values other than "true" turn the
                // floating bar off, and so does the service flag on the next line.
                boolean isShowBar = "true".equalsIgnoreCase(GlobalUtils.FLOATING_BAR)? true : false;
                boolean isShowBarService = "true".equalsIgnoreCase(GlobalUtils.FLOATING_BAR_SERVICE);

                loginInitBean.setBaseUrl(baseUrl);
                loginInitBean.setClauseUrl(GlobalUtils.CLAUSE_URL);
                loginInitBean.setGameId(GlobalUtils.CP_GAME_ID);
                loginInitBean.setShowbar(isShowBar);
                loginInitBean.setShowbarService(isShowBarService);
                loginInitBean.setSdkVersion(Config.VERSION);

                Logger.i("登录初始化参数:"+loginInitBean.toString());
                // LKInit reports back asynchronously. Success gives the game an InitInfo with both
                // flags false, and failure passes the library's message through unchanged.
                LKLoginUtils.LKInit(activity, loginInitBean, new LKInitListener() {

                    @Override
                    public void onLogoutSuccess() {
                        // Logout that begins inside the login library's own UI reaches the game
                        // through the init listener, not through logout().
                        listener.onLogoutSuccess();
                    }

                    @Override
                    public void onInitFinish() {
                        if (listener != null) {
                            InitInfo initInfo = new InitInfo(false, false);
                            listener.onInitSuccess(initInfo);
                        }
                    }

                    @Override
                    public void onInitFailed(String errorMsg) {
                        if (listener != null) {
                            listener.onInitFailed(errorMsg);
                        }
                    }
                });

                // Registered once during init. A successful account switch is wrapped as an
                // AuthInfo and sent to mInitListener. A failed switch is not passed on.
                LKLoginUtils.setSwitchAccountListener(new LKSwitchListener() {

                    @Override
                    public void onSwitchSuccess(String uid, String token) {
                        AuthInfo authInfo = new AuthInfo(uid, token);
                        mInitListener.onSwitchAccountSuccess(authInfo);
                    }

                    @Override
                    public void onSwitchFailed(String msg) {

                    }
                });

            }
        });
    }

    /**
     * Runs the whole decision on the UI thread. Guest logins use this class's own HTTP calls, and
     * every other type goes through the login library's UI.
     */
    public void login(final Activity activity, final LoginParams params, final Listener.LoginListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "begin_login!");
                Logger.i("登录类型：" + params.toString());
                if (params.getLoginType() == LoginParams.LoginType.GUEST) {
                    // SPUtils holds the first-login flag. registerByGuest clears it only after it
                    // saves the new guest account, so the flag decides between registering and
                    // logging in again.
                    boolean isTouristFirst = SPUtils.isFirstLogin();
                    Log.i(TAG, "是否第一次登陆：" + isTouristFirst);

                    if (!isTouristFirst) {
                        // Reads back the account that registerByGuest saved. touristLogin runs
                        // only when such a row exists.
                        UserInfo userInfo = DBUtil.getInstance(activity).queryTouristUser();
                        if (userInfo != null) {
                            touristLogin(activity, userInfo.getAccount(), userInfo.getPassword(), listener);
                        }
                    } else {
                        registerByGuest(activity, listener);
                    }
                } else {
                    // FB and GUEST_FB store their type name in SPUtils before LKLogin starts.
                    // Other non-guest types go to LKLogin without storing anything.
                    if (params.getLoginType() == LoginParams.LoginType.FB) {
                        SPUtils.setLoginParams("FB");
                    } else if (params.getLoginType() == LoginParams.LoginType.GUEST_FB) {
                        SPUtils.setLoginParams("GUEST_FB");
                    }
                    // Each outcome is reported twice: once to the caller's listener and once
                    // through PluginInterface for the aggregating layer.
                    LKLoginUtils.LKLogin(activity, new LKLoginListener() {
                        @Override
                        public void onLoginSuccess(String uid, String token, String fbUserid) {
                            AuthInfo authInfo = new AuthInfo(uid, token);
                            //聚合登录中的FB用户ID
                            authInfo.setThirdUserId(fbUserid);
                            Log.i("LK", "-------uid:" + uid);
                            // The caller receives the AuthInfo with the third-party user id
                            // already set.
                            listener.onLoginSuccess(authInfo);

                            Logger.i("authInfo:"+authInfo.toString());
                            //回调出去聚合SDK登录成功
                            PluginInterface.getInstance().notifyLoginSuccess(authInfo);
                            Logger.i("login success");
                            // Records the login_success app event with an empty parameter bundle.
                            fbTrackEvent(activity, "login_success", new Bundle());
                        }

                        @Override
                        public void onLoginFailed(String msg) {
                            // The caller's listener gets onLoginCancel for a failure as well,
                            // while PluginInterface receives the library's failure message.
                            listener.onLoginCancel();
                            //登录失败，回调出去
                            PluginInterface.getInstance().notifyLoginFailed(msg);
                            Logger.i(msg);
                        }

                        @Override
                        public void onLoginCancel() {
                            listener.onLoginCancel();
                            //登录取消，回调出去
                            PluginInterface.getInstance().notifyLoginFailed("Login cancle!");
                            Logger.i("onLoginCancel");
                        }
                    });

                }
            }
        });

    }
    /**
     * Read from property.cfg on each pay call. handleActivityResult checks it to decide whether
     * billing receives activity results. It stays null until the first pay.
     */
    private String payWay;
    /**
     * The listener from the latest pay call. Google callbacks and handleActivityResult report
     * through this field, not through the listener argument of the call that started the payment.
     */
    private Listener.PayListener payListener;
    /**
     * Parameters of the latest pay call. handleActivityResult builds the success PayInfo from them
     * when the payment activity returns.
     */
    private PayParams molPayParams;
    /**
     * Loaded from the publicKey property on every pay call. In this class it is only logged.
     */
    private String rsaKey;
    //是否是正式打包的环境，true则是正式环境；用于米趴渠道
    private boolean isReleaseEnvir = true;
    
    /**
     * Loads assets/property.cfg fresh on every call and returns the value for key. The result is
     * "" when the file cannot be opened or any other exception occurs, and null when the file
     * loads but has no such key.
     */
    private String getPropertyParam(String key){
    	String value = "";
    	Properties prop = new Properties();
		// Try-with-resources closes the asset stream whether or not loading succeeds.
		try (InputStream in = mActivity.getAssets().open("property.cfg")) {
			prop.load(in);
			value = prop.getProperty(key);
		} catch (IOException e) {
			Log.e("LK_Platform", "not find property.cfg file on assets dir !");
			e.printStackTrace();
		}catch (Exception e) {
			Log.e("LK_Platform", "Exception: not find publicKey or  on property.cfg file !");
		}
    	return value;
    	
    }
    /**
     * Stores the listener and params for later callbacks, logs the add-to-cart event, then picks a
     * payment route from the lk_America_pay_method property.
     */
    public void pay(Activity activity, final PayParams payParams, final Listener.PayListener listener) {
        payListener = listener;
        molPayParams = payParams;
        // Logged before any route is chosen, so it fires for every pay way. The "mol" route logs
        // it a second time inside payByMol.
        facebookTrackEventAddPay(payParams.getAmount(), payParams.getProductName(), payParams.getProductId());
        // Re-read from assets on every payment. The accepted values are "mol", "google", "amazon"
        // and "psc". Any other value, or null when the key is absent, matches no branch.
        payWay = getPropertyParam("lk_America_pay_method");
        rsaKey = getPropertyParam("publicKey");
        Logger.i("支付方式："+payWay+"，公钥："+rsaKey);
        // The "mol" route posts to the Activity stored by init. The other routes post to the
        // activity argument.
        if ("mol".equals(payWay)) {
        	//米趴
        	mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The result comes back later through handleActivityResult under requestCode.
					payByMol(payParams);
				}
			});
		} else if ("google".equals(payWay)) {
			//Google
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					payByGoogle(activity, payParams);
				}
			});
			
		} else if ("amazon".equals(payWay)) {
			//亚马逊
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					payByAmazon(payParams);
				}
			});
		} else if ("psc".equals(payWay)) {
			//PSC
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
    }
    
    
    /**
     * Passes the order to PlayMainActivity as intent extras and starts it for a result. The host
     * Activity must forward onActivityResult to handleActivityResult, or no pay callback follows.
     */
    private void payByMol(PayParams payParams) {
    	Intent intent = new Intent(mActivity, PlayMainActivity.class);
    	intent.putExtra("amount", payParams.getAmount());
    	intent.putExtra("productId", payParams.getProductId());
    	intent.putExtra("productName", payParams.getProductName());
    	// productDesc is filled with the product name, not with getProductDesc.
    	intent.putExtra("productDesc", payParams.getProductName());
		intent.putExtra("goodsNum", payParams.getGoodsNum());
		intent.putExtra("gameCustomInfo", payParams.getAttach());
    	// Passes on the is_release flag that init read from property.cfg.
    	intent.putExtra("isReleaseEnvir", isReleaseEnvir);
    	facebookTrackEventAddPay(payParams.getAmount(), payParams.getProductName(), payParams.getProductId());
    	// Uses mActivity as well, so the launch requires init to have run.
    	mActivity.startActivityForResult(intent, requestCode);
    }
    
    
    /**
     * Hands the purchase to GooglePayMain together with the identity fields in the static User
     * class, read as they stand at call time.
     */
    private void payByGoogle(Activity activity, final PayParams payParams) {

        Logger.i("channelUserId:" + User.channelUserId + ",serverId:" + User.serverId + ",gameId:" + User.gameId + ",roleId:" + User.roleId);
        Logger.i("ProductId:" + payParams.getProductId() + ",ProductName:" + payParams.getProductName() + ",getAttach:" + payParams.getAttach() + ",ProductDesc:" + payParams.getProductDesc());
        GooglePayMain.getInstance().pay(payParams.getProductId(), User.channelUserId, User.serverId, User.gameId, User.roleId, payParams.getProductName(), "", payParams.getAttach(), payParams.getProductDesc(),new LKPayListener() {
            @Override
            public void onSuccess(String purchaseJson) {
                Logger.i("pay Success...");
                // The success path logs the payment event and builds PayInfo from the request
                // params. purchaseJson is not used.
                PlatformState.getInstance().facebookTrackEventPay(payParams.getAmount(), payParams.getProductName(), payParams.getProductId());
                PayInfo payInfo = new PayInfo(payParams.getAmount(), payParams.getAttach(), payParams.getProductId(), payParams.getProductName(), "", payParams.getGoodsNum());
                // Goes to the payListener field, which holds the listener of the most recent pay
                // call.
                payListener.onPaySuccess(payInfo);
                PluginInterface.getInstance().notifyPaySuccess(payInfo);
            }

            @Override
            public void onFailed(int errorCode) {
                Logger.i("pay Failed...");
                // The numeric billing error is turned into text as "code:" followed by the number,
                // and both the caller and PluginInterface receive that text.
                payListener.onPayFailed("code:" + errorCode);
                PluginInterface.getInstance().notifyPayFailed("code:" + errorCode);
                // Only the failure path logs fb_pay_fail. Cancellation logs no event.
                fbTrackEvent(activity, "fb_pay_fail", new Bundle());
            }

            @Override
            public void onCancel(final String errorMsg) {
                Logger.i("pay onCancel...");
                // The caller sees a cancel, while PluginInterface gets it as a failure carrying
                // the billing message.
                payListener.onPayCancel();
                PluginInterface.getInstance().notifyPayFailed(errorMsg);
            }
        });

    }
    
    
    
    private void payByAmazon(final PayParams payParams) {
    }



    /**
     * Logout runs through the login library on the UI thread. Its onLogout callback reaches both
     * the caller and PluginInterface.
     */
    public void logout(final Activity activity, final Listener.LogoutListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LKLoginUtils.LKLogout(activity, new LKLogoutListener() {
                    @Override
                    public void onLogout() {
                        Logger.i(TAG, "logout!");
                        listener.onLogoutSuccess();
                        //退出登录，回调出去
                        PluginInterface.getInstance().notifyLogout();

                    }
                });
            }
        });
    }

    /**
     * The extra argument is not read. The user center comes entirely from the login library.
     */
    public void userCenter(Activity activity, String extra) {
        Logger.i("open userCenter...");
        LKLoginUtils.LKUserCenter(activity);
    }

    /**
     * Reports success at once, without releasing anything. Cleanup is done in onDestory.
     */
    public void exit(Activity activity, Listener.ExitListener listener) {
        Logger.i("exit...");
        listener.onExitSuccess();
    }

    /**
     * 打开webview，并提交对应类型的数据
     */
    public void openWebView(final Activity activity, final String url, final String type, FBOpenWebListener fbOpenWebListener) {
        // Starts WebMainActivity with the url, notifies the listener as soon as the launch is
        // requested (not when the page loads), then submits type on a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent webMain = new Intent();
                webMain.setClass(activity, WebMainActivity.class);
                webMain.putExtra("url", url);
                activity.startActivity(webMain);
                fbOpenWebListener.onOpenWebFinish();
                submitData(activity, type);
            }
        });

    }

    /**
     * facebook新用户查询接口，查询结果通过fbSelectListener返回
     */
    public void selectStates(final Activity activity, FBSelectListener fbSelectListener) {

        //用线程来处理网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread because HttpURLConnection must not block the UI thread.
                // Every exception lands in the outer catch and results in no callback.
                try {
                    InputStream is = null;
                    // The endpoint comes from Helper.getPrePayUrl under the select_url key.
                    String select_url = Helper.getPrePayUrl(activity, "select_url");
                    Logger.i("selectStates URL : " + select_url);

                    URL url = new URL(select_url);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // Read timeout is 10 seconds and connect timeout is 15 seconds. Going past
                    // either throws into the outer catch.
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    // Opening the output stream connects, so the URL and method must be set before
                    // this line.
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                    // The signing key is loaded from assets/ok_config.cfg again on every request.
                    // If the file is missing, the Properties object stays empty.
                    Properties prop = new Properties();
                    String signKey = "";
                    try {
                        prop.load(activity.getAssets().open("ok_config.cfg"));
                    } catch (IOException e) {
                        Logger.e("not find ok_config.cfg file on assets dir !");
                        e.printStackTrace();
                    }
                    try {
                        signKey = prop.getProperty("sign.key");
                        Logger.i("signKey loaded");
                    } catch (Exception e) {
                        Logger.e("Exception: not find sign.key  on ok_config.cfg file !");
                    }

                    // 签名原文：uid + gatewayId + gameId + sign.key
                    String signText = User.channelUserId + User.serverId + User.gameId + signKey;
                    // Example: uid "u1", serverId "s2", gameId "g3" and key K give MD5("u1s2g3K").
                    // The server must join the same fields in the same order to verify the
                    // request.
                    String md5Sign = Helper.MD5.getMD5(signText);
                    // The body fields are gameid (lowercase), uid, gatewayId and sign, matching
                    // the inputs used for the signature.
                    JSONObject subJson = new JSONObject();
                    subJson.put("gameid", User.gameId);
                    subJson.put("uid", User.channelUserId);
                    subJson.put("gatewayId", User.serverId);
                    subJson.put("sign", md5Sign);

                    byte[] jsonBytes = null;
                    try {
                        jsonBytes = subJson.toString().getBytes("utf-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    // Base64.DEFAULT inserts line breaks every 76 characters and adds a trailing
                    // newline. URLEncoder below encodes those along with '+', '/' and '='.
                    String baseSubJson = Base64.encodeToString(jsonBytes, Base64.DEFAULT);
                    Logger.i("subJson=" + subJson);

                    // The form body has a single field, data, holding the URL-encoded Base64 of
                    // the JSON.
                    String data = "data=" + URLEncoder.encode(baseSubJson, "UTF-8");
                    dos.write(data.getBytes("utf-8"));
                    dos.flush();

                    // getResponseCode sends the request and blocks until the status line arrives.
                    int code = conn.getResponseCode();

                    Logger.i("The responseCode is: " + code);
                    // Only HTTP 200 reads the body and calls the listener. Other statuses finish
                    // without any callback.
                    if (code == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // read returns -1 at end of stream, which ends the loop. The body is
                        // gathered in 1024-byte chunks.
                        while ((len = is.read(buffer)) > 0) {
                            bos.write(buffer, 0, len);
                        }
                        byte[] responseBytes = bos.toByteArray();
                        String result = new String(responseBytes, "utf-8");

                        Logger.i("result=" + result);
                        // Delivers the raw UTF-8 body on this background thread. The listener must
                        // switch to the UI thread itself before touching views.
                        fbSelectListener.onSelect(result);
                    }
                    // Cleanup runs only when no exception came first.
                    conn.disconnect();
                    if (is != null) {
                        is.close();
                    }
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * 向主服务器提交指定类型的数据
     */
    public void submitData(final Activity activity, final String type) {
        //用线程来处理网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the same request shape as selectStates. The differences are the sub_url
                // endpoint, type inside both the signature and the JSON, and a response that is
                // only logged.
                try {
                    InputStream is = null;
                    // The endpoint is looked up under the sub_url key.
                    String sub_url = Helper.getPrePayUrl(activity, "sub_url");
                    Logger.i("submitData URL : " + sub_url);

                    URL url = new URL(sub_url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000);
                    conn.setConnectTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                    Properties prop = new Properties();
                    String signKey = "";
                    try {
                        prop.load(activity.getAssets().open("ok_config.cfg"));
                    } catch (IOException e) {
                        Logger.e("not find ok_config.cfg file on assets dir !");
                        e.printStackTrace();
                    }
                    try {
                        signKey = prop.getProperty("sign.key");
                        Logger.i("signKey loaded");
                    } catch (Exception e) {
                        Logger.e("Exception: not find sign.key  on ok_config.cfg file !");
                    }

                    // 签名原文：uid + type + gatewayId + gameId + sign.key
                    String signText = User.channelUserId + type + User.serverId + User.gameId + signKey;
                    // Example: uid "u1", type "t", serverId "s2", gameId "g3" and key K give
                    // MD5("u1ts2g3K"). The type sits between uid and gatewayId.
                    String md5Sign = Helper.MD5.getMD5(signText);
                    JSONObject subJson = new JSONObject();
                    subJson.put("gameid", User.gameId);
                    subJson.put("uid", User.channelUserId);
                    // type is sent in clear as well, so the server can rebuild the signed text.
                    subJson.put("type", type);
                    subJson.put("gatewayId", User.serverId);
                    subJson.put("sign", md5Sign);

                    byte[] jsonBytes = null;
                    try {
                        jsonBytes = subJson.toString().getBytes("utf-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    String baseSubJson = Base64.encodeToString(jsonBytes, Base64.DEFAULT);
                    Logger.i("subJson=" + subJson);

                    String data = "data=" + URLEncoder.encode(baseSubJson, "UTF-8");
                    dos.write(data.getBytes("utf-8"));
                    dos.flush();

                    int code = conn.getResponseCode();

                    Logger.i("The responseCode is: " + code);
                    if (code == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) > 0) {
                            bos.write(buffer, 0, len);
                        }
                        byte[] responseBytes = bos.toByteArray();
                        String result = new String(responseBytes, "utf-8");

                        // The response is only logged and no listener is told about the result.
                        Logger.i("result=" + result);
                    }

                    conn.disconnect();
                    if (is != null) {
                        is.close();
                    }
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * Callback contract for back-key handling that returns a boolean to the caller.
     */
    public interface BackKeyListener {
        boolean onBackKey();
    }

    /**
     * Created in init's UI runnable. It is null until that runnable runs.
     */
    private AppEventsLogger logger;

    /**
     * The context is not used. Only valuesToSum.getString("a") appears in the log line, and the
     * whole bundle goes to the logger. Any exception, including a null logger, is caught and the
     * event is dropped.
     */
    public void fbTrackEvent(Context context, String eventName, Bundle valuesToSum) {
        Logger.i("fbTrackEvent:eventName=" + eventName + ",eventValues=" + valuesToSum.getString("a"));
        try {

            logger.logEvent(eventName, valuesToSum);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * FB 支付事件的统计
     */
    public void facebookTrackEventPay(String amount, String product, String pid) {

        // Only amount and product are logged. The product id goes into the event.
        Logger.i("facebookTrackEventPay:amount=" + amount + ",product=" + product);
        // Double.valueOf parses amount as the value to sum, so "4.99" becomes 4.99. Non-numeric or
        // null text throws and the event is dropped.
        try {
            Bundle params = new Bundle();
            // The product id is sent under fb_content_type. The product name is not sent.
            params.putString("fb_content_type", pid);
            logger.logEvent("fb_mobile_add_payment_info",
                    Double.valueOf(amount),
                    params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FB 加物品到购物车统计
     */
    private void facebookTrackEventAddPay(String amount, String product, String pid) {

        // Same shape as facebookTrackEventPay but records fb_mobile_add_to_cart. pay() calls it
        // for every payment.
        Logger.i("facebookTrackEventAddPay:amount=" + amount + ",productId=" + pid);
        try {
            Bundle params = new Bundle();
            params.putString("fb_content_type", pid);
            logger.logEvent(
                    "fb_mobile_add_to_cart",
                    Double.valueOf(amount),
                    params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FB 注册事件的统计
     */
    public void facebookTrackEventRegister() {

        try {
            // Logs the event with no value and no parameters. It is dropped if logger is still
            // null.
            logger.logEvent("fb_mobile_complete_registration");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onStart(Activity activity) {
        // Only logs. No library here needs a start callback.
        Logger.i("onStart...");

    }

    public void onStop(Activity activity) {
        // Only logs, like onStart.
        Logger.i("onStop...");

    }


    /**
     * Guarded by mActivity, which stays null until init runs, so no library is resumed before it
     * is set up. The activity argument is the one passed on.
     */
    public void onResume(Activity activity) {
        Logger.i("onResume...");
        if (mActivity != null) {
            try {
                FBClient.getInstance().onResume(activity);
                LKLoginUtils.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void onPause(Activity activity) {
        Logger.i("onPause...");
        // Unlike onResume, the guard here checks the activity argument, not mActivity.
        if (activity != null) {
            try {
                FBClient.getInstance().onPause(activity);
                LKLoginUtils.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void onDestory(Activity activity) {
        Logger.i("onDestory...");
        // All three releases share one try. An exception from an earlier one skips the ones after
        // it.
        try {
            FBClient.getInstance().release();
            LKLoginUtils.onDestroy();
            
            GooglePayMain.getInstance().dispose(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Must be called from the host Activity's onActivityResult. It offers the same result to
     * billing, to the "mol" payment check and to the Facebook handlers, in that order.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("handleActivityResult");
        // Billing sees activity results only while the latest pay call chose "google". Before any
        // pay call payWay is null and this step is skipped.
        if("google".equals(payWay)){
        	try {
        		GooglePayMain.getInstance().onActivityResult(requestCode, resultCode, data);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        // The parameter hides the constant of the same name, so the class name is needed to
        // compare against 101. A non-null payListener shows that pay has been called.
        if (requestCode == PlatformState.requestCode && payListener != null) {
            // PlayMainActivity's result: 11 paid, 22 failed, 33 cancelled, 77 closed
            if (resultCode == 11) {
                // Built from the stored params of the latest pay call. The order id argument is
                // left empty.
                PayInfo payInfo = new PayInfo(molPayParams.getAmount(), molPayParams.getAttach(), molPayParams.getProductId(), molPayParams.getProductName(), "", molPayParams.getGoodsNum());
                payListener.onPaySuccess(payInfo);
                PluginInterface.getInstance().notifyPaySuccess(payInfo);
            } else if (resultCode == 22) {
                // The failure text comes from the molData1 extra. A null intent gives an empty
                // message. Result codes not listed here are ignored.
                String msg = data == null ? "" : data.getStringExtra("molData1");
                payListener.onPayFailed(msg);
                PluginInterface.getInstance().notifyPayFailed(msg);
            } else if (resultCode == 33 || resultCode == 77) {
                payListener.onPayCancel();
                PluginInterface.getInstance().notifyPayFailed("pay cancel!");
            }
        }
		//回调给FB
        try {
        	// FBClient always receives the result. callbackManager exists only after invite, which
        	// is why it is null-checked.
        	FBClient.getInstance().onActivityResult(requestCode, resultCode, data);
        	if (callbackManager != null) {
        		callbackManager.onActivityResult(requestCode, resultCode, data);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }


    /**
     * Registers a new guest account for the configured game and device, then either finishes the
     * login with the returned token or, when no token comes back, logs in with the returned
     * credentials through touristLogin.
     */
    private void registerByGuest(Context context, final Listener.LoginListener listener) {
        final String gameId = GlobalUtils.CP_GAME_ID;
        String deviceID = DeviceUtils.id(context);
        // The key field is the RSA encryption of the game id under the library's public key.
        final String key = RSAUtil.encryptByPublicKey(gameId);
        final String passportName = "123456aaa";

        HashMap<String, String> map = new HashMap<>();
        map.put("passportName", passportName);
        map.put("token", "");
        map.put("password", "");
        // Type "2" is also the type touristLogin sends.
        map.put("type", "2");
        map.put("gameId", gameId);
        map.put("id", deviceID);
        map.put("key", key);
        map.put("verificationCode", "");

        HttpUtils.getInstance().post(context, Config.REGISIT_USER_URL, map, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // result is read as text and then parsed. A missing or non-numeric value
                    // throws NumberFormatException, which is reported as the parser error message.
                    int resultCode = Integer.valueOf(jsonObject.optString("result"));
                    if (resultCode == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject info = data.getJSONObject("info");
                        String passportName = info.optString("passportName");
                        String password = info.optString("password");
                        String token = data.optString("token");
                        // An empty token means the reply held credentials but no session. In that
                        // branch nothing is saved and the first-login flag stays set.
                        if (token.equals("")) {
                            touristLogin(context, passportName, password, listener);
                        } else {
                            Toast.makeText(context, context.getString(R.string.lksea_loginsuccess), Toast.LENGTH_SHORT).show();
                            UserInfo userInfo = new UserInfo();
                            userInfo.setAccount(passportName);
                            userInfo.setPassword(password);
                            userInfo.setType(UserInfo.Type.TYPE_GUEST);
                            userInfo.setBindEmail(UserInfo.BindState.STATE_UNBIND_EMAIL);
                            // Stored as Unix seconds, for example 1700000000123 ms becomes
                            // 1700000000.
                            userInfo.setLastLoginTime(System.currentTimeMillis() / 1000);
                            //将注册登录的信息写入本地
                            DBUtil.getInstance(context).saveUser(userInfo);
                            SPUtils.setFirstLogin(false);

                            AuthInfo authInfo = new AuthInfo(passportName, token);

                            Log.i("LK", "-------uid:" + passportName);

                            listener.onLoginSuccess(authInfo);
                            Logger.i("authInfo:" + authInfo.toString());
                            PluginInterface.getInstance().notifyLoginSuccess(authInfo);
                            Logger.i("login success");
                            fbTrackEvent(context, "login_success", new Bundle());
                        }
                    } else {
                        // Non-success codes are turned into messages by ErrorCodeUtils.
                        listener.onloginFailed(ErrorCodeUtils.getInstance().getErrorMsg(resultCode));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    listener.onloginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                listener.onloginFailed(errorMsg);
            }
        });
    }

    /**
     * Logs in an existing guest account. The password comes Base64-encoded, from the local
     * database or from the registration reply, so it is decoded first and then RSA-encrypted for
     * the request.
     */
    private void touristLogin(final Context context, final String passport, String password, final Listener.LoginListener listener) {

        // Decoding uses Base64.DEFAULT and the platform default charset to turn bytes back into
        // text.
        password = new String(Base64.decode(password, Base64.DEFAULT));
        final String pwd = RSAUtil.encryptByPublicKey(password);
        // Following the same pattern as registration, key is the RSA encryption of the passport
        // name.
        final String key = RSAUtil.encryptByPublicKey(passport);
        HashMap<String, String> map = new HashMap<>();
        map.put("passportName", passport);
        map.put("password", pwd);
        map.put("type", "2");
        map.put("key", key);
        //tourist login
        HttpUtils.getInstance().post(context, Config.LKACCOUNT_LOGIN_URL, map, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = Integer.valueOf(jsonObject.optString("result"));

                    if (resultCode == 1) {
                        Toast.makeText(context, context.getString(R.string.lksea_loginsuccess), Toast.LENGTH_SHORT).show();
                        // On success the session token is the data field of the reply.
                        String token = jsonObject.optString("data");


                        AuthInfo authInfo = new AuthInfo(passport, token);
                        // Guests have no third-party id, so it is set to empty text.
                        authInfo.setThirdUserId("");

                        Log.i("LK", "-------uid:" + passport);

                        listener.onLoginSuccess(authInfo);
                        // This path does not log the login_success event that the other login
                        // paths record.
                        PluginInterface.getInstance().notifyLoginSuccess(authInfo);
                    } else {
                        // Failures go to onloginFailed, unlike the LKLogin path, which reports
                        // onLoginCancel.
                        listener.onloginFailed(ErrorCodeUtils.getInstance().getErrorMsg(resultCode));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    listener.onloginFailed(com.taldatec.okhttp.api.Config.ERROR_PARSER_MSG);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                listener.onloginFailed(errorMsg);
            }
        });
    }

    /**
     * Facebook登录发起绑定接口
     */
    public void bindAccount(final Activity activity, final BindAccountListener listener) {
        // Step one signs in to Facebook with profile info. Only the three-argument success
        // callback moves on to startBind. The two-argument success and onSignFailed only log, and
        // the bind listener is not called for them.
        Logger.i("绑定第一步，登录facebook");
        FBClient.getInstance().signInWithMeInfo(new FBSignListener() {
            @Override
            public void onSignSuccess(String userId, String token, String name) {
                Logger.i("LK_FB sign success");
                startBind(activity, userId, token, listener);
            }

            @Override
            public void onSignSuccess(String userId, String token) {
                Logger.i("onSignSuccess:" + userId);
            }

            @Override
            public void onSignFailed() {
                Logger.i("onSignFailed");
            }
        });

    }

    /**
     * 聚合SDK发起绑定fb接口，成功失败回调出去
     */
    private void startBind(final Activity activity, final String fbUserId, final String fbToken, final BindAccountListener listener) {
        // Binding needs the local guest account saved by registerByGuest. Without one the listener
        // gets -1406 with the message ErrorCodeUtils maps to it.
        UserInfo userInfo = DBUtil.getInstance(activity).queryTouristUser();
        if (userInfo == null) {
            listener.onBindAccountFailed(-1406, ErrorCodeUtils.getInstance().getErrorMsg(-1406));
            return;
        }
        // If encryption throws, keyStr stays empty and the request is still sent.
        String keyStr = "";
        try {
            keyStr = RSAUtil.encryptByPublicKey(userInfo.getAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("passportName", userInfo.getAccount());
        params.put("thirdName", fbUserId);
        params.put("token", fbToken);
        // Type "11" marks this as a bind request to BIND_ACCOUNT_URL.
        params.put("type", "11");
        params.put("gameId", GlobalUtils.CP_GAME_ID);
        params.put("key", keyStr);

        // Logs the whole request map, token included, as JSON.
        Logger.i(new Gson().toJson(params));
        HttpUtils.getInstance().post(activity, Config.BIND_ACCOUNT_URL, params, new CallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    String resultCode = resultObj.optString("result");
                    // On success the data field holds the passport name that replaces the local
                    // account name.
                    String passportName = resultObj.optString("data");

                    Logger.i("LK-bind：passportName：" + passportName);
                    Logger.i("LK-bind：Facebook绑定结果：" + resultCode);
                    // A missing or non-numeric result throws here and is reported as -1601.
                    int code = Integer.valueOf(resultCode);

                    if (code == 1) {
                        // The stored guest row is read again and rewritten with the new account
                        // name, so later logins read the bound name.
                        UserInfo userInfo = DBUtil.getInstance(activity).queryTouristUser();
                        userInfo.setAccount(passportName);
                        DBUtil.getInstance(activity).saveUser(userInfo);
                        listener.onBindAccountSuccess(new BindInfo());
                    } else {
                        listener.onBindAccountFailed(code, ErrorCodeUtils.getInstance().getErrorMsg(code));
                        // Failure also sets the login type in SPUtils to 2, after the listener is
                        // notified.
                        SPUtils.setLoginType(2);
                    }

                } catch (Exception e) {
                    // Every exception in parsing or saving gives -1601 with a fixed message.
                    listener.onBindAccountFailed(-1601, "数据解析失败");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                // Transport errors pass the HTTP layer's code and message through unchanged.
                listener.onBindAccountFailed(code, errorMsg);
            }
        });

    }


    /**
     * Builds and shows a game request dialog on the UI thread. Its result comes back through
     * callbackManager, which handleActivityResult feeds.
     */
    public void invite(final Activity activity, final String title, final String message, final String redirect_uri, final FBInviteListener inviteListener) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Logger.d("facebookInvitation...");
                    Logger.d("title=" + title + ",message=" + message+ ",redirect_uri=" + redirect_uri);

                    // A new CallbackManager and dialog are made on every call and replace the
                    // fields, so only the latest invite receives results.
                    callbackManager = CallbackManager.Factory.create();
                    requestDialog = new GameRequestDialog(activity);
                    requestDialog.registerCallback(callbackManager,
                            new FacebookCallback<GameRequestDialog.Result>() {
                                public void onSuccess(GameRequestDialog.Result result) {
                                    Logger.d("facebool invite onSuccess=" + result.toString());
                                    String id = result.getRequestId();
                                    Logger.d("RequestId:" + id);
                                    // Each recipient id is logged, then the whole list is passed
                                    // to the listener.
                                    List<String> requestRecipients = result.getRequestRecipients();
                                    for(int i=0;i<requestRecipients.size();i++)
                                        Logger.d("Invite fb id:" + requestRecipients.get(i));
                                    inviteListener.onInviteSuccess(requestRecipients);
                                }

                                public void onCancel() {
                                    Logger.d("facebool invite result onCancel");
                                    // Cancel and error both call onInviteFailed, so the listener
                                    // cannot tell them apart.
                                    inviteListener.onInviteFailed();
                                }

                                public void onError(FacebookException error) {
                                    Logger.d("facebool invite error=" + error.toString());
                                    inviteListener.onInviteFailed();
                                }
                            });
                    GameRequestContent content = null;
                    // A non-empty redirect_uri becomes the request's only recipient. Otherwise the
                    // content is built with no recipients.
                    if (!TextUtils.isEmpty(redirect_uri)){
                        ArrayList<String> recipients = new ArrayList<String>();
                        recipients.add(redirect_uri);
                        content = new GameRequestContent.Builder()
                                .setMessage(message)
                                .setTitle(title)
                                .setRecipients(recipients)
                                .build();
                    }else {
                        Logger.d("redirect_uri is null");
                        content = new GameRequestContent.Builder()
                                .setMessage(message)
                                .setTitle(title)
                                .build();
                    }

                    // Any exception while building or showing the dialog is caught here, and the
                    // listener gets no callback for it.
                    requestDialog.show(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Package-private and set only by invite.
     */
    GameRequestDialog requestDialog;
    /**
     * Null until the first invite. handleActivityResult forwards results to it only when it is
     * set.
     */
    CallbackManager callbackManager;

}
