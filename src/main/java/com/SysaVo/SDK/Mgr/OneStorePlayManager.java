/*
 * Drives ONE store in-app billing through static state: connecting, checking billing support,
 * launching purchases, verifying results and reporting them to a payment server. initOneStore
 * builds the PurchaseClient once and connects, and once connected it checks billing support.
 * getProduct keeps the caller's pay map, uploads any purchases the store query returns, then
 * starts the purchase flow when initialized. The Activity must pass the purchase result to
 * onActivityResult, which verifies its SHA512withRSA signature with the stored key, saves the
 * purchase id and payload to preferences and uploads them; a 200 reply clears them. release ends
 * the client so the next initOneStore rebuilds it.
 */
package com.SysaVo.SDK.Mgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.SysaVo.SDK.OnOneStoreSupportListener;
import com.SysaVo.SDK.Utils.PreferencesUtils;
import com.gardenia.util.BaseNameValuePair;
import com.gardenia.util.HttpConnection;
import com.google.gson.Gson;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import cz.msebera.android.httpclient.NameValuePair;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneStorePlayManager {

    /**
     * API version passed to every PurchaseClient call here: the billing support check, the
     * purchase query and the purchase flow.
     */
    private static final int IAP_API_VERSION = 5;
    /**
     * Base64 X.509 RSA public key that verifyPurchase checks signatures against; it is set only by
     * init.
     */
    private static String mPublicKey;
    /**
     * Product type fixed at init; getProduct's purchase query uses this value rather than its own
     * productType argument, which goes only to the purchase flow.
     */
    private static String mProductType = "";
    @SuppressLint("StaticFieldLeak")
    private static PurchaseClient mPurchaseClient;
    /**
     * Keeps initOneStore from building a second client; release clears it.
     */
    private static boolean mIsInit = false;
    /**
     * getProduct launches a purchase only while this is false, and every assignment in this class
     * sets it to false.
     */
    private static boolean mISConsume = false;
    /**
     * Pay map from the latest getProduct call; uploadServer reads playerId and identityId from it,
     * so getProduct must run before any upload, including the one from onActivityResult.
     */
    private static Map<String,String>currentPayData;

    private static final String TAG = "OneStorePlayManager";
    /**
     * Preference key holding the last verified purchase id until the server answers an upload with
     * 200.
     */
    private static final String PURCHASE_ID = "PURCHASE_ID";
    /**
     * Preference key holding that purchase's developer payload, cleared on the same 200 reply.
     */
    private static final String DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA512withRSA";

    /**
     * Builds the client but does not connect it; initOneStore connects afterwards.
     */
    private static void init(Context context, String base64PublicKey, String productType) {
        mPurchaseClient = new PurchaseClient(context, base64PublicKey);
        mPublicKey = base64PublicKey;
        mProductType = productType;
    }

    /**
     * 原-ONE store SDK初始化
     * @param context     上下文
     * @param publicKey   公钥
     * @param productType 产品类型  productType : [PurchaseClient.ProductType.INAPP 应用内商品类型] , [PurchaseClient.ProductType.SUBS 订阅商品类型]
     */
    public static void initOneStore(Activity context, String publicKey, String productType, OnOneStoreSupportListener mListener) {
        Log.i(TAG, "----initOneStore");
        // Only the first call, or the first after release, builds the client; later calls reuse it
        // together with the key and product type given the first time, ignoring the new arguments.
        if (!mIsInit) {
            init(context, publicKey, productType);
            mIsInit = true;
        }
        if (mPurchaseClient != null) {
            // Connecting is asynchronous, so the billing support check runs only once onConnected
            // fires.
            mPurchaseClient.connect(new PurchaseClient.ServiceConnectionListener() {
                public void onConnected() {
                    Log.d(TAG, "Service connected");
                    if (mListener != null) {
                        mListener.onOneStoreConnected();
                    }
                    checkBillingSupportedAndLoadPurchases(context, productType, mListener);
                }

                public void onDisconnected() {
                    Log.d(TAG, "Service disconnected");
                    if (mListener != null) {
                        mListener.onOneStoreDisConnected();
                    }
                }

                public void onErrorNeedUpdateException() {
                    Log.e(TAG, "connect onError, 需要更新ONE store客户端 ");
                    if (mListener != null) {
                        mListener.onOneStoreFailed("RESULT_CONNECTED_NEED_UPDATE");
                        // The update or install flow starts only when a listener was given.
                        PurchaseClient.launchUpdateOrInstallFlow(context);
                    }
                }
            });
            return;
        }
    }

    /**
     * Asks the connected client whether billing is supported at API version 5 and turns each
     * outcome into a listener call with a result string.
     */
    private static void checkBillingSupportedAndLoadPurchases(Context context, String productType, OnOneStoreSupportListener mListener) {
        Log.i(TAG, "checkBillingSupportedAndLoadPurchases");
        if (mPurchaseClient == null) {
            if (mListener != null) {
                mListener.onOneStoreClientFailed("PurchaseClient is not initialized");
            }
        } else {
            mPurchaseClient.isBillingSupportedAsync(IAP_API_VERSION, new PurchaseClient.BillingSupportedListener() {
                public void onSuccess() {
                    mListener.onOneStoreSuccess("RESULT_BILLING_OK");
                    Log.e(TAG, "isBillingSupportedAsync : RESULT_BILLING_OK");
                }

                public void onError(IapResult result) {
                    Log.e(TAG, "isBillingSupportedAsync onError, " + result.toString());
                    mListener.onOneStoreError(result.toString());
                }

                public void onErrorRemoteException() {
                    Log.e(TAG, "isBillingSupportedAsync onError, 无法连接ONE store服务");
                    mListener.onOneStoreFailed("RESULT_BILLING_REMOTE_ERROR");
                }

                public void onErrorSecurityException() {
                    Log.e(TAG, "isBillingSupportedAsync onError, 应用状态异常下请求支付");
                    mListener.onOneStoreFailed("RESULT_BILLING_SECURITY_ERROR");
                }

                public void onErrorNeedUpdateException() {
                    Log.e(TAG, "isBillingSupportedAsync onError, 需要更新ONE store客户端");
                    mListener.onOneStoreFailed("RESULT_BILLING_NEED_UPDATE");
                    // This cast holds because initOneStore, the only caller, passes its Activity.
                    PurchaseClient.launchUpdateOrInstallFlow((Activity) context);
                }
            });
            return;
        }
    }


    /**
     * Reports RESULT_CONSUME_OK and uploads the purchase directly, without contacting the store;
     * with no client it reports RESULT_PURCHASES_NEED_UPDATE instead.
     */
    private static void consumeItem(Activity context, PurchaseData purchaseData, OnOneStoreSupportListener mListener) {
        if (mPurchaseClient == null) {
            mListener.onOneStoreFailed("RESULT_PURCHASES_NEED_UPDATE");
            Log.e(TAG, "PurchaseClient is not initialized");
            return;
        } else {
            Log.e(TAG, "consumeAsync===success");
            mListener.onOneStoreSuccess("RESULT_CONSUME_OK");
            uploadServer(context, purchaseData);
            mISConsume = false;
        }
    }

    /**
     *  重写Activity中的onActivityResult方法获取订单详细信息
     * @param context
     * @param requestCode
     * @param resultCode
     * @param data
     * @param mBillingSupportedResponse
     * @param mListener
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data, int mBillingSupportedResponse, OnOneStoreSupportListener mListener) {
        Log.i(TAG, "----onActivityResult");

        // Any result other than RESULT_OK, cancel included, ends here without calling the
        // listener.
        if (resultCode != Activity.RESULT_OK) {
            Log.e(TAG, "onActivityResult user canceled");
            return;
        }
        // The client gets the result data first; this needs initOneStore to have created
        // mPurchaseClient.
        if (!mPurchaseClient.handlePurchaseData(data)) {
            Log.e(TAG, "onActivityResult handlePurchaseData false ");
            return;
        }
        Log.i(TAG, "----onActivityResult----2");
        // The signature is checked over the raw JSON string before parsing, so only signed data is
        // turned into a PurchaseData.
        String signature = data.getStringExtra("purchaseSignature");
        String purchaseData = data.getStringExtra("purchaseData");
        if (!verifyPurchase(purchaseData, signature)) {
            Log.e(TAG, "onActivityResult purchase signature invalid");
            return;
        }
        PurchaseData millTimePurchaseData = new Gson().fromJson(purchaseData, PurchaseData.class);

        if (millTimePurchaseData == null) {
            return;
        }
        if (millTimePurchaseData != null) {
            // The ids are saved before the upload so they persist until uploadServer gets a 200
            // reply and removes them.
            PreferencesUtils.putString(context, PURCHASE_ID, millTimePurchaseData.getPurchaseId());
            PreferencesUtils.putString(context, DEVELOPER_PAYLOAD, millTimePurchaseData.getDeveloperPayload());

            // context must be an Activity here because of this cast.
            consumeItem((Activity) context, millTimePurchaseData, mListener);
            Log.e(TAG, "onActivityResult handlePurchaseData true " + millTimePurchaseData.toString() + "===" + signature);
        }
    }

    /**
     *  获取商品数据 （查询商品是否消耗、、、支付）
     * @param activity
     * @param requestCode
     * @param payData
     * @param productType
     * @param developerPayload
     * @param mListener
     */
    public static void getProduct(Activity activity, int requestCode, Map<String,String>payData, String productType, String developerPayload, OnOneStoreSupportListener mListener) {
        Log.i(TAG, "----getProduct");
        // Stored first because both the query callback below and onActivityResult upload through
        // uploadServer, which reads this map.
        currentPayData = payData;

        String goodsName = payData.get("productName");
        String goodsId = payData.get("productId");
        if (mPurchaseClient != null) {
            // Queries with the init product type; the call is asynchronous, so the purchase flow
            // below can start before these results arrive.
            mPurchaseClient.queryPurchasesAsync(IAP_API_VERSION, mProductType, new PurchaseClient.QueryPurchaseListener() {
                public void onSuccess(List<PurchaseData> purchases, String productType) {
                    Log.e(TAG, "queryPurchasesAsync onSuccess, " + purchases.toString());
                    // Report purchases that were not handled earlier to the server
                    for (final PurchaseData purchase : purchases) {
                        Log.e(TAG, "----发现未处理旧单");
                        // Each purchase in the list goes to the server in a request of its own.
                        uploadServer(activity,purchase);
                    }
                }

                public void onError(IapResult result) {
                    mListener.onOneStoreError("onError====" + result.toString());
                }

                public void onErrorRemoteException() {
                    mListener.onOneStoreFailed("RESULT_PURCHASES_REMOTE_ERROR");
                }

                public void onErrorSecurityException() {
                    mListener.onOneStoreFailed("RESULT_PURCHASES_SECURITY_ERROR");
                }

                public void onErrorNeedUpdateException() {
                    mListener.onOneStoreFailed("RESULT_PURCHASES_NEED_UPDATE");
                    PurchaseClient.launchUpdateOrInstallFlow(activity);
                }
            });
        }
        // With no block and a client initialized, the purchase flow starts; otherwise init only
        // rebuilds a client from the stored key and nothing is launched on this call.
        if (!mISConsume) {
            if (!mIsInit) {
                init(activity, mPublicKey, mProductType);
            } else {
                getLTOrderID(activity, requestCode, goodsName, goodsId, productType, developerPayload, mListener);
            }
        }
    }

    /**
     * Opens the store purchase screen under requestCode and reports only status strings to the
     * listener; the purchase data reaches onActivityResult through the Activity.
     */
    private static void launchPurchase(Activity activity, int requestCode, final String goodsName, final String goodsId, final String productType, final String developerPayload, OnOneStoreSupportListener mListener) {
        if (mPurchaseClient != null) {
            Log.i(TAG, "----launchPurchase:productName = " + goodsName + " productId = " + goodsId);
            mPurchaseClient.launchPurchaseFlowAsync(IAP_API_VERSION, activity, requestCode, goodsId, goodsName, productType, developerPayload, "", false, new PurchaseClient.PurchaseFlowListener() {
                public void onSuccess(PurchaseData purchaseData) {
                    Log.e(TAG, "launchPurchaseFlowAsy======= " + purchaseData.getDeveloperPayload() + "====" + developerPayload);
                    mListener.onOneStoreSuccess("RESULT_CONSUME_OK");
                }

                public void onError(IapResult result) {
                    Log.e(TAG, "launchPurchaseFlowAsync onError, " + result.toString());
                    mListener.onOneStoreError(result.toString());
                }

                public void onErrorRemoteException() {
                    Log.e(TAG, "launchPurchaseFlowAsync onError=====onErrorRemoteException");
                    mListener.onOneStoreFailed("RESULT_PURCHASES_FLOW_REMOTE_ERROR");
                }

                public void onErrorSecurityException() {
                    Log.e(TAG, "launchPurchaseFlowAsync onError=====onErrorSecurityException");
                    mListener.onOneStoreFailed("RESULT_PURCHASES_FLOW_SECURITY_ERROR");
                }

                public void onErrorNeedUpdateException() {
                    Log.e(TAG, "launchPurchaseFlowAsync onError=====onErrorNeedUpdateException");
                    mListener.onOneStoreFailed("RESULT_PURCHASES_FLOW_NEED_UPDATE");
                    PurchaseClient.launchUpdateOrInstallFlow(activity);
                }
            });
            return;
        }
    }

    /**
     * Forwards its arguments to launchPurchase unchanged.
     */
    private static void getLTOrderID(final Activity activity, int requestCode, final String goodsName, final String goodsId, final String productType, final String developerPayload, OnOneStoreSupportListener mListener) {
        Log.i(TAG, "----getLTOrderID");

        launchPurchase(activity, requestCode, goodsName, goodsId, productType, developerPayload, mListener);
    }

    /**
     * Sends nine form pairs: six from the purchase, playerId and identityId from currentPayData,
     * and amountMoney fixed at "0".
     */
    private static void uploadServer(final Context context , PurchaseData millTimePurchaseData) {
        Log.i(TAG, "----uploadServer");
        String amountMoney = "0";
        String playerId = currentPayData.get("playerId");
        // The store's order id is sent under the name cpOrderId.
        String cpOrderId = millTimePurchaseData.getOrderId();
        String goodsId = millTimePurchaseData.getProductId();
        String developerPayload = millTimePurchaseData.getDeveloperPayload();
        //Long type
        String purchaseTime = String.valueOf(millTimePurchaseData.getPurchaseTime());
        String purchaseId = millTimePurchaseData.getPurchaseId();
        String packageName = millTimePurchaseData.getPackageName();
        String identityId = currentPayData.get("identityId");

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        BaseNameValuePair mPairAmountMoney = new BaseNameValuePair("amountMoney", amountMoney);
        BaseNameValuePair mPairPlayerId = new BaseNameValuePair("playerId", playerId);
        BaseNameValuePair mPairCpOrderId = new BaseNameValuePair("cpOrderId", cpOrderId);
        BaseNameValuePair mPairGoodsId = new BaseNameValuePair("goodsId", goodsId);
        BaseNameValuePair mPairDeveloperPayload = new BaseNameValuePair("developerPayload", developerPayload);
        BaseNameValuePair mPairPurchaseTime = new BaseNameValuePair("purchaseTime", purchaseTime);
        BaseNameValuePair mPairPurchaseId = new BaseNameValuePair("purchaseId", purchaseId);
        BaseNameValuePair mPairPackageName = new BaseNameValuePair("packageName", packageName);
        BaseNameValuePair mPairIdentityId = new BaseNameValuePair("identityId", identityId);
        parameters.add(mPairAmountMoney);
        parameters.add(mPairPlayerId);
        parameters.add(mPairCpOrderId);
        parameters.add(mPairGoodsId);
        parameters.add(mPairDeveloperPayload);
        parameters.add(mPairPurchaseTime);
        parameters.add(mPairPurchaseId);
        parameters.add(mPairPackageName);
        parameters.add(mPairIdentityId);

        String request_url = "http://pay.example/bridge_firebase/onestore/notify_excharge";
        HttpConnection req = HttpConnection.create(request_url, parameters, new HttpConnection.CallbackListener() {
            @Override
            public void callBack(int code, String info) {
                Log.i(TAG, "Request_url_callback");
                // Only HTTP 200 clears the flag and the saved ids; any other code is just logged,
                // so the ids stay in preferences.
                if (code == 200) {
                    Log.i(TAG, "Request_url_sucess result = " + info);
                    mISConsume = false;
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(context, PURCHASE_ID))) {
                        PreferencesUtils.remove(context, PURCHASE_ID);
                    }
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(context, DEVELOPER_PAYLOAD))) {
                        PreferencesUtils.remove(context, DEVELOPER_PAYLOAD);
                    }
                    return;
                }
                Log.i(TAG, "Request_url_Fail= " + info);
            }
        });
        req.exec(true);
    }

    /**
     * Terminates and drops the client and resets both flags, so the next initOneStore builds and
     * connects a fresh client.
     */
    public static void release() {
        mISConsume = false;
        mIsInit = false;
        if (mPurchaseClient != null) {
            mPurchaseClient.terminate();
            mPurchaseClient = null;
        }
    }

    /**
     * Empty data or an empty signature fails at once; otherwise the stored key is decoded and
     * used. A bad key makes generatePublicKey throw instead of returning false.
     */
    private static boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        return verify(generatePublicKey(mPublicKey), signedData, signature);
    }

    private static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            // Flag 0 is Base64.DEFAULT; the decoded bytes must form an X.509 encoded RSA public
            // key.
            byte[] decodedKey = Base64.decode(encodedPublicKey, 0);
            return KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException("RSA not available", e);
        } catch (InvalidKeySpecException e2) {
            Log.e(TAG, "Invalid key specification.");
            throw new IllegalArgumentException(e2);
        }
    }

    private static boolean verify(PublicKey publicKey, String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, so the JSON is verified in that
            // encoding.
            sig.update(signedData.getBytes());
            if (sig.verify(Base64.decode(signature, 0))) {
                return true;
            }
            Log.e(TAG, "Signature verification failed.");
            return false;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e2) {
            Log.e(TAG, "Invalid key specification.");
        } catch (SignatureException e3) {
            Log.e(TAG, "SignatureTest exception.");
        } catch (IllegalArgumentException e4) {
            Log.e(TAG, "Base64 decoding failed.");
        }
        return false;
    }
}
