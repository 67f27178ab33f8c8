package com.taldatec.sea.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and settings of the login SDK by key. Uses the same preferences file as SPUtils, so a
 * key both use (isTouristFirst) is one stored value.
 */
public class SharedPrefUtil {

    private static final String SP_NAME = "LKSDK_SP";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
