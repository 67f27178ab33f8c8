/*
 * Shows a centered custom toast with an optional success or failure icon. Each showText overload
 * passes a duration and icon type to showToast. showToast calls initToast, which cancels the
 * previous toast and builds a new one with its own layout. Only one toast is kept in the static
 * fields, and show and cancel swallow exceptions from the platform Toast.
 */
package com.taldatec.sea.login.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.sea.R;

public class LKToast extends Toast {

    /**
     * 隐藏图标
     */
    private static final int TYPE_HIDE = -1;
    /**
     * 显示成功图标
     */
    private static final int TYPE_TRUE = 0;
    /**
     * 显示失败图标
     */
    private static final int TYPE_FALSE = 1;

    public LKToast(Context context) {
        super(context);
    }

    /**
     * Shared by all calls, and replaced each time initToast runs; the previous one is cancelled
     * first.
     */
    private static LKToast toast;
    private static ImageView toast_img;

    /**
     * 用于显示短Toast
     *
     * @param text Toast 中显示的内容
     */
    public static void showText(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT, TYPE_HIDE);
    }

    /**
     * 用于显示短Toast
     *
     * @param text   Toast 中显示的内容
     * @param isTrue 显示图标类型 是否成功 true:成功，false：失败
     */
    public static void showText(Context context, CharSequence text, boolean isTrue) {
        showToast(context, text, Toast.LENGTH_SHORT, isTrue ? TYPE_TRUE : TYPE_FALSE);
    }

    /**
     * 用于显示指定时长的Toast
     *
     * @param text     Toast 中显示的内容
     * @param duration 显示Toast的时长
     */
    public static void showText(Context context, CharSequence text, int duration) {
        showToast(context, text, duration, TYPE_HIDE);
    }

    /**
     * 用于显示指定时长的Toast
     *
     * @param text     Toast 中显示的内容
     * @param duration 显示Toast的时长
     * @param isTrue   显示图标类型 是否成功 true:成功，false：失败
     */
    public static void showText(Context context, CharSequence text, int duration, boolean isTrue) {
        showToast(context, text, duration, isTrue ? TYPE_TRUE : TYPE_FALSE);
    }

    private static void showToast(Context context, CharSequence text, int duration, int iconType) {
        initToast(context, text, iconType);
        // Any duration other than LENGTH_LONG becomes LENGTH_SHORT, so a value such as 5000 shows
        // briefly.
        if (duration == Toast.LENGTH_LONG) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        // TYPE_HIDE uses the error layout built in initToast, with its icon hidden.
        if (iconType == TYPE_HIDE) {
            toast_img.setVisibility(View.GONE);
        } else {
            if (iconType == TYPE_TRUE) {
                toast_img.setBackgroundResource(R.mipmap.lksea_account_success_logo);
            } else if (iconType == TYPE_FALSE) {
                toast_img.setBackgroundResource(R.mipmap.lksea_account_failed_logo);
            }
            toast_img.setVisibility(View.VISIBLE);
        }
        toast.show();
    }

    public static void initToast(Context context, CharSequence text, int iconType) {
        try {
            cancelToast();
            toast = new LKToast(context);
            View view;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only TYPE_TRUE inflates the ok layout; TYPE_FALSE and TYPE_HIDE inflate the error
            // layout.
            if (iconType == TYPE_TRUE) {
                view = inflater.inflate(R.layout.lksea_ok_toast, null);
            } else {
                view = inflater.inflate(R.layout.lksea_error_toast, null);
            }
            toast_img = view.findViewById(R.id.toast_logo);
            TextView tv = view.findViewById(R.id.toast_text);
            tv.setText(text);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            // A failure here is only printed, and showToast still goes on to use the static
            // fields.
            e.printStackTrace();
        }
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Swallows any exception from the platform cancel, so cancelToast never throws from here.
     */
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    /**
     * Swallows any exception from the platform show, so a toast that cannot be displayed is
     * silently skipped.
     */
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}
