/*
 * Drives sign-in end to end through the SDK's login screen: init, press the Google or Facebook
 * button, answer the provider's result, then check what reached the game. A success must send
 * onLoginSuccess with a user id equal to the Firebase user's uid, mark the helper as logged in,
 * and finish the screen. Logout must clear the helper, the provider session and the Firebase user.
 * A cancelled result must report LoginFail, keep the screen open, and still let login be requested
 * again.
 */
package com.garronex.marpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.SysaVo.SDK.Define.CallBackDefine;
import com.SysaVo.SDK.SDKCallBackListener;
import com.SysaVo.SDKActivity.MainSDKActivity;
import com.SysaVo.sdk.R;
import com.facebook.AccessToken;
import com.garronex.SophiaSdkHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void googleLoginReachesTheGameAndLogoutClearsIt() throws Exception {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        game.requestInit();
        GameTestSupport.idle();
        // onInitSuccess must be the first message to the game, and init also starts the login
        // screen that openLoginScreen picks up next.
        assertTrue(GameTestSupport.unityMessages().get(0).startsWith("onInitSuccess {"));

        MainSDKActivity screen = GameTestSupport.openLoginScreen(game);
        Intent asked = GameTestSupport.signIn(screen, R.id.google_sign_in_button, Activity.RESULT_OK,
                new Intent().putExtra("email", "first@example.com").putExtra("displayName", "First"));
        // The Google request must carry the web client id from the app's resources as
        // serverClientId.
        assertEquals(game.getString(R.string.default_web_client_id), asked.getStringExtra("serverClientId"));

        JSONObject first = GameTestSupport.lastLoginSuccess();
        assertTrue(SophiaSdkHelper.isLogin());
        assertEquals(first.getString("userId"), game.getUserId_2());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), first.getString("userId"));
        // authData ends with the uid field, as createAuthData builds it in GameCallsTest, so the
        // user id must appear there.
        assertTrue(first.getString("authData").contains("uid=" + first.getString("userId")));
        assertTrue(screen.isFinishing());

        game.requestLogout();
        assertFalse(SophiaSdkHelper.isLogin());
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // After logout, requestLogin opens the login screen again. Signing in with another account
        // must give a new user id and token, so nothing from the first session is reused.
        game.requestLogin();
        GameTestSupport.signIn(GameTestSupport.openLoginScreen(game), R.id.google_sign_in_button, Activity.RESULT_OK,
                new Intent().putExtra("email", "second@example.com"));
        JSONObject second = GameTestSupport.lastLoginSuccess();
        assertNotEquals(first.getString("userId"), second.getString("userId"));
        assertNotEquals(first.getString("userToken"), second.getString("userToken"));
        assertEquals(second.getString("userId"), game.getUserId_2());
    }

    @Test
    public void facebookLoginReachesTheGameAndLogoutLogsFacebookOut() throws Exception {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        game.requestInit();
        GameTestSupport.idle();

        MainSDKActivity screen = GameTestSupport.openLoginScreen(game);
        GameTestSupport.signIn(screen, R.id.facebook_sign_in_button, Activity.RESULT_OK,
                new Intent().putExtra("user_id", "10001").putExtra("name", "Face"));

        JSONObject user = GameTestSupport.lastLoginSuccess();
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), user.getString("userId"));
        assertTrue(SophiaSdkHelper.isLogin());
        assertTrue(screen.isFinishing());

        game.requestLogout();
        assertFalse(SophiaSdkHelper.isLogin());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void cancelledSignInLogsNobodyInAndLoginCanBeAskedAgain() {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        final List<Integer> codes = new ArrayList<Integer>();
        // The listener only records codes. Exactly one LoginFail must reach it, as asserted below.
        new SDKCallBackListener() {
            @Override
            public void OnCallBack(int code, String msg) {
                codes.add(code);
            }
        };
        game.requestInit();
        GameTestSupport.idle();

        MainSDKActivity screen = GameTestSupport.openLoginScreen(game);
        GameTestSupport.signIn(screen, R.id.google_sign_in_button, Activity.RESULT_CANCELED, null);

        assertEquals(List.of(CallBackDefine.LoginFail), codes);
        assertFalse(SophiaSdkHelper.isLogin());
        assertEquals("", game.getUserId_2());
        // A cancel leaves the login screen open, so the player can try again.
        assertFalse(screen.isFinishing());

        // A new request must start the login screen again even though the first one was not
        // finished.
        game.requestLogin();
        GameTestSupport.openLoginScreen(game);
    }
}
