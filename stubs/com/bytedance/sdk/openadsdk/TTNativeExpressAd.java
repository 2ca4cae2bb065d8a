/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): every load hands one ad back
 * on the main thread, and showing an ad only reports its events.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

public class TTNativeExpressAd {
    private final View view;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = new View(context);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        listener.onRenderSuccess(view, 300, 300);
    }

    /**
     * Dismisses at once; the real ad stays up until closed.
     */
    public void showInteractionExpressAd(Activity activity) {
        Log.i("TTAdSdk", "interaction express ad shown in " + activity.getClass().getSimpleName());
        listener.onAdShow(view, 1);
        listener.onAdDismiss();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
