package com.taltevel.helper.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 聚合层工具：manifest meta-data、assets/property.cfg 中的地址、MD5
 */
public class Helper {

    /** Reads a meta-data value of the application, the same way as the login SDK's GoogleAuth. */
    public static String getMeteDataByKey(Context context, String key) {
        return com.taldatec.sea.login.google.GoogleAuth.getMeteDataByKey(context, key);
    }

    /** @return the value of key in assets/property.cfg, or null when the file or key is missing */
    public static String getPrePayUrl(Context context, String key) {
        Properties prop = new Properties();
        try (InputStream in = context.getAssets().open("property.cfg")) {
            prop.load(in);
        } catch (IOException e) {
            Logger.e("not find property.cfg file on assets dir !");
        }
        return prop.getProperty(key);
    }

    public static class MD5 extends com.taldatec.sea.login.utils.MD5 {
    }
}
