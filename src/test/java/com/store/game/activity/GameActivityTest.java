/*
 * Drives GameActivity against the stub server: the ad-forbid flag follows the server's ad status,
 * the startup device report logged under UMCrash stays valid JSON even when the model name has
 * quotes, and the splash fragment gives way to the game fragment after its ad is clicked, or after
 * one second when there is no ad.
 */
package com.store.game.activity;

import android.app.Fragment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.http.domain.GoagalInfo;
import com.store.game.GameApplication;
import com.store.game.GameTestBase;
import com.store.game.R;
import com.store.game.fragment.GameFragment;
import com.store.game.fragment.SplashFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GameActivityTest extends GameTestBase {

    @Test
    public void adStatusAnswerSetsAdForbid() throws Exception {
        // A stub that forbids ads, so the activity's request sets the flag.
        restartServer(true);
        Robolectric.buildActivity(GameActivity.class).setup();
        // The answer comes from the io thread, so the test waits for it on the main looper.
        await(new Check() {
            @Override
            public boolean done() {
                return GameApplication.getInstance().isAdForbid();
            }
        });
        // Swapping back to a stub that allows ads must clear the flag again on the next start.
        restartServer(false);
        Robolectric.buildActivity(GameActivity.class).setup();
        await(new Check() {
            @Override
            public boolean done() {
                return !GameApplication.getInstance().isAdForbid();
            }
        });
    }

    @Test
    public void startReportsTheDeviceAsValidJson() throws Exception {
        // Quotes in the model check that the report escapes them inside the JSON.
        ShadowBuild.setModel("Mi \"9\"");
        Robolectric.buildActivity(GameActivity.class).setup();
        String log = lastLog("UMCrash");
        assertTrue(log.startsWith("DeviceInfo: "));
        JSONObject device = new JSONObject(log.substring("DeviceInfo: ".length()));
        assertTrue(device.getString("sys_version").contains("Mi \"9\""));
        // The imeil field carries the uid the device info library gives.
        assertEquals(GoagalInfo.get().getUid(GameApplication.getInstance()), device.getString("imeil"));
    }

    @Test
    public void splashShowsItsTextThenTheAdThenTheGameOnce() {
        // The ad SDK must be ready for the splash to get an ad.
        startAds();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(config().getSplash(), ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        // One second in, the ad has been put into the content frame while the splash fragment is
        // still shown.
        idle(1);
        FrameLayout ad = activity.findViewById(R.id.content);
        assertEquals(1, ad.getChildCount());
        Fragment splash = activity.getFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(splash instanceof SplashFragment);
        // Clicking the ad ends the splash; three more seconds let the replacement take place.
        ad.getChildAt(0).performClick();
        idle(3);
        Fragment game = activity.getFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(game instanceof GameFragment);
        // Back from the clicked ad: the splash has been replaced already and stays so.
        splash.setUserVisibleHint(true);
        idle(1);
        // The same game fragment must remain, so the old splash did not run its end a second time.
        assertSame(game, activity.getFragmentManager().findFragmentById(R.id.frame_layout));
    }

    @Test
    public void splashEndsAfterOneSecondWithoutAnAd() {
        // No startAds here, so no ad comes and the one-second timer alone ends the splash.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(1);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_layout) instanceof GameFragment);
    }
}
