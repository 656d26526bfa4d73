package com.hk.zenvenix.entity;

/**
 * Order data handed to the channel's pay call, built from an OrderInfo.
 */
public class PayParams {

    private String orderID;
    /**
     * Amount in cents (分).
     */
    private long money;
    private String payNotifyUrl = "";
    private String signature;
    private String timestamp;

    /**
     * Copies the order's fields; the order ID is left as it is.
     */
    public void buildWithOrderInfo(OrderInfo orderInfo) {
        this.money = orderInfo.getMoney();
        this.payNotifyUrl = orderInfo.getPayNotifyUrl();
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public long getMoney() {
        return money;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
