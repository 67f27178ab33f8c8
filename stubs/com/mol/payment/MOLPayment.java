// Stand-in for the MOL payment SDK's MOLPayment; the real SDK is not available here.
// There is no MOL service here, so every payment answers unpaid: a "result" other than
// "A10000" with a "resultInfo" text, on the main thread. Only tests may set paidForTests.
package com.mol.payment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MOLPayment {

    /** The action onBack reports for a payment. */
    public static final int ACTION_PAY = 1;
    public static final String RESULT_NOT_PAID = "A10001";
    public static final String RESULT_PAID = "A10000";

    /** Tests only: true makes every payment answer paid. */
    public static boolean paidForTests;

    private static boolean testMode;

    private final String applicationCode;

    public MOLPayment(Activity activity, String secretKey, String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public static void setTestMode(boolean isTestMode) {
        testMode = isTestMode;
    }

    public void pay(Activity activity, Bundle inputBundle, final PaymentListener listener) {
        Log.i("MOLPayment", "pay applicationCode=" + applicationCode + " testMode=" + testMode + " " + inputBundle);
        final Bundle result = new Bundle();
        result.putString("referenceId", inputBundle.getString("referenceId"));
        result.putString("result", paidForTests ? RESULT_PAID : RESULT_NOT_PAID);
        result.putString("resultInfo", paidForTests ? "paid" : "MOL payment service unavailable: not paid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBack(ACTION_PAY, result);
            }
        });
    }
}
