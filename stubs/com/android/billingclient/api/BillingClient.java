/*
 * Stand-in for the Google Play billing client (a billing service, not the real library). Answers
 * come on the main looper. No purchase is ever paid: the flow ends USER_CANCELED, unless a test's
 * own call to setPaidForTest(true) lets it end with a purchase that can be consumed once.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BillingClient {
    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static boolean paidForTest = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final Set<String> unconsumedTokens = new HashSet<String>();
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike Play billing, whose build throws when no purchases listener was set, this stub
         * accepts a null listener; the context given to newBuilder is ignored.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /**
     * Unlike the real client, this stub shows no purchase screen and ignores the activity; it only
     * posts the outcome to the main looper.
     */
    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        handler.post(new Runnable() {
            public void run() {
                if (!paidForTest) {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                    return;
                }
                Purchase purchase = new Purchase(params.getSku());
                unconsumedTokens.add(purchase.getPurchaseToken());
                listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        handler.post(new Runnable() {
            public void run() {
                boolean owned = unconsumedTokens.remove(purchaseToken);
                consumeListener.onConsumeResponse(owned ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, purchaseToken);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }
}
