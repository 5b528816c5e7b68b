// Stand-in for Bugly crash reporting: no report server here, so crashes are only logged.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    static final String TAG = "CrashReport";

    /**
     * Logs the start, then logs any uncaught crash before handing it on to the handler that was
     * there.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i(TAG, "crash reporting started for " + appId + " in " + context.getPackageName());
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e(TAG, "crash in thread " + thread.getName(), e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
