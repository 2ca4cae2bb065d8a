/*
 * Robolectric tests of the launcher screen: every test starts SplashActivity with a MAIN/LAUNCHER
 * intent and then works with the privacy consent dialog it shows. They check four things.
 * Launching leaves the local page server answering. Accepting stores the "privacy" preference,
 * starts GameActivity and finishes the splash, and a later launch skips the dialog. Refusing exits
 * with status 0 without storing consent. The privacy link opens H5Activity.
 */
package com.store.game.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.store.game.GameTestBase;
import com.store.game.R;
import com.store.game.dialog.PrivacyDialog;
import com.store.game.server.ApiConfig;
import com.store.game.server.ServerConfig;
import com.store.game.utils.PrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends GameTestBase {

    private static SplashActivity launch() {
        // The intent matches a start from the home screen; setup() takes the activity through
        // create, start and resume, so its dialog is already up when launch returns.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, home).setup().get();
    }

    @Test
    public void startSetsUpPreferencesAndServesTheGamePage() throws Exception {
        launch();
        // Fetches the page over real HTTP on the loopback address, so this passes only if
        // launching left a server listening on the port ServerConfig reports.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + ServerConfig.getPort()
                + "/web-mobile/index.html").openConnection();
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        // The \A delimiter makes Scanner return the whole stream as one token, so the expected
        // title text is searched for in the full page body.
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("趣味小游戏"));
        in.close();
    }

    @Test
    public void consentIsStoredAndEntersTheGameWithoutAskingAgain() {
        SplashActivity activity = launch();
        Dialog dialog = dialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertEquals("同意并继续", ((TextView) dialog.findViewById(R.id.btn_submit)).getText().toString());
        dialog.findViewById(R.id.btn_submit).performClick();
        // Consent is read back through PrefsManager under the key "privacy"; the second launch
        // below depends on this value staying stored.
        assertTrue(PrefsManager.getInstance().getBoolean("privacy", false));
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second launch in the same test sees the stored consent: the latest dialog is no longer
        // showing and GameActivity is started directly.
        launch();
        assertFalse(dialog().isShowing());
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusingEndsTheApp() {
        launch();
        final Dialog dialog = dialog();
        // The click runs inside exitStatus, which yields the status the app exited with; the
        // preference stays false because refusing stores no consent.
        assertEquals(0, exitStatus(new Runnable() {
            @Override
            public void run() {
                dialog.findViewById(R.id.btn_cancel).performClick();
            }
        }));
        assertFalse(PrefsManager.getInstance().getBoolean("privacy", false));
    }

    @Test
    public void privacyLinkOpensTheAgreementPage() {
        launch();
        clickSpan((TextView) dialog().findViewById(R.id.tv_privacy), 0);
        Intent page = nextStarted();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // Span 0 of the privacy text leads to the game page URL from ApiConfig, titled with the
        // verify_xy wording from the loaded config.
        assertEquals(ApiConfig.getInstance().getGamePageUrl(), page.getStringExtra("url"));
        assertEquals(config().getVerify_xy(), page.getStringExtra("title"));
    }
}
