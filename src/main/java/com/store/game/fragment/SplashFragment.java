/*
 * Shows a splash text and a splash ad, then asks GameActivity to dismiss the splash. That happens
 * only once the 1-second delay has passed, the ad has ended in any way, and the activity reference
 * is set. tryDismissSplash checks all three plus the dismissed flag, so dismissSplash runs at most
 * once, whatever order the callbacks arrive in. The ad load starts only when the delay runs, so
 * every ad callback comes after delayElapsed is true. If the user clicks the ad and comes back,
 * onUserVisible counts the ad as finished.
 */
package com.store.game.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.store.game.R;
import com.store.game.ads.AdManager;
import com.store.game.activity.GameActivity;
import com.store.game.base.BaseFragment;
import com.store.game.listener.SplashAdListener;
import com.store.game.utils.ConfigManager;
import com.umeng.analytics.MobclickAgent;

public class SplashFragment extends BaseFragment {

    private FrameLayout adContainer;
    private GameActivity activity;
    /**
     * Set when the 1-second post runs, which is also when the ad load starts.
     */
    private boolean delayElapsed = false;
    /**
     * Set by every way the ad can end: no code id, an error, a timeout, a skip, time over, a
     * missing container, a thrown exception, or a click followed by a return.
     */
    private boolean adFinished = false;
    /**
     * Keeps dismissSplash from being called more than once.
     */
    private boolean dismissed = false;
    /**
     * Read by onUserVisible, so that returning after a click closes the splash.
     */
    private boolean adClicked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_adv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(ConfigManager.getInstance().getConfig().getSplash());

        this.adContainer = (FrameLayout) findViewById(R.id.content);

        // Waits one second before loading, so the splash text shows for at least that long.
        adContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayElapsed = true;
                loadSplashAd();
            }
        }, 1000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a GameActivity, or the cast throws. Checking again here covers the
        // other conditions being met before this reference was set.
        this.activity = (GameActivity) getActivity();
        tryDismissSplash();
    }

    private void loadSplashAd() {
        String codeId = AdManager.getInstance().getSplashCodeId();
        if (TextUtils.isEmpty(codeId)) {
            // With no splash code id there is no ad, so the splash may close as soon as the delay
            // has passed.
            adFinished = true;
            tryDismissSplash();
            return;
        }

        try{
            AdManager.getInstance().loadSplashAd(codeId, new SplashAdListener() {
                @Override
                public void onError(int code, String msg) {
                    adFinished = true;
                    tryDismissSplash();
                }

                @Override
                public void onTimeout() {
                    adFinished = true;
                    // A timeout removes any ad view before closing, as skip and time over do.
                    if (adContainer != null)
                        adContainer.removeAllViews();
                    tryDismissSplash();
                }

                @Override
                public void onAdLoaded(TTSplashAd ttSplashAd) {
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            adClicked = true;
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                        }

                        @Override
                        public void onAdSkip() {
                            //跳过广告，进入主页面
                            adFinished = true;
                            if (adContainer != null)
                                adContainer.removeAllViews();
                            tryDismissSplash();
                        }

                        @Override
                        public void onAdTimeOver() {
                            //广告显示结束，进入主页面
                            adFinished = true;
                            if (adContainer != null)
                                adContainer.removeAllViews();
                            tryDismissSplash();
                        }
                    });
                    // The ad's view goes into the container. If the container is null the ad
                    // counts as finished, so the splash never waits on an ad it cannot show.
                    if (adContainer != null) {
                        adContainer.addView(ttSplashAd.getSplashView());
                    } else {
                        adFinished = true;
                        tryDismissSplash();
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
            adFinished = true;
            if (adContainer != null)
                adContainer.removeAllViews();
            tryDismissSplash();
        }

    }

    /**
     * Every condition must hold at the time of the call; the last callback to make them all true
     * is the one that dismisses.
     */
    private void tryDismissSplash() {
        if (delayElapsed && !dismissed && adFinished && activity != null) {
            dismissed = true;
            activity.dismissSplash();
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // A click on the ad sets adClicked. When onUserVisible next runs, the ad counts as
        // finished and the splash may close.
        if (adClicked) {
            adFinished = true;
            tryDismissSplash();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to MobclickAgent with this fragment's context.
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
