/*
 * Stand-in for the Unity engine's player (not the engine): the view the game shell shows, and
 * UnitySendMessage, which here logs the game object, method and message instead of reaching C#.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        Log.i("UnityPlayer", "engine view created for " + context.getClass().getSimpleName());
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}
