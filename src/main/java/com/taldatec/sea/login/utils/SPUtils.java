/*
 * Keeps the SDK's persisted login and display state in one SharedPreferences file, with a typed
 * getter and setter for each key. init must run before any other call, because every method uses
 * the static preferences and editor that it sets up. All setters share that single Editor and
 * commit with apply, which updates memory at once and writes to disk in the background.
 */
package com.taldatec.sea.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

public class SPUtils {

    private static final String SP_NAME = "LKSDK_SP";
    private static SharedPreferences mSP;
    private static SharedPreferences.Editor mSPWriter;

    public static void init(Context context) {
        mSP = context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
        mSPWriter = mSP.edit();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Removes every key, so all getters fall back to their defaults afterwards; for example,
        // isFirstLogin becomes true again.
        mSPWriter.clear().apply();
    }

    public static void setLogin(boolean isLogin) {
        mSPWriter.putBoolean("login_status", isLogin).apply();
    }

    public static boolean isLogin() {
        return mSP.getBoolean("login_status", false);
    }

    public static void setShowBar(boolean showBar) {
        mSPWriter.putBoolean("showbar", showBar).apply();
    }

    public static boolean isShowbar() {
        return mSP.getBoolean("showbar", false);
    }

    public static void setShowBarService(boolean showBarService) {
        mSPWriter.putBoolean("showbar_service", showBarService).apply();
    }

    public static boolean isShowbarService() {
        // Unlike the other flags, this one defaults to true when it has never been set.
        return mSP.getBoolean("showbar_service", true);
    }

    public static void setOrientation(int orientation) {
        mSPWriter.putInt("orientation", orientation).apply();
    }

    public static int getOrientation() {
        return mSP.getInt("orientation", Configuration.ORIENTATION_PORTRAIT);
    }

    public static void setScreenHeight(int screenHeight) {
        mSPWriter.putInt("screen_height", screenHeight).apply();
    }

    public static int getScreenHeight() {
        // Defaults to 1 rather than 0 when no size has been stored.
        return mSP.getInt("screen_height", 1);
    }

    public static void setScreenWidth(int screenWidth) {
        mSPWriter.putInt("screen_width", screenWidth).apply();
    }

    public static int getScreenWidth() {
        return mSP.getInt("screen_width", 1);
    }

    public static void setFirstLogin(boolean isFistLogin) {
        mSPWriter.putBoolean("isTouristFirst", isFistLogin).apply();
    }

    public static boolean isFirstLogin() {
        // Stored under the key isTouristFirst and stays true until it is explicitly set to false.
        return mSP.getBoolean("isTouristFirst", true);
    }

    public static int getLoginType() {
        return mSP.getInt("login_type", 0);
    }

    public static void setLoginType(int loginType) {
        mSPWriter.putInt("login_type", loginType).apply();
    }

    /**
     * @return 登录账号
     */
    public static String getLoginParams() {
        // Returns an empty string when nothing has been saved.
        return mSP.getString("login_params", "");
    }

    /**
     * 设置登录账号
     *
     * @param loginParams
     */
    public static void setLoginParams(String loginParams) {
        // The value passed as loginParams is stored under login_params and read back by
        // getLoginParams.
        mSPWriter.putString("login_params", loginParams).apply();
    }

    /**
     * 获取绑定状态
     *
     * @return 绑定状态
     */
    public static boolean getBindState() {
        return mSP.getBoolean("bind_status", false);
    }

    /**
     * 设置绑定状态
     *
     * @param isBind 绑定状态
     */
    public static void setBindState(boolean isBind) {
        mSPWriter.putBoolean("bind_status", isBind).apply();
    }
}
