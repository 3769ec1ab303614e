/*
 * Stand-in for OneStore IAP's purchase record, read from the purchase JSON with Gson.
 */
package com.onestore.iap.api;

/**
 * Fields have no setters or constructor, so only reflective JSON reading fills them.
 */
public class PurchaseData {
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private String purchaseId;
    private String developerPayload;

    public String getOrderId() { return orderId; }

    public String getPackageName() { return packageName; }

    public String getProductId() { return productId; }

    public long getPurchaseTime() { return purchaseTime; }

    public String getPurchaseId() { return purchaseId; }

    public String getDeveloperPayload() { return developerPayload; }

    @Override
    public String toString() {
        return "PurchaseData{orderId=" + orderId + ", productId=" + productId + ", purchaseId=" + purchaseId
                + ", developerPayload=" + developerPayload + "}";
    }
}
