/*
 * Stand-in for Firebase Auth (a sign-in service, not the real SDK). A provider token here is
 * Base64 of a JSON object with the account's "sub" and "name", as the Google and Facebook
 * stand-ins mint it; the uid is derived from provider and sub, so one account keeps one uid.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(credential.token),
                    StandardCharsets.UTF_8));
            String sub = credential.provider + ":" + claims.getString("sub");
            String uid = UUID.nameUUIDFromBytes(sub.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            currentUser = new FirebaseUser(uid, claims.optString("name", null), UUID.randomUUID().toString());
            return Tasks.forResult(new AuthResult(currentUser));
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            return Tasks.forException(new IllegalArgumentException("invalid credential", e));
        }
    }
}
