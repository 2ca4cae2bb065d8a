/*
 * Tells H5Activity when a page starts and finishes loading: a start restarts its progress display,
 * and a finish sets mPageFinish and then hides the progress bar.
 */
package com.store.game.h5;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.store.game.activity.H5Activity;

public class H5WebViewClient extends WebViewClient {
    private final H5Activity activity;

    public H5WebViewClient(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.startProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.mPageFinish = true;
        activity.hideProgressBar();
    }
}
