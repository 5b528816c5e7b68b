package com.bw.sdk;

import android.os.Build;
import android.view.DisplayCutout;

import com.bw.plugin.UnityPlugin;
import com.unity3d.player.UnityPlayer;

/**
 * Answers "safe_area" with the display cut-out's safe insets in pixels.
 */
public class notch {

    /**
     * Sends "safe_area_ret;<left>;<top>;<right>;<bottom>", all 0 without a cut-out or before API
     * 29.
     */
    public static void getNotchSize() {
        int left = 0, top = 0, right = 0, bottom = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DisplayCutout cutout = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getCutout();
            if (cutout != null) {
                left = cutout.getSafeInsetLeft();
                top = cutout.getSafeInsetTop();
                right = cutout.getSafeInsetRight();
                bottom = cutout.getSafeInsetBottom();
            }
        }
        UnityPlugin.sendMsgToUnity("safe_area_ret;" + left + ";" + top + ";" + right + ";" + bottom);
    }
}
