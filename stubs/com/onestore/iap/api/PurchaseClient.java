/*
 * Stand-in for the OneStore IAP client (a billing service, not the real SDK). Answers come on the
 * main looper. No purchase is ever paid: the purchase flow ends RESULT_USER_CANCELED. Purchases
 * left open on the store exist only when a test's own call to setOpenPurchasesForTest puts them
 * there. A purchase result intent carries the extras "purchaseData" and "purchaseSignature".
 */
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Async calls post their answers to the main looper, so listeners run later on that thread;
 * billing support succeeds only once connect's posted task has set connected.
 */
public class PurchaseClient {
    private static final String TAG = "PurchaseClient";
    private static List<PurchaseData> openPurchases = new ArrayList<PurchaseData>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected = false;

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    public interface ErrorListener {
        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> purchases, String productType);
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    /**
     * Ignores both arguments; the real client keeps the key to verify purchase signatures.
     */
    public PurchaseClient(Context context, String base64PublicKey) {
    }

    public static void setOpenPurchasesForTest(List<PurchaseData> purchases) {
        openPurchases = new ArrayList<PurchaseData>(purchases);
    }

    public static void launchUpdateOrInstallFlow(Activity activity) {
        Log.i(TAG, "launchUpdateOrInstallFlow");
    }

    public void connect(final ServiceConnectionListener listener) {
        handler.post(new Runnable() {
            public void run() {
                connected = true;
                listener.onConnected();
            }
        });
    }

    public void terminate() {
        connected = false;
        Log.i(TAG, "terminate");
    }

    public void isBillingSupportedAsync(int apiVersion, final BillingSupportedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (connected) {
                    listener.onSuccess();
                } else {
                    listener.onError(IapResult.RESULT_SERVICE_UNAVAILABLE);
                }
            }
        });
    }

    public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onSuccess(new ArrayList<PurchaseData>(openPurchases), productType);
            }
        });
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, String productId,
            String productName, String productType, String developerPayload, String gameUserId,
            boolean promotionApplicable, final PurchaseFlowListener listener) {
        Log.i(TAG, "launchPurchaseFlowAsync " + productId + " payload=" + developerPayload);
        handler.post(new Runnable() {
            public void run() {
                listener.onError(IapResult.RESULT_USER_CANCELED);
            }
        });
    }

    public boolean handlePurchaseData(Intent data) {
        // Only checks that both extras exist, and never parses, verifies or reports the purchase
        // as the real client does.
        return data != null && data.hasExtra("purchaseData") && data.hasExtra("purchaseSignature");
    }
}
