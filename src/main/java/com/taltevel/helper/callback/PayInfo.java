/*
 * Carries a paid order's six string fields and serializes them with Gson by field name; toString
 * returns the same JSON, and Gson leaves out fields that are null.
 */
package com.taltevel.helper.callback;

import com.google.gson.Gson;

/**
 * 支付成功的订单信息
 */
public class PayInfo {
    private String amount;
    private String attach;
    private String productId;
    private String productName;
    private String orderId;
    private String goodsNum;

    /**
     * productId comes before productName here, the reverse of PayParams.
     */
    public PayInfo(String amount, String attach, String productId, String productName, String orderId, String goodsNum) {
        this.amount = amount;
        this.attach = attach;
        this.productId = productId;
        this.productName = productName;
        this.orderId = orderId;
        this.goodsNum = goodsNum;
    }

    public String toJSONString() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
