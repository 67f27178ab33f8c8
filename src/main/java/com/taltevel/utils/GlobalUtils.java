/*
 * Loads assets/property.cfg into public static strings and keeps the whole table for
 * PropertyUtils. init must run before any of them is read, since until then the strings are null
 * and settings is empty.
 */
package com.taltevel.utils;

import android.content.Context;
import android.util.Log;

import com.taltevel.helper.utils.User;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 全局配置：init 时从 assets/property.cfg 读取，键名与字段名相同
 */
public class GlobalUtils {
    public static String IS_DEBUG;
    public static String BASE_URL;
    public static String BASE_URL_TEST;
    public static String CLAUSE_URL;
    public static String CP_GAME_ID;
    public static String FLOATING_BAR;
    public static String FLOATING_BAR_SERVICE;

    /** The whole of property.cfg, kept for PropertyUtils. */
    static Properties settings = new Properties();

    public static void init(Context context) {
        // A fresh table replaces settings, so calling init again drops every earlier value.
        Properties prop = new Properties();
        try (InputStream in = context.getAssets().open("property.cfg")) {
            prop.load(in);
        } catch (IOException e) {
            Log.e("LK_Platform", "not find property.cfg file on assets dir !");
        }
        settings = prop;
        IS_DEBUG = prop.getProperty("IS_DEBUG");
        BASE_URL = prop.getProperty("BASE_URL");
        BASE_URL_TEST = prop.getProperty("BASE_URL_TEST");
        CLAUSE_URL = prop.getProperty("CLAUSE_URL");
        CP_GAME_ID = prop.getProperty("CP_GAME_ID");
        FLOATING_BAR = prop.getProperty("FLOATING_BAR");
        FLOATING_BAR_SERVICE = prop.getProperty("FLOATING_BAR_SERVICE");
        // The game id of this channel is the configured one.
        User.gameId = CP_GAME_ID;
    }
}
