/*
 * Stand-in for a Firebase Auth user: a uid fixed by provider and account, and an id token minted
 * at each sign-in.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String idToken;

    FirebaseUser(String uid, String displayName, String idToken) {
        this.uid = uid;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
