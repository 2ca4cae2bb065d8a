/*
 * Hosts a single container screen. onCreate sets up a full-screen window, asks the server for the
 * ad status and shows a splash fragment in frame_layout. Showing the splash also sends one
 * device-info log to the crash SDK. dismissSplash swaps the splash for the game fragment in the
 * same container, so the two never show at once.
 */
package com.store.game.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.base.http.domain.GoagalInfo;
import com.store.game.GameApplication;
import com.store.game.R;
import com.store.game.fragment.GameFragment;
import com.store.game.fragment.SplashFragment;
import com.store.game.server.GameApi;
import com.store.game.utils.CommonUtils;
import com.umeng.umcrash.UMCrash;

import org.json.JSONObject;

public class GameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before getDecorView and setContentView, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 21 and up the layout extends under transparent system bars; the FLAG_FULLSCREEN
        // set below applies at every API level and hides the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 清除透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);// 这行和底下两行设置全屏显示透明状态栏和导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 设置让布局中的颜色显示在状态栏
            window.setStatusBarColor(Color.TRANSPARENT);// 设置状态栏的颜色
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game);
        // A null callback: fetchAdStatus itself stores the answer in GameApplication's adForbid.
        GameApi.fetchAdStatus(null);
        showSplashFragment();
    }

    /**
     * 上报设备信息,方便在友盟后台查看某个用户的设备信息
     */
    private void reportDeviceInfo() {
        try {
            String mDeviceId = CommonUtils.getDeviceId(GameApplication.getInstance().getContext());
            String sysVersion;
            // Avoids repeating the brand when the model already contains it: BRAND "Redmi", MODEL
            // "Redmi Note 8", RELEASE "10" gives "Redmi Note 8 10". The check is case-sensitive,
            // so BRAND "xiaomi" with MODEL "Xiaomi 12" gives "xiaomi Xiaomi 12 10".
            if (Build.MODEL.contains(Build.BRAND)) {
                sysVersion = Build.MODEL + " " + Build.VERSION.RELEASE;
            } else {
                sysVersion = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
            }
            // Each value is quoted, so a quote in any of them keeps the JSON valid.
            String json = "{\"device_id\":" + JSONObject.quote(mDeviceId) + ",\"imeil\":" + JSONObject.quote(GoagalInfo.get().getUid(getApplicationContext())) + ",\"sys_version\":" + JSONObject.quote(sysVersion) + ",\"androidosv\":\"" + Build.VERSION.SDK_INT + "\"}";
            // The JSON is logged under the custom type "DeviceInfo".
            UMCrash.generateCustomLog(json, "DeviceInfo");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showSplashFragment() {
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // replacement can then be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new SplashFragment()).commitAllowingStateLoss();
        reportDeviceInfo();
    }

    /**
     * Each call builds a new GameFragment and replaces whatever frame_layout holds, whether that
     * is the splash or an earlier game fragment.
     */
    public void dismissSplash() {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new GameFragment()).commitAllowingStateLoss();
    }
}
