/*
 * Callback contract: onSuccess gets the parsed data, onFailure gets a code and a reason.
 */
package com.store.game.listener;

public interface DataCallback {
	void onSuccess(Object object);
	void onFailure(int code, String reason);
}
