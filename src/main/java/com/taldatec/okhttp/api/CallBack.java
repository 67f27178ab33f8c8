/*
 * Hands a request's outcome to the main thread. Network code calls sendSuccessMessage or
 * sendFailMessage from any thread, and each posts a Runnable to the main looper that runs
 * onSuccess or onError there.
 */
package com.taldatec.okhttp.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 网络请求回调：结果在主线程交给 onSuccess / onError
 */
public abstract class CallBack {

    public abstract void onSuccess(String result);

    /**
     * The default only logs; an override that calls super keeps this log line, as MoLUtils does.
     */
    public void onError(int errorCode, String errorMsg) {
        Log.i("LK_OKHTTP", "请求失败：" + errorCode + "," + errorMsg);
    }

    public void sendSuccessMessage(final String result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    public void sendFailMessage(final int errorCode, final String errorMsg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onError(errorCode, errorMsg);
            }
        });
    }
}
