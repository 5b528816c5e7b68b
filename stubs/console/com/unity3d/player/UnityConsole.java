// Stand-in for the Unity game: the start command's console. It launches MainActivity under
// Robolectric, as Android would, and plays Unity's part one line of standard input at a time:
//   a button of the dialog on screen (同意, 查看, 拒绝) clicks it;
//   "Class.method arg..." calls that public method of com.bw.sdk with string arguments;
//   any other line goes to the plug-in as a Unity message.
// After each line it prints what Unity received, each dialog shown and each intent started.
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.widget.Button;

import com.bw.fight.life.MainActivity;
import com.bw.plugin.UnityPlugin;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs as its own JUnit test through main, which exits 0 only when the run succeeds, so the
 * Robolectric runner sets up Android before run() reads any input. Before launching MainActivity
 * and before each input line, run() snapshots the live threads; settle() then joins each new
 * non-daemon thread that is not a HandlerThread for up to 5 s, idles the main looper, and builds
 * any started activity of this app's package, repeating until a pass finds nothing new. The
 * unityShown counter and the dialogShown field carry over between lines, so each Unity log line
 * and each dialog is printed only once. Reading stops once the process is marked killed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityConsole {
    static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)((?:\\s+\\S+)*)");
    static final int[] BUTTONS = {Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEUTRAL, Dialog.BUTTON_NEGATIVE};

    Application app;
    int unityShown;
    Dialog dialogShown;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device();
        Set<Thread> known = new HashSet<>(Thread.getAllStackTraces().keySet());
        Robolectric.buildActivity(MainActivity.class).setup();
        settle(known);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            known = new HashSet<>(Thread.getAllStackTraces().keySet());
            try {
                handle(line);
            } catch (Exception e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                System.out.println("error: " + cause);
            }
            settle(known);
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("process ended");
                return;
            }
        }
    }

    /**
     * What a phone has and Robolectric lacks: a browser, an Android id, a signed app and a notch.
     */
    void device() {
        installBrowser();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        byte[] key = new byte[256];
        SecureRandom random = new SecureRandom();
        random.nextBytes(key);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", random.nextLong()));
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(key)};
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(new DisplayCutout(Insets.of(0, 96, 0, 0), null, new Rect(400, 0, 680, 96), null, null));
    }

    public static void installBrowser() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
    }

    void handle(String line) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            for (int which : BUTTONS) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && line.contentEquals(button.getText())) {
                    button.performClick();
                    return;
                }
            }
        }
        Matcher call = CALL.matcher(line);
        if (!call.matches() || !call(call.group(1), call.group(2), call.group(3).trim())) {
            UnityPlugin.sendMsgToAndroid(line);
        }
    }

    /**
     * Calls a public method of com.bw.sdk as Unity does: a static one on the class, any other on
     * its getInstance(). Context parameters get the current activity, String ones the words of
     * args. Returns false when there is no such class.
     */
    boolean call(String className, String methodName, String args) throws Exception {
        Class<?> cls;
        try {
            cls = Class.forName("com.bw.sdk." + className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        String[] words = args.isEmpty() ? new String[0] : args.split("\\s+");
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(methodName)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length && values != null; i++) {
                if (types[i] == Context.class) {
                    values[i] = UnityPlayer.currentActivity;
                } else if (types[i] == String.class && next < words.length) {
                    values[i] = words[next++];
                } else {
                    values = null;
                }
            }
            if (values != null && next == words.length) {
                Object target = Modifier.isStatic(method.getModifiers()) ? null : cls.getMethod("getInstance").invoke(null);
                Object result = method.invoke(target, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("returned: " + result);
                }
                return true;
            }
        }
        throw new NoSuchMethodException(className + "." + methodName + " " + args);
    }

    /**
     * Waits for new threads, runs the main looper and launches this app's started activities
     * until nothing is left to do, then prints what came of it.
     */
    void settle(Set<Thread> known) throws Exception {
        boolean busy = true;
        while (busy) {
            busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (known.add(thread) && !thread.isDaemon() && !(thread instanceof HandlerThread)) {
                    thread.join(5000);
                    busy = true;
                }
            }
            busy |= !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; busy = true) {
                ComponentName component = intent.getComponent();
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup();
                } else {
                    System.out.println("intent: " + describe(intent));
                }
            }
        }
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        for (; unityShown < unity.size(); unityShown++) {
            System.out.println("unity: " + unity.get(unityShown).msg);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != dialogShown && dialog instanceof AlertDialog && dialog.isShowing()) {
            dialogShown = dialog;
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle());
            System.out.println("  " + shadowOf((AlertDialog) dialog).getMessage());
            StringBuilder buttons = new StringBuilder(" ");
            for (int which : BUTTONS) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getText().length() > 0) {
                    buttons.append(" [").append(button.getText()).append("]");
                }
            }
            System.out.println(buttons);
        }
    }

    static String describe(Intent intent) {
        Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (target != null) {
            return "chooser \"" + intent.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" for " + describe(target);
        }
        return intent.getAction() + " " + intent.getDataString();
    }
}
