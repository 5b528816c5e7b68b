// Stand-in for Unity's player (com.unity3d.player): not the engine, only what the plug-in calls.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Shows what Unity receives: one log line, tag "Unity", "<gameObject>.<method>: <message>".
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
