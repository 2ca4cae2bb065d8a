package com.store.game.h5;

/**
 * What the web clients tell the page's host.
 */
public interface WebViewCallback {
    void addImageClickListener();

    void setTitle(String title);

    void hindProgressBar();

    void startProgress();

    void showWebView();

    void hindWebView();

    void progressChanged(int newProgress);
}
