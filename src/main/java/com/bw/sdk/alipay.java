/*
 * Runs Alipay payments that Unity requests. initApi registers a listener that, on an alipay_pay
 * message, moves to the UI thread and calls pay. pay runs the blocking PayTask on a new worker
 * thread, then posts the reply to the UI thread before sending it to Unity. The lazily created
 * singleton holds no state of its own.
 */
package com.bw.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.bw.plugin.IPluginListener;
import com.bw.plugin.UnityPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

/**
 * Handles the "alipay_pay" command from Unity and answers with "alipay_pay_ret;<ret>;<desc>".
 */
public class alipay {
    static alipay instance = null;

    public static alipay getInstance() {
        if (instance == null) {
            instance = new alipay();
            instance.init();
        }
        return instance;
    }

    static void initApi() {
        UnityPlugin.listenToUnity(new IPluginListener() {
            @Override
            public void onMsg(String msg) {
                try {
                    // Only the second field is used as the order string. For example,
                    // "alipay_pay;abc" pays "abc" and a bare "alipay_pay" pays with an empty
                    // string, so the order string cannot itself contain a semicolon.
                    final String[] arr = msg.split(";");
                    String key = arr[0];
                    switch (key) {
                        case "alipay_pay":
                            UnityPlugin.sActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String orderInfo = arr.length > 1 ? arr[1] : "";
                                    alipay.getInstance().pay(orderInfo);
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        alipay.getInstance();
    }

    void init() {}

    public void pay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask payTask = new PayTask(UnityPlayer.currentActivity);
                // payV2 blocks until the payment flow ends, which is why it runs on the thread
                // started below rather than on the UI thread.
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = result.get("resultStatus");
                        int ret;
                        String desc;
                        // Only status "9000" sends "alipay_pay_ret;0;<result>". Any other status s
                        // sends "alipay_pay_ret;1;s", and a missing status sends
                        // "alipay_pay_ret;1;null".
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ret = 0;
                            desc = result.get("result");
                        } else {
                            ret = 1;
                            desc = resultStatus;
                        }
                        UnityPlugin.sendMsgToUnity("alipay_pay_ret;" + ret + ";" + desc);
                    }
                });

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
