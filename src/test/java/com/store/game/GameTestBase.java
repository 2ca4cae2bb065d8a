/*
 * Before each test, ServerConfig's three urls are pointed at a new GameServerStub and AdManager's
 * static instance is cleared by reflection; after each test the stub is stopped and the
 * application ended. The helpers run the main looper so that answers posted from other threads are
 * handled, fetch the newest dialog or started activity, click text spans, count log lines and
 * catch calls to System.exit. Tests that need ads call startAds first, and restartServer swaps in
 * a stub that forbids ads in the middle of a test.
 */
package com.store.game;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.store.game.activity.GameActivity;
import com.store.game.ads.AdManager;
import com.store.game.bean.Str;
import com.store.game.server.ServerConfig;
import com.store.game.stub.GameServerStub;
import com.store.game.utils.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh game-server stand-in that ServerConfig points at, with the
 * process-wide AdManager started anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Resident IDs whose birth dates, in characters 7-14, fall in 1990, 2015 and 2099.
     */
    protected static final String ADULT_ID = "110105199003071239";
    protected static final String MINOR_ID = "110105201501010025";
    protected static final String UNBORN_ID = "110105209901010039";
    protected GameServerStub server;

    @Before
    public void startServer() throws Exception {
        restartServer(false);
        // Clearing the singleton makes the next getInstance build a fresh AdManager, so ids and
        // SDK state from one test do not carry over.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        // What the host does when the app ends: it stops the app's local asset server.
        GameApplication.getInstance().onTerminate();
    }

    protected void restartServer(boolean adsForbidden) throws Exception {
        // The old stub is stopped before its replacement starts.
        if (server != null) {
            server.stop();
        }
        server = new GameServerStub(adsForbidden);
        ServerConfig config = ServerConfig.getInstance();
        // All three endpoints move to the new stub, so requests made after this point reach it.
        config.identityAuthUrl = server.url("iden_authentication");
        config.controlGameUrl = server.url("control_mini_game");
        config.otherConfigUrl = server.url("get_other_config");
    }

    protected static Str config() {
        return ConfigManager.getInstance().getConfig();
    }

    protected interface Check {
        boolean done();
    }

    /** Runs the main looper until the check holds: answers of the io thread arrive there. */
    protected static void await(Check check) {
        // Fails the test if the check is still false after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs what has reached the main looper; the short sleep gives the io thread time to
            // post its answer.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task that falls
     * due, so delays in the app pass at once.
     */
    protected static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Starts the SDKs as the privacy consent does, and waits until the ad SDK is ready. */
    protected static void startAds() {
        GameApplication.getInstance().initSdk();
        await(new Check() {
            @Override
            public boolean done() {
                // The app id is set from the stub's answer only after the SDK start, so this value
                // marks that the start is done.
                return "5000001".equals(AdManager.getInstance().getAppId());
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /** The game screen once the splash has ended (no ad SDK: the splash ends after 1 s). */
    protected static ActivityController<GameActivity> gameScreen() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Five seconds take the splash past its end, with or without an ad.
        idle(5);
        return controller;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Index follows the order in which getSpans returns the clickable spans.
     */
    protected static void clickSpan(TextView view, int index) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[index].onClick(view);
    }

    protected static int countLogs(String tag, String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                count++;
            }
        }
        return count;
    }

    protected static String lastLog(String tag) {
        // Throws when nothing has been logged under the tag.
        return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }

    /** The status that the action passes to System.exit, or -1 when it doesn't end the app. */
    @SuppressWarnings("removal")
    protected static int exitStatus(Runnable action) {
        // Stays -1 unless checkExit runs.
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // This manager allows every permission and stops only System.exit: it records the status
        // and throws, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        // Any SecurityException from the action is swallowed here, and the previous manager is
        // always put back.
        try {
            action.run();
        } catch (SecurityException ignored) {
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
