/*
 * Runs a Google Play in-app purchase on one shared BillingClient. initGooglePlay builds the client
 * and connects; pay stores the caller's listener, reconnects if needed, and querySku looks the
 * product up and opens the purchase screen. The result arrives later in onPurchasesUpdated, which
 * hands each purchase to consume, and each outcome ends at the stored listener as onSuccess,
 * onCancel, or onFailed through fail with a BillingResponseCode. The client, activity and listener
 * are fields of the one instance, so initGooglePlay must run before pay.
 */
package com.taldatec.sdk.googleplay.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Google Play in-app purchases through the Play Billing Library: connect, look the product up,
 * launch the purchase, consume it, and tell the LKPayListener of the pay call in progress.
 */
public class GooglePayMain implements PurchasesUpdatedListener {

    private static final String TAG = "GooglePayMain";

    private static GooglePayMain instance;

    private BillingClient billingClient;
    private Activity activity;
    /**
     * Holds the listener of the latest pay call; results of an earlier purchase still in progress
     * also arrive here.
     */
    private LKPayListener payListener;

    private GooglePayMain() {
    }

    public static GooglePayMain getInstance() {
        if (instance == null) {
            instance = new GooglePayMain();
        }
        return instance;
    }

    public void initGooglePlay(Activity activity) {
        this.activity = activity;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // With no follow-up task, the setup result is only logged; if setup failed, pay later
        // finds the client not ready and connects again.
        connect(null);
    }

    /**
     * Buys one unit of productId. The extra argument is kept for the callers' order; it is only logged.
     */
    public void pay(final String productId, final String userId, String serverId, String gameId,
                    String roleId, String productName, String extra, String attach,
                    String productDesc, LKPayListener listener) {
        Log.i(TAG, "pay productId=" + productId + ", userId=" + userId + ", serverId=" + serverId
                + ", gameId=" + gameId + ", roleId=" + roleId + ", productName=" + productName
                + ", extra=" + extra + ", attach=" + attach + ", productDesc=" + productDesc);
        // Stored before the checks below so that even an immediate failure reaches this caller.
        payListener = listener;
        if (billingClient == null) {
            // Before initGooglePlay, or after dispose, there is no client, so the caller gets
            // SERVICE_DISCONNECTED at once.
            fail(BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }
        Runnable query = new Runnable() {
            @Override
            public void run() {
                querySku(productId, userId);
            }
        };
        // A ready client queries right away; otherwise the query waits for the connection, and a
        // failed connection reports its code instead.
        if (billingClient.isReady()) {
            query.run();
        } else {
            connect(query);
        }
    }

    public void dispose(Activity activity) {
        if (billingClient != null) {
            billingClient.endConnection();
            // With the client gone, every pay call fails until initGooglePlay builds a new one.
            billingClient = null;
        }
    }

    /**
     * The Billing Library reports purchases through onPurchasesUpdated, not through activity
     * results, so there is nothing to do here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void connect(final Runnable onReady) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "billing setup: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                // Only the connection started by initGooglePlay passes no task.
                if (onReady == null) {
                    return;
                }
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    onReady.run();
                } else {
                    fail(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; the next pay finds isReady false and connects again.
                Log.i(TAG, "billing service disconnected");
            }
        });
    }

    private void querySku(String productId, final String userId) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                    fail(billingResult.getResponseCode());
                } else if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    // An OK answer without the product, such as an id Google Play doesn't know,
                    // ends as ITEM_UNAVAILABLE.
                    fail(BillingResponseCode.ITEM_UNAVAILABLE);
                } else {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetailsList.get(0))
                            .setObfuscatedAccountId(userId)
                            .build();
                    // OK here only means the purchase screen opened; the purchase itself comes
                    // back through onPurchasesUpdated.
                    BillingResult launch = billingClient.launchBillingFlow(activity, flowParams);
                    if (launch.getResponseCode() != BillingResponseCode.OK) {
                        fail(launch.getResponseCode());
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        Log.i(TAG, "purchases updated: " + code + " " + billingResult.getDebugMessage());
        if (code == BillingResponseCode.OK && purchases != null) {
            // Each purchase is consumed and reported on its own, so an update with two purchases
            // gives two onSuccess calls.
            for (Purchase purchase : purchases) {
                consume(purchase);
            }
        } else if (code == BillingResponseCode.USER_CANCELED) {
            if (payListener != null) {
                // A cancel is not a failure: it reaches onCancel with the library's debug message.
                payListener.onCancel(billingResult.getDebugMessage());
            }
        } else {
            fail(code);
        }
    }

    /**
     * Consumes the purchase so the product can be bought again, then reports it as paid.
     */
    private void consume(final Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Only a consumed purchase is reported as paid; a failed consume reports its code through
        // fail instead.
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                    fail(billingResult.getResponseCode());
                } else if (payListener != null) {
                    payListener.onSuccess(purchase.getOriginalJson());
                }
            }
        });
    }

    /**
     * Every failure path ends here; before any pay call there is no listener and the code is only
     * logged.
     */
    private void fail(int code) {
        Log.i(TAG, "pay failed: " + code);
        if (payListener != null) {
            payListener.onFailed(code);
        }
    }
}
