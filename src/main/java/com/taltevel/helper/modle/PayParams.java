/*
 * Holds a pay request: six strings from the constructor are read back through getters, while
 * notifyUrl and payChannel are set afterwards and only show in toString.
 */
package com.taltevel.helper.modle;

/**
 * 支付参数
 */
public class PayParams {
    /**
     * amount and goodsNum stay text; nothing here parses or checks them.
     */
    private String amount;
    private String attach;
    private String productName;
    private String productId;
    private String productDesc;
    private String goodsNum;
    /**
     * notifyUrl starts as "" and payChannel as 0 until their setters run.
     */
    private String notifyUrl = "";
    private int payChannel;

    /**
     * productName comes before productId here, the reverse of PayInfo's constructor.
     */
    public PayParams(String amount, String attach, String productName, String productId,
                     String productDesc, String goodsNum) {
        this.amount = amount;
        this.attach = attach;
        this.productName = productName;
        this.productId = productId;
        this.productDesc = productDesc;
        this.goodsNum = goodsNum;
    }

    public String getAmount() {
        return amount;
    }

    public String getAttach() {
        return attach;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public String toString() {
        return "PayParams{amount=" + amount + ", attach=" + attach + ", productName=" + productName
                + ", productId=" + productId + ", productDesc=" + productDesc + ", goodsNum=" + goodsNum
                + ", notifyUrl=" + notifyUrl + ", payChannel=" + payChannel + "}";
    }
}
