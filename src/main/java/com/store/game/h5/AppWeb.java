package com.store.game.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The game page's WebView, with what an HTML5 game needs to run turned on.
 */
public class AppWeb extends WebView {

    public AppWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // WebView has JavaScript and DOM storage (localStorage) off by default; an HTML5 game
        // needs both to start and to keep its state.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
