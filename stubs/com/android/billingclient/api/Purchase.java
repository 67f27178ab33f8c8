// Stand-in for the Play Billing Library's Purchase; the real library is not available here.
package com.android.billingclient.api;

import org.json.JSONObject;

public class Purchase {

    private final JSONObject json;

    Purchase(JSONObject json) {
        this.json = json;
    }

    public String getOriginalJson() {
        return json.toString();
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }
}
