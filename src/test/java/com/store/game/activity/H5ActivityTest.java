/*
 * Opens H5Activity the way the app does, through the intent that H5Activity.loadUrl starts, and
 * checks its page handling: title, progress and the script bridge, back and close, pull-to-refresh
 * reload, full-screen video, both file chooser paths, downloads and an empty address.
 * Robolectric's WebView loads nothing, so page events are sent by calling the installed clients
 * directly, and the shadow records loads, reloads and back steps.
 */
package com.store.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.store.game.GameTestBase;
import com.store.game.R;
import com.store.game.h5.H5ChromeClient;
import com.store.game.h5.JsBridge;
import com.store.game.server.ApiConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class H5ActivityTest extends GameTestBase {

    /** The agreement page as the app opens it: through H5Activity.loadUrl's intent. */
    private static ActivityController<H5Activity> page(String url) {
        // A plain activity only serves to start the intent; the H5Activity is then built from that
        // very intent, with the same extras.
        H5Activity.loadUrl(Robolectric.buildActivity(Activity.class).get(), url, config().getVerify_xy());
        return Robolectric.buildActivity(H5Activity.class, nextStarted()).setup();
    }

    private static H5Activity open(String url) {
        return page(url).get();
    }

    private static ShadowWebView web(H5Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview_detail));
    }

    @Test
    public void pageLoadsWithTitleProgressAndBridge() {
        H5Activity activity = open(ApiConfig.getInstance().getGamePageUrl());
        WebView view = activity.findViewById(R.id.webview_detail);
        assertEquals(ApiConfig.getInstance().getGamePageUrl(), web(activity).getLastLoadedUrl());
        assertEquals(config().getVerify_xy(), ((TextView) activity.findViewById(R.id.view_title)).getText().toString());
        // Page script reaches the bridge under the name injectedObject.
        assertTrue(web(activity).getJavascriptInterface("injectedObject") instanceof JsBridge);

        // The client's callbacks are called by hand because no page actually loads.
        web(activity).getWebViewClient().onPageFinished(view, ApiConfig.getInstance().getGamePageUrl());
        assertTrue(activity.mPageFinish);
        // INVISIBLE, not GONE, so the bar keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pb_progress).getVisibility());
        web(activity).getWebViewClient().onPageStarted(view, ApiConfig.getInstance().getGamePageUrl(), null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_progress).getVisibility());
    }

    @Test
    public void backGoesThroughHistoryFirstAndCloseEndsThePage() {
        H5Activity activity = open(ApiConfig.getInstance().getGamePageUrl());
        // With history, back steps the page back and leaves the activity open; without it, back
        // ends the activity.
        web(activity).setCanGoBack(true);
        activity.findViewById(R.id.view_btn_back).performClick();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web(activity).setCanGoBack(false);
        activity.findViewById(R.id.view_btn_back).performClick();
        assertTrue(activity.isFinishing());

        H5Activity other = open(ApiConfig.getInstance().getGamePageUrl());
        other.findViewById(R.id.view_btn_close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void pullingDownReloadsThePage() {
        H5Activity activity = open(ApiConfig.getInstance().getGamePageUrl());
        View refresh = activity.findViewById(R.id.refresh_layout);
        // A synthetic drag from y 10 to 400 in three events 50 ms apart, a 390 px pull down.
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 200, 400};
        for (int i = 0; i < actions.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, actions[i], 100, ys[i], 0));
        }
        // Exactly one reload: the pull is not counted twice.
        assertEquals(1, web(activity).getReloadInvocations());
    }

    @Test
    public void fullScreenVideoShowsOverThePageUntilBack() {
        H5Activity activity = open(ApiConfig.getInstance().getGamePageUrl());
        H5ChromeClient chrome = (H5ChromeClient) web(activity).getWebChromeClient();
        View video = new FrameLayout(activity);
        final boolean[] hidden = {false};
        chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        // Showing the video attaches it to the window.
        assertTrue(video.isAttachedToWindow());
        // Back first takes the video off and tells its callback, instead of ending the page.
        activity.onBackPressed();
        assertFalse(video.isAttachedToWindow());
        assertTrue(hidden[0]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fileChooserHandsThePickedFileToThePage() {
        ActivityController<H5Activity> page = page(ApiConfig.getInstance().getGamePageUrl());
        H5Activity activity = page.get();
        // The page counts as loaded first, so the reload check below means something.
        web(activity).getWebViewClient().onPageFinished((WebView) activity.findViewById(R.id.webview_detail), ApiConfig.getInstance().getGamePageUrl());
        H5ChromeClient chrome = (H5ChromeClient) web(activity).getWebChromeClient();
        // The "none" marker tells no answer apart from a null one.
        final Object[] picked = {"none"};
        chrome.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                picked[0] = value;
            }
        }, "image/*", "");
        // The picker the legacy chooser started for a result.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://files/1.png");
        // Pause and resume wrap the result as they would on a real return from the picker.
        page.pause();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        page.resume();
        assertEquals(file, picked[0]);
        // Back on the loaded page, it keeps what the user has picked and entered.
        assertEquals(0, web(activity).getReloadInvocations());

        chrome.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                picked[0] = value;
            }
        }, null, null);
        // A cancelled pick with no data answers the page with null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    @Test
    public void downloadsGoToABrowser() {
        H5Activity activity = open(ApiConfig.getInstance().getGamePageUrl());
        // A download the page starts is handed on as a view intent with the same address.
        web(activity).getDownloadListener().onDownloadStart("http://127.0.0.1/a.apk", "", "", "application/octet-stream", 1);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/a.apk"), browser.getData());
    }

    @Test
    public void emptyAddressIsRefused() {
        // An empty address shows the app's error toast and ends the page.
        H5Activity activity = open("");
        assertEquals("网址错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
