/*
 * Checks that a fresh start leaves the engine view as the first child of the content frame, and
 * that start-up reached the SDK, Firebase and billing, as seen through the channel id and log
 * lines.
 */
package com.garronex.marpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void gameStartsWithTheEngineViewAndTheSdkConnected() {
        Gardenia_Game_Activity activity = GameTestSupport.startGame();

        assertTrue(activity.findViewById(android.R.id.content) != null);
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        // SophiaSdkHelper reached the loaded SophiaSdk, which holds the activity's config
        assertEquals("garronex_google", activity.getChannelId());
        assertTrue(GameTestSupport.logs("FirebaseApp").contains("initializeApp com.garronex.marpg"));
        // In the billing library, response code 0 means setup finished successfully.
        assertTrue(GameTestSupport.logs("GooglePay").contains("onBillingSetupFinished 0"));
    }
}
