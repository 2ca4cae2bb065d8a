/*
 * Robolectric tests of the rewarded-video path in AdManager, using Events, a listener that keeps
 * the loaded ad and records callbacks in order as one string. They check two things. A load fails
 * before startAds or with an empty code id. After a preload with no listener, the cached ad goes
 * to every caller until it is shown and closed. After that, the next load waits for a fresh ad
 * from the main looper.
 */
package com.store.game.ads;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.store.game.GameTestBase;
import com.store.game.activity.GameActivity;
import com.store.game.listener.RewardAdListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class AdManagerTest extends GameTestBase {

    private static class Events implements RewardAdListener {
        TTRewardVideoAd ad;
        /**
         * Every entry but close ends with a space, so a full show reads "show complete reward
         * close" and is compared as one string.
         */
        String log = "";

        @Override
        public void onAdLoaded(TTRewardVideoAd ad) {
            this.ad = ad;
        }

        @Override
        public void onShow() {
            log += "show ";
        }

        @Override
        public void onClick() {
            log += "click ";
        }

        @Override
        public void onRewardVerify() {
            log += "reward ";
        }

        @Override
        public void onClose() {
            log += "close";
        }

        @Override
        public void onComplete() {
            log += "complete ";
        }

        @Override
        public void onError(int code, String message) {
            log += "error " + code + " " + message;
        }
    }

    @Test
    public void loadsFailUntilTheSdkIsReadyOrWithoutCodeId() {
        Events beforeInit = new Events();
        AdManager.getInstance().loadRewardVideoAd("945000001", beforeInit);
        // Both failures report code 0 with a null message, which string concatenation writes as
        // "error 0 null".
        assertEquals("error 0 null", beforeInit.log);
        startAds();
        Events noCode = new Events();
        AdManager.getInstance().loadRewardVideoAd("", noCode);
        assertEquals("error 0 null", noCode.log);
    }

    @Test
    public void onePreloadedRewardVideoIsHandedOutUntilItCloses() {
        startAds();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        String code = AdManager.getInstance().getRewardCodeId();
        // Preloads with no listener; idling the main looper lets the posted load finish so the ad
        // is cached for the calls below.
        AdManager.getInstance().loadRewardVideoAd(code, null);
        ShadowLooper.idleMainLooper();

        Events first = new Events();
        AdManager.getInstance().loadRewardVideoAd(code, first);
        assertNotNull(first.ad);
        Events second = new Events();
        AdManager.getInstance().loadRewardVideoAd(code, second);
        // Both listeners receive the same cached object rather than two separate loads.
        assertSame(first.ad, second.ad);

        second.ad.showRewardVideoAd(activity);
        ShadowLooper.idleMainLooper();
        // Show events go only to the listener of the last load, so first.log stays empty.
        assertEquals("show complete reward close", second.log);
        assertEquals("", first.log);

        Events next = new Events();
        AdManager.getInstance().loadRewardVideoAd(code, next);
        // After the close nothing is cached, so onAdLoaded does not run at once but only when the
        // main looper runs the new load.
        assertNull(next.ad);
        ShadowLooper.idleMainLooper();
        assertNotNull(next.ad);
    }
}
