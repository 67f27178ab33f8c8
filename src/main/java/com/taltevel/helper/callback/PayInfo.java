package com.taltevel.helper.callback;

import org.json.JSONException;
import org.json.JSONObject;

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

    public PayInfo(String amount, String attach, String productId, String productName, String orderId, String goodsNum) {
        this.amount = amount;
        this.attach = attach;
        this.productId = productId;
        this.productName = productName;
        this.orderId = orderId;
        this.goodsNum = goodsNum;
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", amount);
            json.put("attach", attach);
            json.put("productId", productId);
            json.put("productName", productName);
            json.put("orderId", orderId);
            json.put("goodsNum", goodsNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
