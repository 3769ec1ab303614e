/*
 * Stand-in for Firebase (a sign-in service, not the real SDK): initializeApp keeps the app context.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        Log.i("FirebaseApp", "initializeApp " + instance.context.getPackageName());
        return instance;
    }
}
