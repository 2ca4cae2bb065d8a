/*
 * Static entry points for three backend calls: identity verification, the ad on/off status and the
 * ad configuration. Each call builds a parameter map, sends it through a fresh UrlRequest with a
 * ResultInfo type token for Gson, and receives the result on the main thread. A result with code 1
 * counts as success. Any other code sends that code and message to the DataCallback, and a null
 * result, which BaseRequest emits on unexpected errors, sends -1. The two ad calls store their
 * data in app-wide state first and notify the callback after.
 */
package com.store.game.server;

import android.os.Build;
import android.text.TextUtils;

import com.base.http.domain.GoagalInfo;
import com.base.http.domain.ResultInfo;
import com.google.gson.reflect.TypeToken;
import com.store.game.GameApplication;
import com.store.game.ads.AdManager;
import com.store.game.bean.AdConfig;
import com.store.game.bean.AdStatus;
import com.store.game.bean.VerifyResultBean;
import com.store.game.listener.DataCallback;
import com.store.game.utils.AppInfo;
import com.store.game.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GameApi {

    /**
     * Sends only id_no and name, without the common device parameters; a null callback simply
     * drops the result.
     */
    public static void verifyIdentity(String id, String name, final DataCallback callback) {
        Type type = new TypeToken<ResultInfo<VerifyResultBean>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("id_no", id);
        params.put("name", name);
        UrlRequest.create()
                .request(ServerConfig.getInstance().identityAuthUrl, type, params, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<VerifyResultBean>>() {
                    @Override
                    public void call(ResultInfo<VerifyResultBean> result) {
                        if(callback != null) {
                            if(result != null) {
                                if(result.getCode() == 1) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFailure(result.getCode(), result.getMsg());
                                }
                            } else {
                                callback.onFailure(-1, "网络请求失败，请稍后再试~");
                            }
                        }
                    }
                });
    }

    public static void fetchAdStatus(final DataCallback callback) {
        Type type = new TypeToken<ResultInfo<AdStatus>>() {
        }.getType();
        // The common device parameters come first, so the put calls below replace their userid of
        // "0".
        Map<String, String> params = buildCommonParams();
        params.put("site_id", "store");
        params.put("soft_id", "1000");
        params.put("agent_id", "1000");
        params.put("app_name", AppInfo.getInstance().getAppName());
        params.put("package_name", AppInfo.getInstance().getPackageName());
        params.put("app_version", "1.0");
        params.put("version_code", "1");
        params.put("userid", "28046951");
        UrlRequest.create()
                .request(ServerConfig.getInstance().controlGameUrl, type, params, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<AdStatus>>() {
                    @Override
                    public void call(ResultInfo<AdStatus> result) {
                        if(result != null) {
                            // Code 1 alone is not enough here: code 1 with no data is reported
                            // through onFailure with code 1.
                            if(result.getCode() == 1 && result.getData() != null) {
                                // A status of "1" sets the ad-forbid flag and any other value
                                // clears it; this happens before the callback runs, so the
                                // callback already sees the new flag.
                                GameApplication.getInstance().setAdForbid("1".equals(result.getData().getStatus()));
                                if(callback != null) {
                                    callback.onSuccess(result.getData());
                                }
                            } else {
                                if(callback != null) {
                                    callback.onFailure(result.getCode(), result.getMsg());
                                }
                            }
                        } else {
                            if(callback != null) {
                                callback.onFailure(-1, "网络请求失败，请稍后再试~");
                            }
                        }
                    }
                });
    }

    public static void fetchAdConfig(final DataCallback callback) {
        Type type = new TypeToken<ResultInfo<AdConfig>>() {
        }.getType();
        // Uses the same parameters as fetchAdStatus plus key, and sends them to the other-config
        // URL.
        Map<String, String> params = buildCommonParams();
        params.put("site_id", "store");
        params.put("soft_id", "1000");
        params.put("agent_id", "1000");
        params.put("app_name", AppInfo.getInstance().getAppName());
        params.put("package_name", AppInfo.getInstance().getPackageName());
        params.put("app_version", "1.0");
        params.put("version_code", "1");
        params.put("userid", "28046951");
        params.put("key", "store");
        UrlRequest.create()
                .request(ServerConfig.getInstance().otherConfigUrl, type, params, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultInfo<AdConfig>>() {
                    @Override
                    public void call(ResultInfo<AdConfig> result) {
                        if(result != null) {
                            if(result.getCode() == 1 && result.getData() != null) {
                                // The config is handed to AdManager before the callback runs, so
                                // the callback can already read it there.
                                AdManager.getInstance().setConfig(result.getData());
                                if(callback != null) {
                                    callback.onSuccess(result.getData());
                                }
                            } else {
                                if(callback != null) {
                                    callback.onFailure(result.getCode(), result.getMsg());
                                }
                            }
                        } else {
                            if(callback != null) {
                                callback.onFailure(-1, "网络请求失败，请稍后再试~");
                            }
                        }
                    }
                });
    }

    /**
     * Each call gets a new mutable map of device parameters, which the caller then extends.
     */
    private static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        String deviceId = CommonUtils.getDeviceId(GameApplication.getInstance().getContext().getApplicationContext());
        // An empty device id is sent as "0", while imeil and equipment fall back to the GoagalInfo
        // uid.
        params.put("device_id", TextUtils.isEmpty(deviceId) ? "0": deviceId);
        params.put("imeil", TextUtils.isEmpty(deviceId) ? GoagalInfo.get().getUid(GameApplication.getInstance().getContext()): deviceId);
        params.put("equipment", TextUtils.isEmpty(deviceId) ? GoagalInfo.get().getUid(GameApplication.getInstance().getContext()): deviceId);
        // The brand is prefixed only when the model does not already contain it. Brand "Brand"
        // with model "M5" on Android 12 gives "Brand M5 12", and model "Brand M5" also gives
        // "Brand M5 12".
        params.put("sys_version", (Build.MODEL.contains(Build.BRAND) ? "" : Build.BRAND + " ") +
                Build.MODEL + " " +
                Build.VERSION.RELEASE);
        params.put("sdk_version", String.valueOf(CommonUtils.getVersionCode()));
        params.put("androidosv", "" + Build.VERSION.SDK_INT);
        params.put("msaoaid", "0");
        params.put("userid", "0");
        return params;
    }
}
