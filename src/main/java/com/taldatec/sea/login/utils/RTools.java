/*
 * Resolves resource ids by name and type at run time in the app's own package, with getLayout and
 * getDrawable as fixed-type shortcuts.
 */
package com.taldatec.sea.login.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class RTools {

    public static int getLayout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getDrawable(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no such resource exists, so callers get 0 rather than an
        // exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
