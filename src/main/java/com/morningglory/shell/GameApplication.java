package com.morningglory.shell;

import android.app.Application;

/**
 * The application the shell reads its assets from; the game activity sets it first thing.
 */
public class GameApplication {
    private static Application sApplication;

    public static void setApplicationInstance(Application application) {
        sApplication = application;
    }

    public static Application getApplicationInstance() {
        return sApplication;
    }
}
