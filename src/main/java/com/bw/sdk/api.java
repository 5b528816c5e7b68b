/*
 * Bridges Unity and Android for the game. It receives semicolon-separated commands from Unity
 * through onMsg and answers with "<command>_ret;..." messages carrying the device id, version
 * code, signing fingerprint or emulator markers. Setup is gated by showPrivacy, which runs only
 * after stored or fresh consent. It calls create, which registers the listener and starts the
 * union, wxpay and alipay parts, and then onCreate, which starts crash reporting. Most helpers
 * read UnityPlayer.currentActivity, so they need a live Unity activity.
 */
package com.bw.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.bw.plugin.IPluginListener;
import com.bw.plugin.UnityPlugin;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;

public class api implements IPluginListener {
    static final String TAG = "bw_api";
    /**
     * getInstance creates this lazily without running init. Only create wires it to Unity, and
     * each call to create runs init again.
     */
    static api instance = null;

    public static api getInstance() {
        if (instance == null) {
            instance = new api();
        }
        return instance;
    }

    public static void create() {
        getInstance().init();
    }

    public void init() {
        UnityPlugin.listenToUnity(this);
        union.getInstance();
        wxpay.initApi();
        alipay.initApi();
    }

    public void onCreate() {
        buglyInit();
    }

    /**
     * MainActivity forwards every lifecycle and result callback here, but these handlers have
     * empty bodies and change nothing.
     */
    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]grantResults) {

    }

    /**
     * Returns "" when the lookup throws, including when the app has no meta-data bundle. A missing
     * key in an existing bundle yields null instead.
     */
    public String getMetaData(String key) {
        String value = "";
        try {
            Activity ac = UnityPlayer.currentActivity;
            PackageManager packageManager = ac.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ac.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            Log.e(TAG, "getMetaData error:" + e.getMessage());
        }
        return value;
    }

    String getDeviceId() {
        return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Any failure yields 0, which Unity then receives as "version_code_ret;0".
     */
    int getVersionCode() {
        try {
            Activity ac = UnityPlayer.currentActivity;
            PackageInfo pi = ac.getPackageManager().getPackageInfo(ac.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        Signature[] sigs = null;
        try {
            PackageInfo pis = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            sigs = pis.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sigs;
    }

    /**
     * type is a MessageDigest algorithm name. An unknown name throws inside the try, so the result
     * stays "error!".
     */
    public static String getSignatureString(Signature sig, String type) {
        byte[] sigBytes = sig.toByteArray();
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(sigBytes);
                StringBuilder sb = new StringBuilder();
                // For example, byte 0x0A becomes 0x10A, hex "10a", and substring(1, 3) keeps "0a".
                for (byte digestByte : digestBytes) {
                    // Two lowercase hex digits per byte, zero-padded
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
                }
                fingerprint = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

    /**
     * Only the last signature's fingerprint survives the loop. After rotation "abcdef12" becomes
     * "f12abcde". A null signature array throws before any assignment, so "" is returned. A
     * fingerprint under five characters throws in substring and is returned unrotated.
     */
    public static String getSignInfo(Context context, String packageName, String type) {
        String info = "";
        try {
            Signature[] signs = getSignatures(context, packageName);
            for (Signature sig : signs) {
                info = getSignatureString(sig, type);
            }
            // Move the first five characters to the end
            String str1 = info.substring(0, 5);
            String str2 = info.substring(5);
            info = str2 + str1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public void onMsg(String msg) {
        Log.i(TAG, "onMsg:" + msg);
        String param, task;
        // The first field selects the task. "sign" reads arr[1] as the package and arr[2] as the
        // digest algorithm, so it needs three fields.
        String[] arr = msg.split(";");
        task = arr[0];
        switch (task) {
            case "check_emulator":
                // Replies "check_emulator_ret;-1;<marker>" when a marker is found, otherwise
                // "check_emulator_ret;0".
                String sign = emulatorSign();
                if (sign != null) {
                    onCheckEmulator(-1, sign);
                } else {
                    onCheckEmulator(0, "");
                }
                break;
            case "device_id":
                UnityPlugin.sendMsgToUnity("device_id_ret;" + getDeviceId());
                break;
            case "4399_pay":
            case "4399_login":


                break;
            case "version_code":
                UnityPlugin.sendMsgToUnity("version_code_ret;" + getVersionCode());
                break;
            case "sign":
                param = arr[1];
                // The alias "test" stands for this app's own package name.
                if (param.equals("test"))
                    param = "com.bw.fight.life";
                UnityPlugin.sendMsgToUnity("sign_ret;" + getSignInfo(UnityPlayer.currentActivity, param, arr[2]));
                break;
            case "safe_area":
                notch.getNotchSize();
                break;
        }
    }

    /**
     * Returns what marks this build as an emulator, or null on a device.
     */
    static String emulatorSign() {
        // Checks run in order and the first match wins. For example, a build whose hardware is
        // "ranchu" returns "hardware ranchu" unless its fingerprint starts with "generic".
        if (Build.FINGERPRINT.startsWith("generic")) {
            return "fingerprint " + Build.FINGERPRINT;
        }
        if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")) {
            return "hardware " + Build.HARDWARE;
        }
        if (Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) {
            return "model " + Build.MODEL;
        }
        return null;
    }

    public void onCheckEmulator(int ret, String desc) {
        String msg = "check_emulator_ret;" + ret;
        if (ret == -1) {
            msg += ";" + desc;
        }
        UnityPlugin.sendMsgToUnity(msg);
    }

    void buglyInit() {
        CrashReport.initCrashReport(UnityPlayer.currentActivity, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Reads the UMENG_CHANNEL entry through getMetaData, so it shares that method's empty and null
     * results.
     */
    public String getChannel() {
        return getMetaData("UMENG_CHANNEL");
    }

    public interface Callback {
        void callback();
    }

    public static void showPrivacy(final Activity activity, final Callback callback) {
        // Consent is stored as isFirstStart=false in the "base" preferences. The default of true
        // makes a fresh install show the dialog.
        final SharedPreferences preferences = activity.getSharedPreferences("base", Context.MODE_PRIVATE);
        final boolean isFirstStart = preferences.getBoolean("isFirstStart", true);
        if (isFirstStart) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("隐私协议");
            builder.setMessage("请先查看并同意隐私政策");
            // Because the dialog is not cancelable, it can only be left through one of the three
            // buttons.
            builder.setCancelable(false);
            // Refusing ends the whole process, so the game never runs without consent.
            builder.setNegativeButton("拒绝", (dialog, which) -> {
                dialog.dismiss();
                Process.killProcess(Process.myPid());
            });
            builder.setNeutralButton("查看", (dialog, which) -> {
                // A button click dismisses the dialog, so it is shown again after the policy opens
                // in a browser. The stored flag is still true, so the recursive call rebuilds the
                // dialog.
                openUrl(activity, "http://policy.example/app/privacy.html");
                showPrivacy(activity, callback);
            });
            builder.setPositiveButton("同意", (dialog, which) -> {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isFirstStart", false);
                // commit writes synchronously, so consent is stored before the SDK setup runs.
                editor.commit();
                if (callback != null) {
                    callback.callback();
                }
                showPrivacyOK();
            });
            builder.show();
        } else {
            if (callback != null) {
                callback.callback();
            }
            showPrivacyOK();
        }
    }

    /**
     * Does nothing when no activity can handle the VIEW intent, which avoids an
     * ActivityNotFoundException.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    /**
     * Runs create and then onCreate, once per completed showPrivacy call.
     */
    public static void showPrivacyOK() {
        api.create();
        api.getInstance().onCreate();
    }

}
