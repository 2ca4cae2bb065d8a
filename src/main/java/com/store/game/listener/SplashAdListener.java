/*
 * Receives a loaded splash ad, an error code and message, or a timeout.
 */
package com.store.game.listener;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public interface SplashAdListener {
	void onAdLoaded(TTSplashAd ttSplashAd);
	void onError(int code, String message);
	void onTimeout();
}
