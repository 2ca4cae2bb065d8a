/*
 * Receives a loaded native express ad, or an error code and message.
 */
package com.store.game.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public interface NativeAdListener {
	void onAdLoaded(TTNativeExpressAd ad);
	void onError(int code, String message);
}
