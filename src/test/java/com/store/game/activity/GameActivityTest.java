package com.store.game.activity;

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
import static org.junit.Assert.assertTrue;

public class GameActivityTest extends GameTestBase {

    @Test
    public void adStatusAnswerSetsAdForbid() throws Exception {
        restartServer(true);
        Robolectric.buildActivity(GameActivity.class).setup();
        await(new Check() {
            @Override
            public boolean done() {
                return GameApplication.getInstance().isAdForbid();
            }
        });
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
        ShadowBuild.setModel("Mi \"9\"");
        Robolectric.buildActivity(GameActivity.class).setup();
        String log = lastLog("UMCrash");
        assertTrue(log.startsWith("DeviceInfo: "));
        JSONObject device = new JSONObject(log.substring("DeviceInfo: ".length()));
        assertTrue(device.getString("sys_version").contains("Mi \"9\""));
        assertEquals(GoagalInfo.get().getUid(GameApplication.getInstance()), device.getString("imeil"));
    }

    @Test
    public void splashShowsItsTextThenTheAdThenTheGame() {
        startAds();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(config().getSplash(), ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        idle(1);
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.content)).getChildCount());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_layout) instanceof SplashFragment);
        idle(3);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_layout) instanceof GameFragment);
    }

    @Test
    public void splashEndsAfterOneSecondWithoutAnAd() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(1);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_layout) instanceof GameFragment);
    }
}
