/*
 * Wraps the Facebook App Events logger as a lazily created singleton for custom, payment-info,
 * add-to-cart and registration events. The logger is built from FacebookSdk's application context,
 * so the Facebook SDK must be set up before the first getInstance call. Logging calls are wrapped
 * so that their exceptions are printed and not thrown.
 */
package com.taldatec.sea.login.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class FacebookTrackUtils {
    /**
     * Created on the first getInstance call and then reused.
     */
    static FacebookTrackUtils instance;
    private AppEventsLogger logger;

    private FacebookTrackUtils() {
        logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
    }

    public static FacebookTrackUtils getInstance() {
        if (instance == null) {
            instance = new FacebookTrackUtils();
        }
        return instance;
    }


    /**
     * 自定义事件打点
     *
     * @param eventName
     * @param eventValues 事件参数，日志中输出key="a"的值
     */
    public void fbTrackEvent(Context context, String eventName, Bundle eventValues) {
        // eventValues must not be null, because getString runs outside the try and would throw to
        // the caller.
        Log.i("lk_pay_master", "fbTrackEvent:eventName=" + eventName + ",eventValues=" + eventValues.getString("a"));

        try {
            logger.logEvent(eventName, eventValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付时打点
     * 添加支付信息
     * @param amount      商品金额
     * @param product     产品名称
     */
    public void facebookTrackEventPay(String amount, String product,String productId) {

        Log.i("lk_login_master", "facebookTrackEventPay:amount=" + amount + ",product=" + product);
        try {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
            // amount is parsed with Double.valueOf, so "4.99" is logged as 4.99. Text that is not
            // a number throws inside the try, and the event is dropped. product is only written to
            // the log.
            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, Double.valueOf(amount), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 添加购物车
     * @param amount      商品金额
     * @param productId   商品ID
     */
    public void facebookTrackEventAddPay(String amount, String product, String productId) {
        Logger.i("facebookTrackEventAddPay:amount=" + amount + ",productId=" + productId);
        try {
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
            // Amount parsing and failure work as in facebookTrackEventPay.
            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, Double.valueOf(amount), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 注册时打点
     */
    public void facebookTrackEventRegister() {
        try {
            logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
