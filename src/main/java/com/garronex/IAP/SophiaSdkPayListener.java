package com.garronex.IAP;

/**
 * Callbacks reporting the outcome of a payment.
 */
public interface SophiaSdkPayListener {

    void onSuccess(String orderId);

    void onFailed(int code, String msg);
}
