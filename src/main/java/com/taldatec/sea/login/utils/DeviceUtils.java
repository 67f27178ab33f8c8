package com.taldatec.sea.login.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent with registrations and logins.
 */
public class DeviceUtils {

    /** @return Settings.Secure.ANDROID_ID, or "" when the device has none */
    public static String id(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
