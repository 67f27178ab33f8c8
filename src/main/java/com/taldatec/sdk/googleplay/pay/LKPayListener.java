package com.taldatec.sdk.googleplay.pay;

/**
 * Outcome of one Google Play purchase started by GooglePayMain.pay.
 */
public interface LKPayListener {

    /**
     * @param purchaseJson the purchase as Google Play reports it (Purchase.getOriginalJson)
     */
    void onSuccess(String purchaseJson);

    /**
     * @param errorCode a BillingClient.BillingResponseCode
     */
    void onFailed(int errorCode);

    void onCancel(String errorMsg);
}
