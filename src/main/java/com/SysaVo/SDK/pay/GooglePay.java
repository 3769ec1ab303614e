/*
 * Sells in-app products through the Google Play Billing client. Init builds the client with this
 * object as the purchases listener, connects, and reports the setup response code to its own
 * callback. Pay uses that client to launch the flow for the product id in the pay map, so it needs
 * Init first. The store's answer arrives in onPurchasesUpdated, which consumes each purchase. Each
 * successful consume marks the pay map as paid and hands it to the callback kept by the last Pay.
 * OnDestroy ends the connection.
 */
package com.SysaVo.SDK.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.SysaVo.SDK.Define.LogTagDefine;
import com.SysaVo.SDK.Define.PayParamsDefine;
import com.SysaVo.SDK.GarroNexCallback;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;
import java.util.Map;

/**
 * Google Play billing: a completed purchase is consumed, then reported with the pay map.
 */
public class GooglePay implements IPay, PurchasesUpdatedListener {
    /**
     * Built in Init. Pay, onPurchasesUpdated and OnDestroy all use it without a null check.
     */
    private BillingClient billingClient;
    /**
     * Callback and map of the latest Pay. A second Pay before the first finishes replaces both, so
     * later results reach the newer callback.
     */
    private GarroNexCallback payCallback;
    private Map<String, String> payInfo;

    @Override
    public void Init(Activity activity, final GarroNexCallback callback) {
        // Registering this object as the listener is what routes purchase results into
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.i(LogTagDefine.TAG_GOOGLEPAY, "onBillingSetupFinished " + responseCode);
                if (responseCode == BillingClient.BillingResponse.OK) {
                    callback.onSuccess(responseCode);
                } else {
                    callback.onError(responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(LogTagDefine.TAG_GOOGLEPAY, "onBillingServiceDisconnected");
            }
        });
    }

    @Override
    public void Pay(Activity activity, Map<String, String> productInfo, GarroNexCallback callback) {
        payCallback = callback;
        payInfo = productInfo;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(productInfo.get(PayParamsDefine.ProductId))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // This code only says whether the flow could start. The purchase outcome arrives later
        // through onPurchasesUpdated.
        int responseCode = billingClient.launchBillingFlow(activity, params);
        Log.i(LogTagDefine.TAG_GOOGLEPAY, "launchBillingFlow " + params.getSku() + " " + responseCode);
        if (responseCode != BillingClient.BillingResponse.OK) {
            callback.onError(responseCode);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Log.i(LogTagDefine.TAG_GOOGLEPAY, "onPurchasesUpdated " + responseCode);
        // A user cancel, any other non-OK code, or a null list goes to the error callback, and the
        // code is passed on unchanged.
        if (responseCode != BillingClient.BillingResponse.OK || purchases == null) {
            payCallback.onError(responseCode);
            return;
        }
        // Each purchase is consumed, which lets the same product be bought again. With several
        // purchases, the success callback runs once per consumed purchase, each time with the same
        // map.
        for (Purchase purchase : purchases) {
            billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(int consumeCode, String purchaseToken) {
                    Log.i(LogTagDefine.TAG_GOOGLEPAY, "onConsumeResponse " + consumeCode);
                    if (consumeCode != BillingClient.BillingResponse.OK) {
                        payCallback.onError(consumeCode);
                        return;
                    }
                    // Writes into the caller's own map, since payInfo is the productInfo reference
                    // given to Pay, and then passes that map back.
                    payInfo.put(PayParamsDefine.Extend, PayParamsDefine.PaySuccess);
                    payCallback.onPaySuccess(payInfo);
                }
            });
        }
    }

    @Override
    public void OnDestroy() {
        billingClient.endConnection();
    }

    /**
     * Play billing delivers its results through the purchases listener, so activity results need
     * no handling here.
     */
    @Override
    public void OnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
