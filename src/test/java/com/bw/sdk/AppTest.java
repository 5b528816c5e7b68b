package com.bw.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.bw.fight.life.MainActivity;
import com.bw.plugin.UnityPlugin;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts the app as Android does and plays Unity's part. Robolectric keeps static fields from one
 * test to the next, so the SDK singletons and Unity listeners are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void clearSdk() throws Exception {
        api.instance = null;
        union.instance = null;
        wxpay.instance = null;
        alipay.instance = null;
        Field listeners = UnityPlugin.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static MainActivity startWithConsent() {
        MainActivity activity = start();
        click(AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    static void click(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void send(String msg) {
        UnityPlugin.sendMsgToAndroid(msg);
        idle();
    }

    /**
     * Waits for a payment thread to post its answer to the main thread.
     */
    static List<String> awaitUnity() throws InterruptedException {
        for (int i = 0; i < 500 && unity().isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        return unity();
    }

    /**
     * The messages that Unity received, in order.
     */
    static List<String> unity() {
        return ShadowLog.getLogsForTag("Unity").stream()
                .map(item -> item.msg.substring(item.msg.indexOf(": ") + 2))
                .collect(Collectors.toList());
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
