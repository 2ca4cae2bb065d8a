/*
 * Holds the process-wide Application singleton and the setup steps other code triggers on it.
 * onCreate stores the instance, opens the shared preferences and sets a hidden-API warning flag
 * through reflection. initSdk and useHttpServer are separate calls, so analytics, ads and the
 * local asset server start only when other code invokes them. initSdk starts the ad SDK only after
 * the ad-config request has settled, and onTerminate stops the asset server only if useHttpServer
 * created one. The adForbid flag is shared state exposed through isAdForbid and setAdForbid.
 */
package com.store.game;

import android.app.Application;
import android.content.Context;

import com.base.http.domain.GoagalInfo;
import com.store.game.ads.AdManager;
import com.store.game.listener.DataCallback;
import com.store.game.server.GameApi;
import com.store.game.server.LocalAssetServer;
import com.store.game.server.ServerConfig;
import com.store.game.utils.Logger;
import com.store.game.utils.PrefsManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GameApplication extends Application {

    /**
     * Set first in onCreate, so getInstance and getContext work from then on; before that
     * getInstance returns null.
     */
    private static GameApplication sInstance;
    private LocalAssetServer httpServer;
    /**
     * Starts false, so ads count as allowed until setAdForbid changes it.
     */
    private boolean adForbid = false;
    /**
     * Copied from GoagalInfo in initSdk and null until that call.
     */
    public static String mUuid;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The preferences file name is the package name followed by "game", opened in
        // multi-process mode.
        PrefsManager.init(this, getPackageName() + "game", Context.MODE_MULTI_PROCESS);
        bypassHiddenApiRestriction();
    }

    public static GameApplication getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return sInstance.getApplicationContext();
    }

    /**
     * Reads the uuid into mUuid, then sets up the analytics SDK with logging off and automatic
     * page tracking before asking for the ad config.
     */
    public void initSdk() {
        mUuid = GoagalInfo.get().uuid;
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "default");
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "default", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // The ad SDK is started in both callbacks, so it runs once the request settles either way;
        // on failure AdManager uses whatever AdConfig it already holds, or its fallback ids if it
        // holds none.
        GameApi.fetchAdConfig(new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                AdManager.getInstance().initSdk(GameApplication.this.getContext());
            }

            @Override
            public void onFailure(int code, String msg) {
                AdManager.getInstance().initSdk(GameApplication.this.getContext());
            }
        });
    }

    /**
     * 启动属于你app自己的http服务器
     */
    public void useHttpServer() {
        if (ServerConfig.useLocalServer) {
            try {
                httpServer = new LocalAssetServer(this, ServerConfig.getPort());
                // Any Throwable is caught, so a failing start cannot crash the app; if the
                // constructor throws, httpServer is not assigned and onTerminate has nothing to
                // stop.
                httpServer.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAdForbid() {
        return adForbid;
    }

    public void setAdForbid(boolean adForbid) {
        Logger.d("setAdForbid", "adForbid:"+adForbid);
        this.adForbid = adForbid;
    }

    private void bypassHiddenApiRestriction() {
        // The two try blocks are independent, so a failed lookup in the first does not stop the
        // second.
        try {
            Class<?> packageParserClazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor packageConstructor = packageParserClazz.getDeclaredConstructor(String.class);
            packageConstructor.setAccessible(true);
        } catch (Exception e) {e.printStackTrace();}
        try {
            // Gets the current ActivityThread through its static currentActivityThread method and
            // sets its mHiddenApiWarningShown field to true, so the platform treats its hidden-API
            // warning as already shown.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method activityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            activityThreadMethod.setAccessible(true);
            Object activityThread = activityThreadMethod.invoke(null);
            Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        }catch (RuntimeException | NoSuchFieldException e) {e.printStackTrace();}catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // httpServer is non-null only if useHttpServer got past the constructor.
        if (httpServer != null) {
            httpServer.stop();
        }
    }
}
