// Stand-in for the Play Billing Library's BillingClientStateListener; the real library is not available here.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
