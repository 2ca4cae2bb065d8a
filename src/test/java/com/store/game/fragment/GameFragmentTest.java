/*
 * Robolectric tests of GameFragment inside GameActivity, driven through the JavaScript bridge
 * object the WebView registers under the config's game_js2 name. Results are read back from the
 * shadow WebView, whose last loaded URL holds the latest javascript: call to the page. Log lines
 * under TTAdSdk count the ads shown. verifiedScreen stores id_verify and starts ads before opening
 * the screen, which the ad tests need. The tests cover page setup and error reporting, the
 * interstitial on resume, age tips, reward and insert-ad flows, ad callbacks with ads allowed or
 * forbidden, agreements, saved game data, level completion and closing.
 */
package com.store.game.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.store.game.GameApplication;
import com.store.game.GameTestBase;
import com.store.game.R;
import com.store.game.activity.GameActivity;
import com.store.game.dialog.AgeTipsDialog;
import com.store.game.server.ApiConfig;
import com.store.game.utils.PrefsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameFragmentTest extends GameTestBase {
    /**
     * Log messages counted under the TTAdSdk tag: one is written per interstitial express ad shown
     * and one per reward video shown.
     */
    private static final String SHOWN = "interaction express ad shown";
    private static final String VIDEO = "reward video shown";

    private static WebView page(ActivityController<GameActivity> screen) {
        return screen.get().findViewById(R.id.webview);
    }

    private static GameFragment.JsBridge bridge(WebView page) {
        // The bridge is looked up by the name from the loaded config, so the fragment must
        // register it under that same name.
        return (GameFragment.JsBridge) shadowOf(page).getJavascriptInterface(config().getGame_js2());
    }

    private static String lastJs(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    /** A verified player's game screen with the ad SDK ready. */
    private static ActivityController<GameActivity> verifiedScreen() {
        PrefsManager.getInstance().putBoolean("id_verify", true);
        startAds();
        return gameScreen();
    }

    @Test
    public void gamePageLoadsWithJavaScriptAndTheBridge() throws Exception {
        ShadowBuild.setModel("Mi \"9\"");
        WebView page = page(gameScreen());
        assertEquals(ApiConfig.getInstance().getBaseUrl(), lastJs(page));
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(bridge(page) != null);

        // The request argument is null, so the report has to be built from the response alone.
        shadowOf(page).getWebViewClient().onReceivedHttpError(page, null,
                new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null));
        // The crash report is logged under UMCrash as JSON after the prefix "ErrorException: ",
        // which is cut off before parsing; keys are read exactly as the report writes them.
        JSONObject report = new JSONObject(lastLog("UMCrash").substring("ErrorException: ".length()));
        assertEquals("onReceivedHttpError", report.getString("menthod"));
        // The exception text begins with the status, here code:404 from the response above.
        assertTrue(report.getString("exception").startsWith("code:404"));
    }

    @Test
    public void verifiedPlayerGetsAnInterstitialOnEachResume() {
        ActivityController<GameActivity> screen = verifiedScreen();
        // Opening the screen already shows at least one interstitial; the count is kept as a
        // baseline so a resume can be checked as exactly one more.
        int shown = countLogs("TTAdSdk", SHOWN);
        assertTrue(shown > 0);
        screen.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, countLogs("TTAdSdk", SHOWN));

        // With the app-wide ad ban set, a further resume adds no interstitial, so the count stays
        // at baseline plus one.
        GameApplication.getInstance().setAdForbid(true);
        screen.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, countLogs("TTAdSdk", SHOWN));
    }

    @Test
    public void ageButtonOpensTheAgeTipsThatItsCloseButtonDismisses() {
        gameScreen().get().findViewById(R.id.tips18).performClick();
        assertTrue(dialog() instanceof AgeTipsDialog && dialog().isShowing());
        assertEquals(config().getAge_tips(), ((android.widget.TextView) dialog().findViewById(R.id.tips_content)).getText().toString());
        dialog().findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void rewardIsConfirmedFirstAndThePageContinuesAfterTheVideo() {
        WebView page = page(verifiedScreen());
        // Asking for a reward first shows a confirm dialog with the video_tips text; no video
        // plays until the positive button is pressed.
        bridge(page).setJsContent(config().getMethod_show_reward(), "");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(config().getVideo_tips(), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, countLogs("TTAdSdk", VIDEO));
        // After the video the page is told to continue with argument 1.
        assertEquals("javascript:continue_game(1)", lastJs(page));

        bridge(page).setJsContent(config().getMethod_show_reward(), "");
        // Loading about:blank replaces the last URL, so the check below proves that declining
        // itself sends continue_game(1), while the video count stays at 1.
        page.loadUrl("about:blank");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:continue_game(1)", lastJs(page));
        assertEquals(1, countLogs("TTAdSdk", VIDEO));

        // The insert-ad method plays a video without asking, raising the count to 2, and continues
        // the page the same way.
        bridge(page).setJsContent(config().getMethod_show_insert_ad(), "");
        ShadowLooper.idleMainLooper();
        assertEquals(2, countLogs("TTAdSdk", VIDEO));
        assertEquals("javascript:continue_game(1)", lastJs(page));
    }

    @Test
    public void pageAdRequestsGetTheirCallbacks() {
        WebView page = page(verifiedScreen());
        GameFragment.JsBridge bridge = bridge(page);
        bridge.loadVideoAd("v1");
        // Load callbacks quote the event name with single quotes and the ad id with double quotes,
        // while close and show callbacks use double quotes for both; the expected strings keep
        // that difference.
        assertEquals("javascript:window.GameSDK.nativeCallback('ad_rewardedVideo_onLoad',\"v1\")", lastJs(page));
        bridge.playVideoAd("v1");
        ShadowLooper.idleMainLooper();
        assertEquals(1, countLogs("TTAdSdk", VIDEO));
        assertEquals("javascript:window.GameSDK.nativeCallback(\"ad_rewardedVideo_onClose\",\"v1\")", lastJs(page));
        // setAudio also plays a rewarded video and closes with the id it was given.
        bridge.setAudio("a1");
        ShadowLooper.idleMainLooper();
        assertEquals(2, countLogs("TTAdSdk", VIDEO));
        assertEquals("javascript:window.GameSDK.nativeCallback(\"ad_rewardedVideo_onClose\",\"a1\")", lastJs(page));
        bridge.loadInsertAd("i1");
        assertEquals("javascript:window.GameSDK.nativeCallback('ad_interstitial_onLoad',\"i1\")", lastJs(page));
        bridge.playInsertAd("i1");
        idle(1);
        assertEquals(3, countLogs("TTAdSdk", VIDEO));
        // The insert ad plays as the third video and reports ad_onShow for its id instead of a
        // close.
        assertEquals("javascript:window.GameSDK.nativeCallback(\"ad_onShow\",\"i1\")", lastJs(page));
    }

    @Test
    public void pageGetsItsCallbacksWhenAdsAreForbidden() {
        WebView page = page(verifiedScreen());
        GameApplication.getInstance().setAdForbid(true);
        // With ads forbidden, each request answers at once with its usual callback and no video is
        // shown, so the page never waits on an ad.
        bridge(page).playVideoAd("v2");
        assertEquals("javascript:window.GameSDK.nativeCallback(\"ad_rewardedVideo_onClose\",\"v2\")", lastJs(page));
        bridge(page).loadVideoAd("v3");
        assertEquals("javascript:window.GameSDK.nativeCallback('ad_rewardedVideo_onLoad',\"v3\")", lastJs(page));
        bridge(page).setJsContent(config().getMethod_show_insert_ad(), "");
        assertEquals("javascript:continue_game(1)", lastJs(page));
        assertEquals(0, countLogs("TTAdSdk", VIDEO));
    }

    @Test
    public void pageOpensAgreementsAndSavesAndReadsItsData() {
        ActivityController<GameActivity> screen = gameScreen();
        WebView page = page(screen);
        GameFragment.JsBridge bridge = bridge(page);
        // Argument "1" opens the privacy agreement (verify_xy title, game page URL) and "0" opens
        // the one titled verify_zc.
        bridge.setJsContent(config().getMethod_openAgreement(), "1");
        Intent agreement = nextStarted();
        assertEquals(ApiConfig.getInstance().getGamePageUrl(), agreement.getStringExtra("url"));
        assertEquals(config().getVerify_xy(), agreement.getStringExtra("title"));
        bridge.setJsContent(config().getMethod_openAgreement(), "0");
        assertEquals(config().getVerify_zc(), nextStarted().getStringExtra("title"));

        // Each key is saved with a value containing a double quote so the read-back below tests
        // escaping.
        for (String key : new String[]{"gold", "power", "lv", "power_countdown"}) {
            bridge.saveGameData(key, "9\"9");
        }
        assertEquals("9\"9", PrefsManager.getInstance().getString("lv", null));
        bridge.getGameData();
        // The last setGameData call must have the form javascript:setGameData("key","9\"9"), with
        // the inner quote escaped by a backslash.
        assertTrue(lastJs(page).matches("javascript:setGameData\\(\"\\w+\",\"9\\\\\"9\"\\)"));

        bridge.finishPass("1");
        // finishPass answers the page with continuePass().
        assertEquals("javascript:continuePass()", lastJs(page));

        final GameFragment.JsBridge closing = bridge;
        // Closing the WebView through the bridge exits with status 0, and the activity is also
        // finishing.
        assertEquals(0, exitStatus(new Runnable() {
            @Override
            public void run() {
                closing.setJsContent(config().getMethod_closeWebview(), "");
            }
        }));
        assertTrue(screen.get().isFinishing());
    }
}
