package com.garronex;

import android.app.Application;
import android.content.Context;

/**
 * The game's Application; keeps the application context for code that has no activity at hand.
 */
public class SophiaApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
