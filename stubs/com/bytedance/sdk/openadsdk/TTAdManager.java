/*
 * Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): every load hands one ad back
 * on the main thread, and showing an ad only reports its events.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
