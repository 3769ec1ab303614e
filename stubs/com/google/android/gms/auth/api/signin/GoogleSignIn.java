/*
 * Stand-in for Google Sign-In (a sign-in service, not the real library). The account picker's
 * result intent carries the chosen account as the extras "email" and "displayName"; without them
 * the sign-in counts as cancelled. The id token minted for the account is Base64 of a JSON object
 * with "sub" (fixed by the email) and "name", which the Firebase stand-in reads.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return zzp.zzd(context).zzb();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        try {
            JSONObject claims = new JSONObject()
                    .put("sub", UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString())
                    .put("name", data.getStringExtra("displayName"))
                    .put("nonce", UUID.randomUUID().toString());
            String idToken = Base64.getUrlEncoder().encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
            GoogleSignInAccount account = new GoogleSignInAccount(email, idToken);
            zzp.zzd(null).zza(account);
            return Tasks.forResult(account);
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }
}
