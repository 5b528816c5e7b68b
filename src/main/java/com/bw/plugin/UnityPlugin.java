package com.bw.plugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge between Unity and the plug-in. Unity calls sendMsgToAndroid with each message, and
 * answers go back to the Unity object "UnityPlugin" through its method "OnMsg".
 */
public class UnityPlugin {
    /**
     * The running Unity activity, set again before each message is handed on.
     */
    public static Activity sActivity;
    static final List<IPluginListener> listeners = new ArrayList<>();

    public static void listenToUnity(IPluginListener listener) {
        listeners.add(listener);
    }

    /**
     * Called by Unity with each message; every listener gets it, in the order they registered.
     */
    public static void sendMsgToAndroid(String msg) {
        sActivity = UnityPlayer.currentActivity;
        for (IPluginListener listener : listeners) {
            listener.onMsg(msg);
        }
    }

    public static void sendMsgToUnity(String msg) {
        UnityPlayer.UnitySendMessage("UnityPlugin", "OnMsg", msg);
    }
}
