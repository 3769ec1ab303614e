/*
 * Stand-in for Facebook Login (a sign-in service, not the real SDK). The login screen's result
 * intent carries the account as the extras "user_id" and "name"; without them, or when not
 * RESULT_OK, the login is cancelled. The access token is Base64 of a JSON object with "sub" and
 * "name", which the Firebase stand-in reads.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, int requestCode, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (resultCode != Activity.RESULT_OK || userId == null) {
            callback.onCancel();
            return;
        }
        try {
            JSONObject claims = new JSONObject().put("sub", userId).put("name", data.getStringExtra("name"))
                    .put("nonce", UUID.randomUUID().toString());
            AccessToken token = new AccessToken(
                    Base64.getUrlEncoder().encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)), userId);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } catch (JSONException e) {
            callback.onCancel();
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
