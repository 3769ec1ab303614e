/*
 * Sells in-app products through OneStorePlayManager, with one shared listener that turns its
 * string results into callback calls. Init starts OneStore with the app's licence key. Pay stores
 * the pay map and callback and requests the product with the order id from that map.
 * OnActivityResult hands the purchase screen's result back to the manager with the same listener.
 * A RESULT_CONSUME_OK message marks the map as paid and reports it; any other success message goes
 * to onSuccess, and each failure kind goes to onError.
 */
package com.SysaVo.SDK.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.SysaVo.SDK.Define.OneStoreDefine;
import com.SysaVo.SDK.Define.PayParamsDefine;
import com.SysaVo.SDK.GarroNexCallback;
import com.SysaVo.SDK.Mgr.OneStorePlayManager;
import com.SysaVo.SDK.OnOneStoreSupportListener;
import com.SysaVo.sdk.R;
import com.onestore.iap.api.PurchaseClient;

import java.util.Map;

/**
 * OneStore payment through OneStorePlayManager. Results go to the callback of the last Init or
 * Pay; a consumed purchase is reported with the pay map.
 */
public class OnestorePay implements IPay {
    private static final String TAG = "OnestorePay";
    /**
     * Request code given to getProduct for the purchase screen.
     */
    private static final int PURCHASE_REQUEST_CODE = 1001;

    /**
     * Replaced by every Init and Pay, so results always reach the most recent caller's callback.
     */
    private GarroNexCallback callback;
    private Map<String, String> payInfo;

    private final OnOneStoreSupportListener listener = new OnOneStoreSupportListener() {
        @Override
        public void onOneStoreSuccess(String msg) {
            Log.i(TAG, "onOneStoreSuccess " + msg);
            // Init's success messages also land in this listener. Only the consume result takes
            // this branch, and it reads payInfo, which only Pay sets.
            if (OneStoreDefine.RESULT_CONSUME_OK.equals(msg)) {
                payInfo.put(PayParamsDefine.Extend, PayParamsDefine.PaySuccess);
                callback.onPaySuccess(payInfo);
            } else {
                callback.onSuccess(msg);
            }
        }

        @Override
        public void onOneStoreError(String msg) {
            // The error, failed and client-failed cases all map to onError with the message
            // unchanged, so the callback cannot tell them apart.
            callback.onError(msg);
        }

        @Override
        public void onOneStoreFailed(String msg) {
            callback.onError(msg);
        }

        @Override
        public void onOneStoreClientFailed(String msg) {
            callback.onError(msg);
        }
    };

    @Override
    public void Init(Activity activity, GarroNexCallback callback) {
        this.callback = callback;
        // The app's OneStore licence key: the app maker fills in R.string.onestore_license_key.
        OneStorePlayManager.initOneStore(activity, activity.getString(R.string.onestore_license_key),
                PurchaseClient.ProductType.INAPP, listener);
    }

    @Override
    public void Pay(Activity activity, Map<String, String> productInfo, GarroNexCallback callback) {
        this.callback = callback;
        payInfo = productInfo;
        // The same map is passed to the manager and kept in payInfo, so the consume branch reports
        // the map the caller gave.
        OneStorePlayManager.getProduct(activity, PURCHASE_REQUEST_CODE, productInfo, PurchaseClient.ProductType.INAPP,
                productInfo.get(PayParamsDefine.OrderId), listener);
    }

    @Override
    public void OnDestroy() {
        OneStorePlayManager.release();
    }

    @Override
    public void OnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OneStorePlayManager.onActivityResult(activity, requestCode, resultCode, data, 0, listener);
    }
}
