package com.garronex.marpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.SysaVo.sdk.R;
import com.android.billingclient.api.BillingClient;
import com.morningglory.shell.Config;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Gardenia_Game_Activity loggedInGame() {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        game.requestInit();
        GameTestSupport.signIn(GameTestSupport.openLoginScreen(game), R.id.google_sign_in_button, Activity.RESULT_OK,
                new Intent().putExtra("email", "payer@example.com"));
        return game;
    }

    private void pay(Gardenia_Game_Activity game, String chargeId, String amount) {
        game.requestPay("item_" + chargeId, "Gems " + chargeId, amount, "desc", "", "", "identity-7", "", amount,
                "100", chargeId, "Server 3", "3", "Hero", "role-42", "500", "2", "30", "Guild", "");
        GameTestSupport.idle();
    }

    @After
    public void unpaid() {
        // The flag is static, so a test that set it would otherwise make later tests' purchases
        // succeed.
        BillingClient.setPaidForTest(false);
    }

    @Test
    public void paidPurchasesAreConsumedAndReportedToAdBrix() {
        Gardenia_Game_Activity game = loggedInGame();
        BillingClient.setPaidForTest(true);

        pay(game, "gem_100", "1100");
        // Only the second purchase runs with rechargeTestMode on, and its report is expected with
        // price=0.0; the setting is switched back so later code sees the normal mode.
        Config.instance().setString("rechargeTestMode", "true");
        pay(game, "gem_500", "5500");
        Config.instance().setString("rechargeTestMode", "false");

        List<String> reports = GameTestSupport.logs("AdBrixRm");
        // One report for each paid purchase, in the order they were made.
        assertEquals(2, reports.size());
        String first = reports.get(0);
        assertTrue(first, first.startsWith("purchase gem_100 "));
        assertTrue(first, first.contains("price=1100.0") && first.contains("total=1100.0"));
        // The amount passed as 1100 is expected as 11.0 in the payload, one hundredth of it.
        assertTrue(first, first.contains("\"playerid\":\"role-42\"") && first.contains("\"amount\":\"11.0\""));
        // The order id is expected as 32 lowercase hex characters.
        assertTrue(first, first.matches(".*\"orderid\":\"[0-9a-f]{32}\".*"));
        String second = reports.get(1);
        assertTrue(second, second.startsWith("purchase gem_500 ") && second.contains("price=0.0"));
        assertTrue(GameTestSupport.logs("GooglePay").contains("onConsumeResponse 0"));
    }

    @Test
    public void unpaidPurchaseEndsInErrorWithoutReport() {
        Gardenia_Game_Activity game = loggedInGame();

        pay(game, "gem_100", "1100");

        assertTrue(GameTestSupport.logs("GooglePay").contains("onPurchasesUpdated " + BillingClient.BillingResponse.USER_CANCELED));
        assertEquals(List.of(), GameTestSupport.logs("AdBrixRm"));
    }
}
