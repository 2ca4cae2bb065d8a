/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): every load hands one ad back
 * on the main thread, and showing an ad only reports its events.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        adManager = new TTAdManager();
        // Always succeeds; the real init can report fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
