/*
 * Forwards each key and value pair that page script sends through setJsContent to the one listener
 * set on it; pairs sent before a listener is set are dropped.
 */
package com.store.game.h5;

import android.webkit.JavascriptInterface;

/**
 * The object that a page reaches as "injectedObject".
 */
public class JsBridge {
    private JsContentListener listener;

    public void setListener(JsContentListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void setJsContent(String key, String value) {
        if (listener != null) {
            listener.setJsContent(key, value);
        }
    }

    public interface JsContentListener {
        void setJsContent(String key, String value);
    }
}
