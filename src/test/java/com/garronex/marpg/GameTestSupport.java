/*
 * Helpers shared by the game tests: start the activity fresh, drain the main looper, read log
 * lines by tag, and drive the login screen. startGame uses reflection to null static singletons
 * before building the activity, so no state carries over from an earlier test. The login helpers
 * are used in sequence: openLoginScreen takes the next started activity, signIn answers its
 * provider result, and lastLoginSuccess reads the message that results.
 */
package com.garronex.marpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.SysaVo.SDK.Mgr.AuthSDKCallBackManager;
import com.SysaVo.SDK.Mgr.AuthSDKManager;
import com.SysaVo.SDK.SysaVo;
import com.garronex.SophiaSdkHelper;
import com.morningglory.shell.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.SysaVo.SDKActivity.MainSDKActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game activity as the launcher does, with the process-wide singletons fresh, as in a
 * new process. Tests read what the stand-ins log.
 */
class GameTestSupport {
    static final String GAME_OBJECT = "GameRoot";

    static Gardenia_Game_Activity startGame() {
        for (Class<?> type : new Class<?>[] {SophiaSdkHelper.class, SysaVo.class, AuthSDKManager.class,
                AuthSDKCallBackManager.class, Config.class}) {
            for (Field field : type.getDeclaredFields()) {
                // A field counts when its type is the class itself or its name is sdkInstance.
                // Each such field is set to null.
                if (field.getType() == type || field.getName().equals("sdkInstance")) {
                    try {
                        field.setAccessible(true);
                        // setAccessible allows writing private fields. A null target works because
                        // these fields are static.
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // setup() takes the activity through create, start, resume and becoming visible.
        Gardenia_Game_Activity activity = Robolectric.buildActivity(Gardenia_Game_Activity.class).setup().get();
        // The engine object name is set after creation. Messages to the game are logged with this
        // name, and unityMessages strips it off.
        activity.setUnityGameObjectName(GAME_OBJECT);
        // Runs the queued main-thread tasks so start-up work is finished before the test looks.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under a tag, oldest first. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The messages the game received, as "method data". */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<String>();
        for (String message : logs("Unity")) {
            // Each line starts with "UnitySendMessage GameRoot.", and that many characters are cut
            // off, leaving the method and its data.
            messages.add(message.substring(("UnitySendMessage " + GAME_OBJECT + ".").length()));
        }
        return messages;
    }

    /** Opens the login screen through requestLogin (or requestInit) and returns it. */
    static MainSDKActivity openLoginScreen(Gardenia_Game_Activity game) {
        // Fails unless the next activity the game started is MainSDKActivity. Its intent is then
        // used to build and run that screen.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(MainSDKActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainSDKActivity.class, started).setup().get();
    }

    /** Presses a sign-in button and answers the provider's screen with the given result. */
    static Intent signIn(MainSDKActivity screen, int buttonId, int resultCode, Intent result) {
        screen.findViewById(buttonId).performClick();
        // The click must have started an activity for result. Its intent is answered with the
        // given code and data, and then the looper is drained so the callbacks run.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, resultCode, result);
        GameTestSupport.idle();
        return asked.intent;
    }

    static JSONObject lastLoginSuccess() throws Exception {
        List<String> messages = GameTestSupport.unityMessages();
        // Only the last message counts. It must be onLoginSuccess followed by JSON, which is
        // parsed and returned.
        String last = messages.get(messages.size() - 1);
        assertTrue(last, last.startsWith("onLoginSuccess "));
        return new JSONObject(last.substring("onLoginSuccess ".length()));
    }
}
