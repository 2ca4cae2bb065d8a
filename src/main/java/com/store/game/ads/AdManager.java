/*
 * Wraps the TTAdSdk ad SDK in a lazily created singleton that loads splash, interaction express
 * and rewarded-video ads. Ad ids come from the AdConfig passed to setConfig, or from fixed
 * fallback strings when no config is set. initSdk starts the SDK asynchronously, and only its
 * success callback sets isInit and adManager, so until that callback runs the load methods report
 * an error instead of loading. The reward path keeps the current listener and at most one loaded
 * ad in fields shared by load calls, the ad's interaction callbacks and reset.
 */
package com.store.game.ads;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.store.game.GameApplication;
import com.store.game.bean.AdConfig;
import com.store.game.listener.NativeAdListener;
import com.store.game.listener.RewardAdListener;
import com.store.game.listener.SplashAdListener;
import com.store.game.utils.ScreenUtils;

import java.util.List;

public class AdManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdManager instance;
    /**
     * Written only from the SDK init callbacks; it is true only after a successful init.
     */
    private boolean isInit = false;
    private TTAdManager adManager;
    private TTAdNative adNative;
    /**
     * A loaded reward ad kept for the next loadRewardVideoAd call. It is set only when an ad
     * arrives while no listener is current, and it is cleared on close, on video error and by
     * reset.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * The interaction callbacks read this field each time an event fires, so a later load call
     * that replaces it redirects the events of an ad that is already showing.
     */
    private RewardAdListener rewardListener;
    private AdConfig adConfig;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void setConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Each getter returns the config's value whenever a config is set, even if that value is null
     * or empty, and the fixed string only when adConfig is null; an empty id then makes initSdk or
     * the load methods stop early.
     */
    public String getAppId() {
        if(adConfig!=null){
            return adConfig.getApp_id();
        }
        return "YOUR_AD_APP_ID";
    }

    public String getSplashCodeId() {
        if(adConfig!=null){
            return adConfig.getCode_splash();
        }
        return "YOUR_SPLASH_CODE_ID";
    }

    public String getRewardCodeId() {
        if(adConfig!=null){
            return adConfig.getCode_reward();
        }
        return "YOUR_REWARD_CODE_ID";
    }

    public String getInsertCodeId() {
        if(adConfig!=null){
            return adConfig.getCode_insert();
        }
        return "YOUR_INSERT_CODE_ID";
    }

    public void initSdk(final Context context) {
        // TextUtils.isEmpty also treats null as empty, so a config without an app id leaves the
        // SDK uninitialised and every later load reports onError(0, null).
        if (TextUtils.isEmpty(getAppId())) {
            return;
        }
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(getAppId())
                        .useTextureView(false) 
                        .appName("test")  
                        .titleBarTheme(1) 
                        .allowShowNotify(true) 
                        .debug(false)
                        .directDownloadNetworkType(4, 3) 
                        .supportMultiProcess(false)   
                        .build(),
                new TTAdSdk.InitCallback() {
                    // Runs after initSdk has returned; until then isInit is false and loads fail
                    // fast.
                    @Override
                    public void success() {
                        isInit = true;
                        adManager = TTAdSdk.getAdManager();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // adManager keeps any value from an earlier success, but the load methods
                        // also check isInit and still fail.
                        isInit = false;
                    }
                });
    }

    /**
     * Re-runs initSdk when the SDK is not ready, but that init completes asynchronously, so this
     * call can still return null.
     */
    private TTAdManager getAdManager() {
        if (!isInit || adManager==null) {
            initSdk(GameApplication.getInstance().getContext());
        }
        return adManager;
    }

    private TTAdNative getAdNative() {
        return createAdNative(GameApplication.getInstance().getContext());
    }

    /**
     * The native loader is created once and reused, so the context matters only on the first
     * successful call; while the SDK has no manager it stays null and the next call tries again.
     */
    private TTAdNative createAdNative(Context context) {
        if (adNative == null && getAdManager()!=null) {
            adNative = getAdManager().createAdNative(context);
        }
        return adNative;
    }

    /**
     * Each of the five early checks reports onError(0, null) and returns, so the caller hears back
     * through the listener even when no request is sent.
     */
    public void loadSplashAd(String codeId, final SplashAdListener listener) {
        if (TextUtils.isEmpty(getAppId())) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (!isInit) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (adManager == null) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (getAdNative() == null) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        // Requests one portrait ad sized to the full screen: pixels for the image size, dp for the
        // express view size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setOrientation(1)
                .setImageAcceptedSize(ScreenUtils.getScreenShortSide(), ScreenUtils.getScreenLongSide())
                .setExpressViewAcceptedSize(ScreenUtils.getScreenShortSideDp(), ScreenUtils.getScreenLongSideDp())
                .build();
        // 5000 is passed as the load timeout in milliseconds; the SDK's onTimeout is forwarded to
        // listener.onTimeout.
        getAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onError(i, s);
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onTimeout();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        }, 5000);
    }

    /**
     * Runs the same early checks as loadSplashAd, then requests one interaction express ad.
     */
    public void loadExpressAd(String codeId, final NativeAdListener listener) {
        if (TextUtils.isEmpty(getAppId())) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (!isInit) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (adManager == null) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (getAdNative() == null) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        // The express width is the screen's short side in dp minus 60, so a 360 dp side gives 300
        // dp; the height is passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtils.getScreenShortSideDp() - 60, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onError(i, s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad is passed on; a null or empty list is reported as onError(0,
                // null).
                if (list != null && list.size() > 0) {
                    if (listener != null) {
                        listener.onAdLoaded(list.get(0));
                    }
                } else {
                    if (listener != null) {
                        listener.onError(0, null);
                    }
                }
            }
        });
    }

    public void loadRewardVideoAd(String codeId, final RewardAdListener listener) {
        if (TextUtils.isEmpty(getAppId())) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (!isInit) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (adManager == null) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        if (getAdNative() == null) {
            if (listener != null) {
                listener.onError(0, null);
            }
            return;
        }
        // Stored before the cache check, so the events of a cached ad go to this caller.
        rewardListener = listener;
        // A cached ad is handed over without a new request and stays cached until it closes,
        // errors or reset runs, so repeated calls before it is shown return the same ad.
        if (rewardVideoAd != null) {
            if (listener != null) {
                listener.onAdLoaded(rewardVideoAd);
            }
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(ScreenUtils.getScreenShortSide(), ScreenUtils.getScreenLongSide())
                .setOrientation(1)
                .build();
        getAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // reset clears the cached ad and the listener, so the next call starts a fresh
                // request.
                if (rewardListener != null) {
                    rewardListener.onError(code, message);
                }
                reset();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() { 
                        if (rewardListener != null) {
                            rewardListener.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() { 
                        if (rewardListener != null) {
                            rewardListener.onClick();
                        }
                    }

                    // Closing ends this ad's use: the listener hears onClose, then the cache and
                    // listener are cleared.
                    @Override
                    public void onAdClose() { 
                        rewardVideoAd = null;
                        if (rewardListener != null) {
                            rewardListener.onClose();
                        }
                        rewardListener = null;
                    }

                    @Override
                    public void onVideoComplete() { 
                        if (rewardListener != null) {
                            rewardListener.onComplete();
                        }
                    }

                    // Forwards a generic error with code 0, then clears the cached ad and listener
                    // as onError does.
                    @Override
                    public void onVideoError() {
                        if (rewardListener != null) {
                            rewardListener.onError(0, "Error");
                        }
                        reset();
                    }

                    // Forwarded without the verification result, amount, name or error, so the
                    // listener learns only that verification was reported.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String error) { 
                        if (rewardListener != null) {
                            rewardListener.onRewardVerify();
                        }
                    }

                    @Override
                    public void onSkippedVideo() { 

                    }
                });
                
                // If a listener is current, the ad goes straight to it and is not cached. It is
                // cached only when none is current, for example because reset ran while the
                // request was pending or the caller passed a null listener.
                if (rewardListener != null) {
                    rewardListener.onAdLoaded(ad);
                } else {
                    rewardVideoAd = ad;
                }
            }

            // The caching callbacks are ignored; the ad is delivered as soon as
            // onRewardVideoAdLoad fires.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }
    
    /**
     * Clears both reward fields; after this, events from an ad already handed out reach no
     * listener.
     */
    public void reset() {
        rewardVideoAd = null;
        rewardListener = null;
    }
}
