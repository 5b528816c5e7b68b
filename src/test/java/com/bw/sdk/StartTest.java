/*
 * Tests the first-run privacy consent gate. Until the positive button is clicked, no Unity message
 * gets an answer. Agreeing stores isFirstStart=false in the base preferences, refusing kills the
 * process, and the neutral button opens the policy and shows the dialog again.
 */
package com.bw.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import com.unity3d.player.UnityConsole;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;
import java.util.List;

public class StartTest extends AppTest {

    /**
     * The preferences file that holds the consent flag.
     */
    static SharedPreferences base() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("base", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartAsksConsentThenStartsSdk() {
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私协议", shadowOf(dialog).getTitle());
        // Sent while the dialog is up; the expected silence shows no listener answers yet.
        send("version_code");
        assertEquals(Collections.emptyList(), unity());

        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(base().getBoolean("isFirstStart", true));
        send("version_code");
        assertEquals(List.of("version_code_ret;166"), unity());
    }

    @Test
    public void laterStartSkipsDialog() {
        // commit writes synchronously, so start already sees the flag as false.
        base().edit().putBoolean("isFirstStart", false).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        send("version_code");
        assertEquals(List.of("version_code_ret;166"), unity());
    }

    @Test
    public void refusingEndsProcessAndStartsNothing() {
        start();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Refusing records nothing, so the flag keeps its default of true and the dialog will show
        // on the next start.
        assertFalse(base().contains("isFirstStart"));
        assertNull(nextStarted());
        send("version_code");
        assertEquals(Collections.emptyList(), unity());
    }

    @Test
    public void viewingOpensPolicyAndAsksAgain() {
        // Needed because, without a browser, nothing is started for the policy link.
        UnityConsole.installBrowser();
        start();
        Dialog first = ShadowDialog.getLatestDialog();
        click(AlertDialog.BUTTON_NEUTRAL);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://policy.example/app/privacy.html", view.getDataString());
        // A new dialog instance replaces the first one and is showing.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
