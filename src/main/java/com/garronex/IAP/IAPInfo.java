/*
 * Holds one payment order's fields. The user id, game money name, yuanbao and notify URL have
 * setters but no getters here.
 */
package com.garronex.IAP;

/**
 * One payment order. The price is set as a float and read back as a whole number.
 */
public class IAPInfo {
    private int serverId;
    /**
     * Kept as a float, while getPrice hands it out as an int.
     */
    private float price;
    private String orderId;
    private String userId;
    private int multiple;
    private String gameMoneyName;
    private int yuanbao;
    private String productId;
    private String productName;
    private String notifyExchargeUrl;
    private String payType;
    private String chargeId;

    public int getServerId() { return serverId; }

    public void setServerId(int serverId) { this.serverId = serverId; }

    /**
     * The cast drops the fraction toward zero, so a price of 4.99 gives 4 and 0.5 gives 0.
     */
    public int getPrice() { return (int) price; }

    public void setPrice(float price) { this.price = price; }

    public String getOrderId() { return orderId; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public void setUserId(String userId) { this.userId = userId; }

    public int getMultiple() { return multiple; }

    public void setMultiple(int multiple) { this.multiple = multiple; }

    public void setGameMoneyName(String gameMoneyName) { this.gameMoneyName = gameMoneyName; }

    public void setYuanbao(int yuanbao) { this.yuanbao = yuanbao; }

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public String getProductName() { return productName; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setNotifyExchargeUrl(String notifyExchargeUrl) { this.notifyExchargeUrl = notifyExchargeUrl; }

    /**
     * The pay type and charge id accessors start with a capital letter, unlike the others, and
     * callers must use those names.
     */
    public String GetPayType() { return payType; }

    public void SetPayType(String payType) { this.payType = payType; }

    public String GetChargeId() { return chargeId; }

    public void SetChargeId(String chargeId) { this.chargeId = chargeId; }
}
