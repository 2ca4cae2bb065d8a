/*
 * Checks that GameApplication.initSdk starts analytics and the ad SDK, and that the ad ids come
 * from the stub server's answer, or keep their defaults when that server is down. Whether the ad
 * SDK has started is probed by asking it for an interstitial and seeing whether one arrives.
 */
package com.store.game;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.store.game.ads.AdManager;
import com.store.game.listener.NativeAdListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GameApplicationTest extends GameTestBase {

    /** Whether the ad SDK hands an interstitial out, which it does only once it has started. */
    private static boolean adSdkStarted() {
        // An array so the anonymous listener can set the result.
        final boolean[] loaded = {false};
        AdManager.getInstance().loadExpressAd(AdManager.getInstance().getInsertCodeId(), new NativeAdListener() {
            @Override
            public void onAdLoaded(TTNativeExpressAd ad) {
                loaded[0] = true;
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // Runs the work posted to the main looper, where the load callback arrives.
        ShadowLooper.idleMainLooper();
        return loaded[0];
    }

    @Test
    public void initSdkStartsAnalyticsAndTheAdSdkWithTheServersConfig() {
        GameApplication.getInstance().initSdk();
        // Analytics start is seen as log lines under the UMConfigure tag.
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        await(new Check() {
            @Override
            public boolean done() {
                return adSdkStarted();
            }
        });
        // Ids that the stub's config answer hands out.
        assertEquals("5000001", AdManager.getInstance().getAppId());
        assertEquals("945000001", AdManager.getInstance().getRewardCodeId());
    }

    @Test
    public void adSdkStartsWhenTheConfigRequestFails() {
        server.stop();
        GameApplication.getInstance().initSdk();
        await(new Check() {
            @Override
            public boolean done() {
                return adSdkStarted();
            }
        });
        // With the request failed, the app id keeps the default it has before any config arrives.
        assertEquals("YOUR_AD_APP_ID", AdManager.getInstance().getAppId());
    }
}
