/*
 * Reports a reward video ad's lifecycle: load, show, click, reward verification, close, completion
 * or error.
 */
package com.store.game.listener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public interface RewardAdListener {
	void onAdLoaded(TTRewardVideoAd ad);
	void onShow();
	void onClick();
	void onRewardVerify();
	void onClose();
	void onComplete();
	void onError(int code, String message);
}
