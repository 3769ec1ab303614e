/*
 * Stand-in for a Play billing purchase: the product and a token of its own.
 */
package com.android.billingclient.api;

import java.util.UUID;

public class Purchase {
    private final String sku;
    private final String purchaseToken = UUID.randomUUID().toString();

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
