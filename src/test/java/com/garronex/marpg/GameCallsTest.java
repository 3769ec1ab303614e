/*
 * Exercises the game activity's plain calls after a fresh start: config and channel lookups,
 * platform features it does not support, device queries, and the signed login query string.
 * Expected values come from the config.properties asset and from Robolectric shadows for the
 * battery, telephony, permissions and clipboard.
 */
package com.garronex.marpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.gardenia.util.MD5;
import com.garronex.User.SophiaSdkUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    @Test
    public void configAndChannelCalls() {
        Gardenia_Game_Activity game = GameTestSupport.startGame();

        assertEquals("garronex_google", game.GetQDKey());
        assertEquals("1001", game.GetQDCode());
        // After SetQDCode, GetQDCode returns the new value for the rest of the run.
        game.SetQDCode("2002");
        assertEquals("2002", game.GetQDCode());
        assertEquals("com.garronex.marpg", game.GetConfigValue("packageId", "x"));
        assertEquals("google", game.GetConfigValue("channel", "x"));
        // A key that is present with an empty value comes back empty rather than as the caller's
        // default. Only an absent key, as on the next line, gets the default.
        assertEquals("", game.GetConfigValue("lawInfo", "x"));
        assertEquals("fallback", game.GetConfigValue("noSuchKey", "fallback"));
        assertEquals("garronex_google", game.getChannelId());
        assertEquals("", game.getUserId_2());
        assertFalse(game.hasChannelCenter());
        assertFalse(game.isFuncSupport(102));
        assertEquals(0, game.callFunc(102));
        game.showUserCenter();
        game.showCustomCenter("1", "name", "param", "other");
        game.SubmitCheckPoint("stage-1");
        game.RecordPlayerCtrlPoint("tutorial-2");
        assertEquals("RecordPlayerCtrlPoint tutorial-2", GameTestSupport.logs("BaseSophiaSdk").get(0));

        game.requestExit();
        // requestExit creates no alert dialog in this setup.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void deviceCalls() {
        // The battery broadcast is sticky and sent before the start, so level 57 is there to be
        // read when GetBatteryLevel asks.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        Gardenia_Game_Activity game = GameTestSupport.startGame();

        String uuid = game.GetUUID();
        assertEquals(36, uuid.length());
        // A second call returns the same 36-character id, so the UUID stays fixed across calls.
        assertEquals(uuid, game.GetUUID());
        assertEquals("1.0.0", game.GetAppVersion());
        assertEquals(57, game.GetBatteryLevel());

        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
        // Without READ_PHONE_STATE the number is not read and the result is empty. Once the
        // permission is granted, +821012345678 comes back as 01012345678, with the +82 prefix
        // replaced by 0.
        assertEquals("", game.GetPhoneNumber());
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("01012345678", game.GetPhoneNumber());

        assertTrue(game.CheckFileExistInAsset("config.properties"));
        assertFalse(game.CheckFileExistInAsset("missing.txt"));

        game.CopyTextToClipboard("coupon-123");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("coupon-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void authDataIsTheSignedQueryString() {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        SophiaSdkUser user = new SophiaSdkUser();
        user.setUserId("u1");
        user.setToken("t1");
        user.setChannelId("garronex_google");

        String authData = game.createAuthData(user);

        // The fields come in a fixed order. Fields that were never set appear as the text null, as
        // sessionId, appId, account and version do here.
        assertTrue(authData, authData.startsWith("userId=u1&token=t1&sessionId=null&appId=null&channelId=garronex_google&"));
        // The sign is the MD5 hex of the user id followed by a fixed string.
        assertTrue(authData, authData.contains("&sign=" + MD5.digest("u1pLmNvbTo4MC9nYW1l") + "&"));
        assertTrue(authData, authData.endsWith("&packageId=com.garronex.marpg&account=null&version=null&uid=u1"));
        // Pins MD5.digest to 32 lowercase hex digits, the standard digest of abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.digest("abc"));
    }
}
