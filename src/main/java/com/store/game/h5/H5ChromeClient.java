/*
 * Passes the WebView's browser events to H5Activity: progress and page title go straight to it, a
 * full-screen video is laid on and taken off the window's decor view, and file picks start an
 * activity for a result. customView and customViewCallback are set and cleared together, so
 * hasCustomView tells whether a video covers the page. Each chooser form keeps its own pending
 * callback, answered once by handleResult or handleLegacyResult, which the activity must call with
 * the result of the matching request code.
 */
package com.store.game.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.store.game.activity.H5Activity;

public class H5ChromeClient extends WebChromeClient {
    /**
     * Request codes for the two pickers; a result for 1001 belongs to handleResult and one for
     * 1002 to handleLegacyResult.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 1001;
    public static final int REQUEST_CODE_CHOOSER_LEGACY = 1002;

    private final H5Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> legacyCallback;

    public H5ChromeClient(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitle(title);
    }

    /**
     * Full-screen video: its view is laid over the whole window.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one video is shown at a time: a second request is turned down at once by telling
        // its callback the view is hidden, and the first video stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        // WebView is told only after the view has left the window and the field is cleared, so a
        // new show request from inside the callback is accepted.
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }

    public boolean hasCustomView() {
        return customView != null;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // An earlier pick still waiting is ended with null before the new callback takes its
        // place, so it is not left unanswered.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        activity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSER);
        // True tells WebView the request is handled and the callback will be answered later.
        return true;
    }

    /**
     * Older WebViews call this hidden method instead of onShowFileChooser.
     */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        legacyCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_CHOOSER_LEGACY);
    }

    public void handleResult(Intent data, int resultCode) {
        if (filePathCallback != null) {
            // A cancelled pick, missing data or a result without a Uri all hand null to the page;
            // a single Uri goes in a one-element array.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
    }

    public void handleLegacyResult(Intent data, int resultCode) {
        if (legacyCallback != null) {
            legacyCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
            legacyCallback = null;
        }
    }
}
