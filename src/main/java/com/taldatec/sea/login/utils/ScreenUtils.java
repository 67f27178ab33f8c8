/*
 * Reads the raw pixel width and height of an activity's default display through its WindowManager,
 * using the deprecated Display getters, hence the suppression annotations.
 */
package com.taldatec.sea.login.utils;

import android.app.Activity;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class ScreenUtils {

    @SuppressWarnings("deprecation")
    public static int getWidth(Activity context) {
        WindowManager wm = context.getWindowManager();
        return wm.getDefaultDisplay().getWidth();
    }

    @SuppressWarnings("deprecation")
    public static int getHeight(Activity context) {
        WindowManager wm = context.getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }
}
