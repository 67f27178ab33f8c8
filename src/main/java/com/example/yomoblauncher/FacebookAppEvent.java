/*
 * Sends app events and purchases to the Facebook SDK. The constructor turns on SDK debug output
 * and app-event logging. The logger is built on first use from the Unity player's current
 * activity, so that activity must exist before the first log call.
 */
package com.example.yomoblauncher;

import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookAppEvent {
    
    /**
     * FB_SDKのロガー。
     */
    private AppEventsLogger m_logger = null;
    
    public FacebookAppEvent() {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }
    
    /**
     * Creates the logger once and reuses it for later calls.
     */
    private AppEventsLogger getLogger()
    {
        //Loggerが未生成なら作成する。
        if (m_logger == null) {
            //ログ出力準備。Contextはアプリケーションコンテキスト。
            m_logger = AppEventsLogger.newLogger(UnityPlayer.currentActivity.getApplicationContext());
        }
        
        return m_logger;
    }
    
    public void LogEvent(String eventName) {
        Log.v("FacebookAppEvent", eventName);
        getLogger().logEvent(eventName);
    }
    
    public void LogPurchaseEvent(float buyPrice, String currencyCode) {
        Log.v("FacebookAppEvent", Float.toString(buyPrice) + currencyCode);
        // Going through Float.toString keeps the decimal form, so 1.99f becomes BigDecimal 1.99.
        // Currency.getInstance throws for codes that are not ISO 4217.
        getLogger().logPurchase( new BigDecimal(Float.toString(buyPrice)), Currency.getInstance(currencyCode));
    }
}
