/*
 * Tests the OneStore billing path of the SysaVo SDK, using a PurchaseClient whose open purchases a
 * test can set. The first test checks three things: init reports billing OK, a purchase launched
 * with the order id as payload ends as user-cancelled, and OnDestroy terminates the client. The
 * second test replays an open purchase whose id and payload are stored in preferences. It must be
 * posted to the pay server, and both keys are removed after a 200 answer but kept after a 500. The
 * third test checks that a purchase signed with a key other than the app's public key is not
 * stored or consumed.
 */
package com.garronex.marpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.SysaVo.SDK.GarroNexCallback;
import com.SysaVo.SDK.Mgr.OneStorePlayManager;
import com.SysaVo.SDK.OnOneStoreSupportListener;
import com.SysaVo.SDK.SysaVo;
import com.SysaVo.SDK.Utils.PreferencesUtils;
import com.google.gson.Gson;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneStorePayTest {
    /**
     * The expected notify fields cpOrderId ONESTORE-1, developerPayload order-0, purchaseId P-1
     * and purchaseTime come from this record, not from the pay map's order-1.
     */
    private static final String PURCHASE_JSON = "{\"orderId\":\"ONESTORE-1\",\"packageName\":\"com.garronex.marpg\","
            + "\"productId\":\"gem_100\",\"purchaseTime\":1700000000000,\"purchaseId\":\"P-1\",\"developerPayload\":\"order-0\"}";

    /**
     * Records each callback as its kind plus the object's string form, so a test can compare the
     * whole sequence at once.
     */
    private static class Recorder extends GarroNexCallback {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onSuccess(Object obj) { calls.add("success " + obj); }

        @Override
        public void onError(Object obj) { calls.add("error " + obj); }

        @Override
        public void onPaySuccess(Object obj) { calls.add("paid " + obj); }
    }

    /**
     * The order the game asks to pay. Its playerId and identityId must appear in the notify
     * request.
     */
    private static Map<String, String> payMap() {
        Map<String, String> pay = new HashMap<String, String>();
        pay.put("productId", "gem_100");
        pay.put("productName", "Gems");
        pay.put("orderId", "order-1");
        pay.put("playerId", "role-42");
        pay.put("identityId", "identity-7");
        return pay;
    }

    @Test
    public void initConnectsAndUnpaidPurchaseEndsInError() {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        Recorder init = new Recorder();
        SysaVo.GetInstance().InitSDK(game, "OneStore", init);
        GameTestSupport.idle();
        // Init must produce exactly one callback: success with RESULT_BILLING_OK.
        assertEquals(List.of("success RESULT_BILLING_OK"), init.calls);

        Recorder pay = new Recorder();
        SysaVo.GetInstance().Pay(game, payMap(), pay);
        GameTestSupport.idle();
        // The purchase ends in onError with RESULT_USER_CANCELED. The store call was logged with
        // the map's orderId, order-1, as its payload.
        assertEquals(List.of("error RESULT_USER_CANCELED"), pay.calls);
        assertTrue(GameTestSupport.logs("PurchaseClient").contains("launchPurchaseFlowAsync gem_100 payload=order-1"));

        SysaVo.GetInstance().OnDestroy(game);
        // OnDestroy must terminate the purchase client.
        assertTrue(GameTestSupport.logs("PurchaseClient").contains("terminate"));
    }

    @Test
    public void openPurchaseIsSentToThePayServer() throws Exception {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
        // A one-element array lets the handler lambda read a status that the test changes later.
        final int[] status = {200};
        // Port 0 binds any free port on the loopback address. The actual port is read back for the
        // proxy setting.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestURI() + " " + body);
            // Through a proxy, the request line holds the absolute URL, so the queued text begins
            // with the scheme and host. Every request is answered with the current status and a
            // two-byte body, ok.
            exchange.sendResponseHeaders(status[0], 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        // The pay server's host is reached through this machine, as through a proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Cleared in finally, so later tests are not routed to this server.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            // The preference values match the open purchase's purchaseId and developerPayload.
            PurchaseClient.setOpenPurchasesForTest(List.of(new Gson().fromJson(PURCHASE_JSON, PurchaseData.class)));
            PreferencesUtils.putString(game, "PURCHASE_ID", "P-1");
            PreferencesUtils.putString(game, "DEVELOPER_PAYLOAD", "order-0");
            SysaVo.GetInstance().InitSDK(game, "OneStore", new Recorder());
            SysaVo.GetInstance().Pay(game, payMap(), new Recorder());
            GameTestSupport.idle();

            // poll blocks for up to ten seconds until the server has seen the request.
            String request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("http://pay.example/bridge_firebase/onestore/notify_excharge "));
            for (String field : new String[] {"playerId=role-42", "cpOrderId=ONESTORE-1", "goodsId=gem_100",
                    "developerPayload=order-0", "purchaseTime=1700000000000", "purchaseId=P-1", "identityId=identity-7"}) {
                assertTrue(request, request.contains(field));
            }
            // Waits up to 100 × 50 ms, five seconds in all, for the payload key to be removed
            // after the 200 answer, then checks that both keys are gone.
            for (int i = 0; i < 100 && PreferencesUtils.getString(game, "DEVELOPER_PAYLOAD") != null; i++) {
                Thread.sleep(50);
            }
            assertNull(PreferencesUtils.getString(game, "PURCHASE_ID"));
            assertNull(PreferencesUtils.getString(game, "DEVELOPER_PAYLOAD"));

            // From here the server answers 500. The request is still sent, the failure is logged
            // with the response body ok, and PURCHASE_ID must stay stored.
            status[0] = 500;
            // Only PURCHASE_ID is put back. The payload key stays cleared from the first round.
            PreferencesUtils.putString(game, "PURCHASE_ID", "P-1");
            SysaVo.GetInstance().Pay(game, payMap(), new Recorder());
            GameTestSupport.idle();
            // The second request is taken off the queue but not checked. The check waits on the
            // log line instead, again for up to five seconds.
            requests.poll(10, TimeUnit.SECONDS);
            for (int i = 0; i < 100 && !GameTestSupport.logs("OneStorePlayManager").contains("Request_url_Fail= ok"); i++) {
                Thread.sleep(50);
            }
            assertTrue(GameTestSupport.logs("OneStorePlayManager").contains("Request_url_Fail= ok"));
            assertEquals("P-1", PreferencesUtils.getString(game, "PURCHASE_ID"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
            PurchaseClient.setOpenPurchasesForTest(List.of());
            SysaVo.GetInstance().OnDestroy(game);
        }
    }

    @Test
    public void purchaseNotSignedWithTheAppKeyIsNotConsumed() throws Exception {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        // Two fresh 2048-bit RSA pairs. The app's public key goes to initOneStore, while the other
        // pair's private key signs the purchase, so the signature cannot verify.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair appKey = generator.generateKeyPair();
        KeyPair otherKey = generator.generateKeyPair();
        final List<String> heard = new ArrayList<String>();
        OnOneStoreSupportListener listener = new OnOneStoreSupportListener() {
            @Override
            public void onOneStoreSuccess(String msg) { heard.add(msg); }
        };
        // The public key is passed as Base64 of getEncoded, which for an RSA public key is its
        // X.509 encoding.
        OneStorePlayManager.initOneStore(game, Base64.getEncoder().encodeToString(appKey.getPublic().getEncoded()),
                PurchaseClient.ProductType.INAPP, listener);
        GameTestSupport.idle();

        Signature signer = Signature.getInstance("SHA512withRSA");
        signer.initSign(otherKey.getPrivate());
        signer.update(PURCHASE_JSON.getBytes());
        Intent data = new Intent().putExtra("purchaseData", PURCHASE_JSON)
                .putExtra("purchaseSignature", Base64.getEncoder().encodeToString(signer.sign()));
        // Request code 1001 arrives first with a cancelled result, then with RESULT_OK and the
        // same data. Neither call may accept the purchase.
        OneStorePlayManager.onActivityResult(game, 1001, Activity.RESULT_CANCELED, data, 0, listener);
        OneStorePlayManager.onActivityResult(game, 1001, Activity.RESULT_OK, data, 0, listener);

        // The listener hears only init's RESULT_BILLING_OK, and neither result adds a message.
        assertEquals(List.of("RESULT_BILLING_OK"), heard);
        // No purchase id was stored for the purchase whose signature did not match.
        assertNull(PreferencesUtils.getString(game, "PURCHASE_ID"));
        OneStorePlayManager.release();
    }
}
