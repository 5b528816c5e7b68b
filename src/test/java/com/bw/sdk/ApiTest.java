/*
 * Checks the device-information answers the plug-in gives Unity. Each test starts the app with
 * consent granted, changes the emulated device through Robolectric shadows, sends Unity-style
 * messages through the AppTest helpers and compares the Unity messages in the order they arrived.
 */
package com.bw.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Insets;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.DisplayCutout;

import com.bw.fight.life.MainActivity;
import com.unity3d.player.UnityConsole;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;

import java.util.List;

public class ApiTest extends AppTest {

    @Test
    public void deviceIdIsAndroidId() {
        MainActivity activity = startWithConsent();
        // The id is set after start-up, so device_id must read it when the message arrives.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        send("device_id");
        assertEquals(List.of("device_id_ret;9774d56d682e549c"), unity());
    }

    /**
     * SHA-1 of "abc" is a9993e364706816aba3e25717850c26c9cd0d89d: zero-padded bytes, then the
     * first five digits moved to the end.
     */
    @Test
    public void signRotatesFingerprintOfInstalledPackage() {
        MainActivity activity = startWithConsent();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.bw.fight.life").signatures =
                new Signature[]{new Signature("abc".getBytes())};
        send("sign;test;SHA1");
        // A package that is not installed answers an empty fingerprint rather than an error.
        send("sign;com.not.installed;SHA1");
        assertEquals(List.of("sign_ret;e364706816aba3e25717850c26c9cd0d89da9993", "sign_ret;"), unity());
    }

    @Test
    public void safeAreaIsCutoutInsets() {
        startWithConsent();
        // This request runs before any cut-out exists, so it expects all zeros.
        send("safe_area");
        // The safe insets are left 10, top 80, right 20 and bottom 30, the same order the answer
        // lists them in.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(10, 80, 20, 30), null, new Rect(400, 0, 680, 80), null, null));
        send("safe_area");
        assertEquals(List.of("safe_area_ret;0;0;0;0", "safe_area_ret;10;80;20;30"), unity());
    }

    @Test
    public void checkEmulatorTellsWhatGaveItAway() {
        startWithConsent();
        send("check_emulator");
        // The signs accumulate, yet each answer names only the newest one. This shows that
        // fingerprint is checked before hardware, hardware before model, and only the first match
        // is reported.
        ShadowBuild.setModel("Android SDK built for x86");
        send("check_emulator");
        ShadowBuild.setHardware("ranchu");
        send("check_emulator");
        ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:10/QSR1/1:userdebug/test-keys");
        send("check_emulator");
        assertEquals(List.of("check_emulator_ret;0",
                "check_emulator_ret;-1;model Android SDK built for x86",
                "check_emulator_ret;-1;hardware ranchu",
                "check_emulator_ret;-1;fingerprint generic/sdk_phone_x86/generic_x86:10/QSR1/1:userdebug/test-keys"), unity());
    }

    @Test
    public void channelIsManifestMetaData() {
        startWithConsent();
        // The channel is read directly from the api singleton, with no Unity message.
        assertEquals("official", api.getInstance().getChannel());
    }

    @Test
    public void openUrlNeedsBrowser() {
        MainActivity activity = startWithConsent();
        api.openUrl(activity, "https://example.com/news");
        // Without an activity that handles http(s) views, nothing is started.
        assertNull(nextStarted());
        UnityConsole.installBrowser();
        api.openUrl(activity, "https://example.com/news");
        // The started intent is a chooser that carries the VIEW intent in EXTRA_INTENT.
        Intent view = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/news", view.getDataString());
    }
}
