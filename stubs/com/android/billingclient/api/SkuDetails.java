// Stand-in for the Play Billing Library's SkuDetails; the real library is not available here.
package com.android.billingclient.api;

public class SkuDetails {

    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
