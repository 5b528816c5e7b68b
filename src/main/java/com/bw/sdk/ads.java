/*
 * Builds a ';'-separated ad report and sends it straight to Unity, which must use the same numeric
 * codes.
 */
package com.bw.sdk;

import com.bw.plugin.UnityPlugin;

/**
 * Ad outcomes sent to Unity as "ads_ret;<sdk>;<type>;<event>" followed by ";<arg>" for each arg.
 */
public class ads {
    public static final int AdsType_Inter = 1;
    public static final int AdsType_Video = 2;

    public static final int AdsEvent_Loaded = 1;
    public static final int AdsEvent_FailToLoad = 2;
    public static final int AdsEvent_ShowFailed = 3;
    public static final int AdsEvent_Closed = 4;
    public static final int AdsEvent_Clicked = 5;
    public static final int AdsEvent_Rewarded = 6;

    /**
     * Each arg adds a ';' even when it is empty; for example emit(7, AdsType_Inter,
     * AdsEvent_Closed, "") sends "ads_ret;7;1;4;".
     */
    public static void emit(int sdk, int type, int event, String... args) {
        StringBuilder msg = new StringBuilder("ads_ret;" + sdk + ";" + type + ";" + event);
        for (String arg : args) {
            msg.append(";").append(arg);
        }
        UnityPlugin.sendMsgToUnity(msg.toString());
    }
}
