package com.store.game.h5;

/**
 * What the web clients tell the page's host.
 */
public interface WebViewCallback {
    void addImageClickListener();

    void setTitle(String title);

    void hideProgressBar();

    void startProgress();

    void showWebView();

    void hideWebView();

    /**
     * newProgress runs from 0 to 100, as WebChromeClient reports it.
     */
    void progressChanged(int newProgress);
}
