/*
 * Stand-in for Google Sign-In's internal account store: holds the last signed-in account.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class zzp {
    private static final zzp instance = new zzp();
    private GoogleSignInAccount account;

    public static zzp zzd(Context context) {
        return instance;
    }

    public GoogleSignInAccount zzb() {
        return account;
    }

    public void zza(GoogleSignInAccount account) {
        this.account = account;
    }

    public void clear() {
        account = null;
    }
}
