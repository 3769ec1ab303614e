package com.mofang.api;

public interface IPayHandler {
    void onPay(EventArgs e);

    /**
     * The sign of a pay request.
     */
    String createMD5(EventArgs e);

    /**
     * Pays the order made for the request, with the order's extend data.
     */
    void sdkRecharge(EventArgs e, String orderId, String extend);
}
