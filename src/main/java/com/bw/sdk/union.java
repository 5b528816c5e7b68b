/*
 * Wraps the Pangle ad SDK (TTAdSdk) so the Unity game can load and show one full-screen
 * interstitial video and one rewarded video. The static unionLoad/unionShow entry points move each
 * call onto the UI thread of UnityPlayer.currentActivity. There they reach a singleton that sets
 * up the SDK on first use. Each load method stores the loaded ad in a field and does nothing while
 * an ad is already held. Each show method plays that ad and clears the field, so every ad plays at
 * most once and a new load is needed. Results go back through ads.emit, tagged with sdkType, the
 * ad type and an event constant.
 */
package com.bw.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.android.TToast;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.unity3d.player.UnityPlayer;

public class union {
    /**
     * Created by the first getInstance call. Each static entry point calls getInstance on the UI
     * thread, so in practice it is created there.
     */
    static union instance;
    String TAG = "union";
    /**
     * Passed as the first argument of every ads.emit call in this class.
     */
    int sdkType = 7;
    //    头条广告
    TTAdNative mTTAdNative;
    /**
     * Holds the loaded rewarded ad from onRewardVideoAdLoad until showVideo plays it. While it is
     * non-null, loadVideo returns without requesting. It is reset to null by showVideo or by a
     * load error.
     */
    TTRewardVideoAd mttRewardVideoAd;
    /**
     * Holds the loaded interstitial from onFullScreenVideoAdLoad until showInter plays it. While
     * it is non-null, loadInter is a no-op. It is cleared by showInter or by onError.
     */
    private TTFullScreenVideoAd mTTAd;
    String appId = "YOUR_PANGLE_APP_ID";
    boolean debug = false;
    /**
     * Makes the "downloading" toast appear only once per download: the first onDownloadActive sets
     * it and later progress callbacks see it already true. It is reset by the interstitial's
     * onIdle, before the rewarded download listener is bound, and in bindAdListener. It is one
     * field shared by every listener in this class.
     */
    boolean mHasShowDownloadActive = false;

    /**
     * The first call both constructs the object and runs init, so UnityPlayer.currentActivity must
     * already exist at that point. Later calls return the same object.
     */
    public static union getInstance() {
        if (instance == null) {
            instance = new union();
            instance.init();
        }
        return instance;
    }

    /**
     * Configures the SDK with appId and the debug flag, starts it with a callback that only logs,
     * and creates mTTAdNative. The creation runs right after start returns and does not wait for
     * the success callback.
     */
    void init() {
        TTAdSdk.init(UnityPlayer.currentActivity, new TTAdConfig.Builder()
                .appId(appId)
                .appName("武侠浮生记")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(debug)
                //允许直接下载的网络状态集合
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G)
                .supportMultiProcess(true)
                .build());

        //initialize sdk
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.e(TAG, "init ok");
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "init fail:" + code + "," + msg);
            }
        });
        // Both loadInter and loadVideo request through this object, which is bound to whatever
        // activity was current when init ran.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(UnityPlayer.currentActivity);
    }

    /**
     * Asks the SDK to request permissions the first time any ad is shown. The "hasCheckPermission"
     * flag in the private "base" preferences is set right after the request, whatever the user
     * answers, so every later call skips the request.
     */
    void checkPermission() {
        Activity context = UnityPlayer.currentActivity;
        SharedPreferences prefs = context.getSharedPreferences("base", Context.MODE_PRIVATE);
        boolean hasCheckPermission = prefs.getBoolean("hasCheckPermission", false);
        if (!hasCheckPermission) {
            // 仅在首次展示广告前请求一次权限
            TTAdSdk.getAdManager().requestPermissionIfNecessary(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("hasCheckPermission", true);
            // commit writes synchronously, so the flag is on disk before showInter or showVideo
            // goes on to show the ad.
            editor.commit();
        }
    }


    /**
     * Requests one vertical full-screen video for placement id, with an accepted express size of
     * 600x900. The result arrives asynchronously in the listener: on success the ad is stored in
     * mTTAd and Loaded is emitted; on failure FailToLoad is emitted.
     */
    public void loadInter(String id) {
        // A second call before showInter returns here and emits no event. The caller only learns
        // the state from the earlier Loaded or FailToLoad.
        if (mTTAd != null) return;
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 900)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                mTTAd = null;
                // The numeric SDK error code is sent as a string, followed by the SDK's message,
                // e.g. code 20001 becomes "20001".
                ads.emit(sdkType, ads.AdsType_Inter, ads.AdsEvent_FailToLoad, String.valueOf(code), message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is stored and both listeners are attached before Loaded is emitted at the
                // end of this method. By the time the game hears Loaded, a showInter call will
                // find mTTAd set.
                mTTAd = ad;
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // The detail string is empty.
                        ads.emit(sdkType, ads.AdsType_Inter, ads.AdsEvent_Closed, "");

                    }

                    @Override
                    public void onVideoComplete() {
                        // Playing the video to the end is reported as a Clicked event with detail
                        // "complete", not as a separate completion event.
                        ads.emit(sdkType, ads.AdsType_Inter, ads.AdsEvent_Clicked, "complete");

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // An idle state resets the shared flag, so the next download shows the
                        // "downloading" toast again.
                        mHasShowDownloadActive = false;

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TToast.show(UnityPlayer.currentActivity, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast.show(UnityPlayer.currentActivity, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast.show(UnityPlayer.currentActivity, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        TToast.show(UnityPlayer.currentActivity, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);
                        // Besides the toast, a finished download is reported as Clicked with
                        // detail "download".
                        ads.emit(sdkType, ads.AdsType_Inter, ads.AdsEvent_Clicked, "download");

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        TToast.show(UnityPlayer.currentActivity, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);

                    }

                });
                // Emitted only after the listeners above are in place.
                ads.emit(sdkType, ads.AdsType_Inter, ads.AdsEvent_Loaded, "");
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    /**
     * Runs the one-time permission check, then shows the stored interstitial if there is one. With
     * nothing loaded it returns silently and emits nothing.
     */
    public void showInter() {
        checkPermission();
        if (mTTAd != null) {
            //在获取到广告后展示
            mTTAd.showFullScreenVideoAd(UnityPlayer.currentActivity);
            // Clearing the field right after the show call lets loadInter fetch the next ad while
            // this one is still on screen. Callbacks keep arriving through the listeners already
            // attached to the shown ad.
            mTTAd = null;
        }
    }

    /**
     * Binds an express interaction ad: it is shown only when rendering succeeds, and dismiss,
     * click and render failure are emitted as interstitial events. The dislike dialog is always
     * bound. A download listener is added only for ads whose interaction type is download.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                ads.emit(sdkType, ads.AdsType_Inter, ads.AdsEvent_Closed, "");
            }

            @Override
            public void onAdClicked(View view, int type) {
                ads.emit(sdkType, ads.AdsType_Inter, ads.AdsEvent_Clicked, "");
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failure is reported as ShowFailed with the code as a string and the SDK
                // message.
                ads.emit(sdkType, ads.AdsType_Inter, ads.AdsEvent_ShowFailed, String.valueOf(code), msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Showing waits for this render callback. An ad whose render fails is never shown
                // and produces only the ShowFailed event above.
                ad.showInteractionExpressAd(UnityPlayer.currentActivity);
            }
        });
        bindDislike(ad);
        // Ads that do not download an app return here, so they get no download toasts and the
        // shared flag is left untouched.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Reset before binding so this ad's first progress callback shows the "downloading" toast.
        mHasShowDownloadActive = false;
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(UnityPlayer.currentActivity, "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(UnityPlayer.currentActivity, "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(UnityPlayer.currentActivity, "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(UnityPlayer.currentActivity, "点击安装", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(UnityPlayer.currentActivity, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }
        });

    }

    /**
     * Uses the SDK's default dislike dialog. Picking a reason shows a thank-you toast, and a
     * second toast when the SDK reports that it force-closed the view. Cancelling shows a toast.
     */
    private void bindDislike(TTNativeExpressAd ad) {
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(UnityPlayer.currentActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // The last argument is passed straight to TToast.show as its duration.
                TToast.show(UnityPlayer.currentActivity, "\t\t\t\t\t\t\t感谢您的反馈!\t\t\t\t\t\t\n我们将为您带来更优质的广告体验", 3);
                if (enforce) {
                    TToast.show(UnityPlayer.currentActivity, "InteractionExpressActivity 模版插屏，穿山甲sdk强制将view关闭了 ");
                }
            }

            @Override
            public void onCancel() {
                TToast.show(UnityPlayer.currentActivity, "点击取消 ");
            }
        });

    }



    ////////////////////////////////////// union ad video

    public void loadVideo(String id) {
        // Same guard as loadInter: a held, unshown rewarded ad blocks a new request and produces
        // no event.
        if (mttRewardVideoAd != null) return;
        // The reward name, an amount of 1 and an empty user id are sent with every request, so the
        // placement id is the only thing the caller can vary.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setRewardName("物品") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("")//用户id
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clears the slot so a later loadVideo can retry.
                mttRewardVideoAd = null;
                ads.emit(sdkType, ads.AdsType_Video, ads.AdsEvent_FailToLoad, String.valueOf(code), message);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }

            //视频广告加载完成
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored before the listeners are attached. Loaded is emitted only at the end of
                // this method.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                        ads.emit(sdkType, ads.AdsType_Video, ads.AdsEvent_Closed, "");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        // A playback error is reported as ShowFailed with an empty detail.
                        ads.emit(sdkType, ads.AdsType_Video, ads.AdsEvent_ShowFailed, "");
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Rewarded is emitted only when the SDK verifies the reward. A false
                        // verification emits nothing, and the error code and message are not
                        // forwarded.
                        if (rewardVerify) ads.emit(sdkType, ads.AdsType_Video, ads.AdsEvent_Rewarded, "");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });
                // Reset before this ad's download listener is bound, so its first progress
                // callback shows the toast.
                mHasShowDownloadActive = false;
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TToast.show(UnityPlayer.currentActivity, "下载中，点击暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast.show(UnityPlayer.currentActivity, "下载暂停，点击继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        TToast.show(UnityPlayer.currentActivity, "下载失败，点击重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        TToast.show(UnityPlayer.currentActivity, "安装完成，点击图片打开", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        TToast.show(UnityPlayer.currentActivity, "点击安装", Toast.LENGTH_LONG);
                    }
                });
                // Emitted after both listeners are attached, so showVideo can play the ad as soon
                // as the game receives it.
                ads.emit(sdkType, ads.AdsType_Video, ads.AdsEvent_Loaded, "");
            }
        });
    }

    /**
     * Same order as showInter: the permission check runs first, then the stored rewarded ad is
     * played and cleared. Nothing happens if no ad is held.
     */
    public void showVideo() {
        checkPermission();
        if (mttRewardVideoAd != null) {
            //在获取到广告后展示
            mttRewardVideoAd.showRewardVideoAd(UnityPlayer.currentActivity);
            // Cleared right after show so the next loadVideo is not blocked. Reward and close
            // callbacks still come from the shown ad's listener.
            mttRewardVideoAd = null;
        }
    }

    /**
     * The static methods are the entry points for Unity. Each posts its work to the UI thread of
     * the current activity, where getInstance also creates and initializes the singleton on first
     * use.
     */
    public static void unionLoadInter(final String id) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                union.getInstance().loadInter(id);
            }
        });
    }

    public static void unionShowInter() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                union.getInstance().showInter();
            }
        });
    }

    public static void unionLoadVideo(final String id) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                union.getInstance().loadVideo(id);
            }
        });
    }

    public static void unionShowVideo() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                union.getInstance().showVideo();

            }
        });
    }
}
