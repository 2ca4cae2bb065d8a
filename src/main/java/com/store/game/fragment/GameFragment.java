/*
 * Hosts the game page in a WebView and connects it to native ads, dialogs and saved data.
 * loadWebView loads the base URL and registers JsBridge under a name read from config. It sends
 * downloads to an external viewer and reports page and HTTP load errors to UMCrash as JSON custom
 * logs. Unless the "id_verify" preference is set, it shows VerifyDialog first and defers ad
 * loading. Page script calls JsBridge, which loads or plays reward videos through AdManager;
 * results go back as javascript: URLs or evaluated scripts, echoing the position kept in
 * rewardAdId or interstitialAdId.
 */
package com.store.game.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.http.domain.GoagalInfo;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.store.game.GameApplication;
import com.store.game.R;
import com.store.game.activity.H5Activity;
import com.store.game.ads.AdManager;
import com.store.game.base.BaseFragment;
import com.store.game.dialog.AgeTipsDialog;
import com.store.game.dialog.TipsDialog;
import com.store.game.dialog.VerifyDialog;
import com.store.game.h5.AppWeb;
import com.store.game.listener.NativeAdListener;
import com.store.game.listener.RewardAdListener;
import com.store.game.server.ApiConfig;
import com.store.game.server.ServerConfig;
import com.store.game.utils.CommonUtils;
import com.store.game.utils.ConfigManager;
import com.store.game.utils.PrefsManager;
import com.umeng.umcrash.UMCrash;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GameFragment extends BaseFragment {

    /**
     * The page view; null until loadWebView runs, which is why runJs and the notify methods check
     * it before touching it.
     */
    private AppWeb webView = null;
    /**
     * Set whenever the page calls setJsContent or loadVideoAd through the bridge; onResume reads
     * it.
     */
    private boolean videoRequested = false;
    /**
     * Lets onResume tell the first resume after creation apart from later ones.
     */
    private boolean firstResume = true;
    /**
     * Last reward ad position passed by the page; the nativeCallback scripts send it back as the
     * callback argument.
     */
    private String rewardAdId = null;
    /**
     * Last interstitial position passed by the page, echoed back the same way by
     * notifyInterstitialLoaded and notifyInterstitialShown.
     */
    private String interstitialAdId = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    protected void initViews() {
        // Tapping the tips18 view opens AgeTipsDialog; any Throwable from building or showing it
        // is printed and ignored so the tap cannot crash the fragment.
        findViewById(R.id.tips18).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    AgeTipsDialog dialog = new AgeTipsDialog(getActivity());
                    dialog.show();
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs loadWebView once the host activity exists, so the getActivity() calls used by the
        // dialogs and the download intent below have an activity to use.
        loadWebView();
    }


    public void loadWebView() {
        webView = (AppWeb) findViewById(R.id.webview);
        // 设置webview加载的url 地址
        webView.loadUrl(ApiConfig.getInstance().getBaseUrl());
        JsBridge jsBridge = new JsBridge();
        // The bridge name comes from config: game_js1 in debug builds and game_js2 otherwise. Page
        // script can only reach JsBridge under that name.
        webView.addJavascriptInterface(jsBridge, ServerConfig.isDebug?ConfigManager.getInstance().getConfig().getGame_js1():ConfigManager.getInstance().getConfig().getGame_js2());
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled inside the WebView; the URL is handed to any activity
                // that can view it. A RuntimeException, such as no matching activity, is printed
                // instead of crashing.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));

                    startActivity(intent);
                }catch (RuntimeException e){
                    e.printStackTrace();
                }
            }
        });
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }

            // Builds the report as hand-joined JSON text. Every string value goes through
            // JSONObject.quote, so quotes and control characters inside it stay escaped. The SDK
            // level is a bare int written inside quotes.
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                try{
                    String device_id = CommonUtils.getDeviceId(GameApplication.getInstance().getContext().getApplicationContext());
                    String sysVersion = "";
                    //拼接sys_version
                    if(Build.MODEL.contains(Build.BRAND)){
                        sysVersion = Build.MODEL+" "+Build.VERSION.RELEASE;
                    }else{
                        sysVersion = Build.BRAND+" "+Build.MODEL+" "+Build.VERSION.RELEASE;
                    }

                    String exception = "";
                    // getErrorCode and getDescription on WebResourceError need API 23. Below that,
                    // the report uses the base URL and the error's toString instead.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        exception = "{\"device_id\":"+JSONObject.quote(device_id)+",\"imeil\":"+ JSONObject.quote(GoagalInfo.get().getUid(getContext()))+",\"sys_version\":"+JSONObject.quote(sysVersion)+",\"androidosv\":\""+Build.VERSION.SDK_INT+"\",\"url\":"+JSONObject.quote(getRequestUrl(webResourceRequest))+",\"exception\":"+JSONObject.quote("code:"+webResourceError.getErrorCode()+",msg:"+webResourceError.getDescription())+",\"menthod\":\"onReceivedError\"}";
                    }else{
                        exception = "{\"device_id\":"+JSONObject.quote(device_id)+",\"imeil\":"+ JSONObject.quote(GoagalInfo.get().getUid(getContext()))+",\"sys_version\":"+JSONObject.quote(sysVersion)+",\"androidosv\":\""+Build.VERSION.SDK_INT+"\",\"url\":"+JSONObject.quote(ApiConfig.getInstance().getBaseUrl())+",\"exception\":"+JSONObject.quote(webResourceError.toString())+",\"menthod\":\"onReceivedError\"}";
                    }

                    reportError(exception);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            // HTTP error statuses from any request are reported in the same JSON shape, carrying
            // the response status code and its toString.
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                try{
                    String device_id = CommonUtils.getDeviceId(GameApplication.getInstance().getContext().getApplicationContext());
                    String sysVersion = "";
                    //拼接sys_version
                    if(Build.MODEL.contains(Build.BRAND)){
                        sysVersion = Build.MODEL+" "+Build.VERSION.RELEASE;
                    }else{
                        sysVersion = Build.BRAND+" "+Build.MODEL+" "+Build.VERSION.RELEASE;
                    }

                    String exception = "";
                    exception = "{\"device_id\":"+JSONObject.quote(device_id)+",\"imeil\":"+ JSONObject.quote(GoagalInfo.get().getUid(getContext()))+",\"sys_version\":"+JSONObject.quote(sysVersion)+",\"androidosv\":\""+Build.VERSION.SDK_INT+"\",\"url\":"+JSONObject.quote(getRequestUrl(webResourceRequest))+",\"exception\":"+JSONObject.quote("code:"+webResourceResponse.getStatusCode()+",msg:"+webResourceResponse.toString())+",\"menthod\":\"onReceivedHttpError\"}";

                    reportError(exception);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        };
        webView.setWebViewClient(webViewClient);

        // With "id_verify" unset, ads wait for VerifyDialog. Success loads them, and an error
        // shows the exit dialog that ends the process. If the dialog cannot be built or shown, ads
        // load anyway.
        if (!PrefsManager.getInstance().getBoolean("id_verify", false)) {

            try{
                VerifyDialog verifyDialog = new VerifyDialog(getActivity());
                verifyDialog.setVerifyListener(new VerifyDialog.VerifyListener() {
                    @Override
                    public void onVerifySuccess() {
                        loadAds();
                    }

                    @Override
                    public void onVerifyError(String msg) {

                        showExitDialog(msg);
                    }
                });
                verifyDialog.show();
            }catch (Throwable e){
                e.printStackTrace();

                loadAds();
            }

        } else {
            loadAds();
        }
    }

    /**
     * Returns the base URL alone when the request or its URL is null. Otherwise it appends
     * ",host:" plus the failing request's host and path; a base B and a request with host h and
     * path /p give "B,host:h/p".
     */
    private String getRequestUrl(WebResourceRequest webResourceRequest){
        if(webResourceRequest == null || webResourceRequest.getUrl() == null){
            return ApiConfig.getInstance().getBaseUrl();
        }else{
            return ApiConfig.getInstance().getBaseUrl()+",host:"+webResourceRequest.getUrl().getHost()+webResourceRequest.getUrl().getPath();
        }
    }

    /**
     * Sends msg to UMCrash as a custom log of type "ErrorException". Any Throwable is swallowed,
     * because this runs inside WebView callbacks.
     */
    private void reportError(String msg){

            try{
                UMCrash.generateCustomLog(msg, "ErrorException");
                // 代表一次异常，推送到友盟后台。
            }catch (Throwable e){
                e.printStackTrace();
            }

    }

    /**
     * In debug builds, also schedules HUHU_init on the page 8 seconds later. In every build it
     * requests one native express ad.
     */
    private void loadAds() {
        if (ServerConfig.isDebug) {
            scheduleInit();
        }
        loadNativeAd();
    }

    /**
     * Skips when ads are forbidden or no insert code id is configured. Otherwise it loads an
     * express ad, renders it and shows it over the activity once rendering succeeds. A load error,
     * a render failure and a dismiss each lead to onNativeAdClosed.
     */
    private void loadNativeAd() {
        if (GameApplication.getInstance().isAdForbid()) {
            return;
        }
        String codeId = AdManager.getInstance().getInsertCodeId();
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        AdManager.getInstance().loadExpressAd(codeId, new NativeAdListener() {
            // Holds the loaded ad so onRenderSuccess shows that same instance.
            private TTNativeExpressAd expressAd;

            @Override
            public void onError(int code, String msg) {
                onNativeAdClosed();
            }

            @Override
            public void onAdLoaded(TTNativeExpressAd ttNativeExpressAd) {
                expressAd = ttNativeExpressAd;
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                    }

                    @Override
                    public void onAdDismiss() {
                        onNativeAdClosed();
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        onNativeAdClosed();
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // The ad shows only while the host is not finishing. A null expressAd
                        // takes the close path, and a finishing host does nothing.
                        if (!isFinishing()&&null!=expressAd)
                            expressAd.showInteractionExpressAd(getActivity());
                        else if(!isFinishing()){
                            onNativeAdClosed();
                        }
                    }
                });
                ttNativeExpressAd.render();
            }
        });
    }

    private void onNativeAdClosed() {
        if (GameApplication.getInstance().isAdForbid()) {
        }
    }

    /**
     * Does nothing if the host is already finishing. Otherwise it shows a dialog that cannot be
     * cancelled, whose only button calls finish() and then System.exit(0). If the dialog cannot be
     * built or shown, it exits the same way at once.
     */
    private void showExitDialog(String tips) {
        if (isFinishing()) return;
        try{
            final TipsDialog dialog = new TipsDialog(getActivity());
            dialog.setTitleAndButtons("温馨提示", "确认", "");
            dialog.addTextContent(tips, Gravity.LEFT)
                    .setCloseIconVisibility(View.GONE)
                    .setCancelableOption(false)
                    .setOutsideCancelableOption(false)
                    .setCallback(new TipsDialog.Callback() {
                        @Override
                        public void onSubmit() {
                            super.onSubmit();
                            GameFragment.this.finish();
                            System.exit(0);
                        }
                    }).show();
        }catch (Throwable e){
            e.printStackTrace();
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After verification, a native ad is requested on every resume but the first, whose ad
        // loadWebView has requested already.
        if (firstResume) {
            firstResume = false;
        } else if (PrefsManager.getInstance().getBoolean("id_verify", false)) {

            if (ServerConfig.isDebug && videoRequested) {
                loadNativeAd();
            } else {
                loadNativeAd();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called from setJsContent. Every outcome sends continue_game(1) to the page, so the game
     * carries on whether or not a video played. The outcomes are: ads forbidden, no code id, a
     * load error, no usable activity, or the ad being closed.
     */
    private void showRewardVideo() {
        String codeId = AdManager.getInstance().getRewardCodeId();
        if (GameApplication.getInstance().isAdForbid() || TextUtils.isEmpty(codeId)) {
            runJs("continue_game(1)");
            return;
        }
        AdManager.getInstance().loadRewardVideoAd(codeId, new RewardAdListener() {
            @Override
            public void onError(int code, String msg) {
                runJs("continue_game(1)");
            }

            @Override
            public void onAdLoaded(final TTRewardVideoAd ad) {
                if (null != ad && getActivity() != null && !getActivity().isFinishing()) {
                    ad.showRewardVideoAd(getActivity());
                } else {
                    runJs("continue_game(1)");
                }
            }

            @Override
            public void onRewardVerify() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onClose() {
                runJs("continue_game(1)");
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * Page script calls these methods through the name set in loadWebView. WebView runs them on
     * its own background thread, not the UI thread, so UI work is posted with runOnUiThread or
     * sent through runJs.
     */
    class JsBridge {

        @JavascriptInterface
        public void log(String flag, String msg) {
        }

        @JavascriptInterface
        public void setJsContent(String type, String flag) {

            // Set for every type, before the dispatch below.
            videoRequested = true;
            // Each type is compared with a method name from config. A type that matches none of
            // them is ignored.
            if (ConfigManager.getInstance().getConfig().getMethod_show_reward().equals(type)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The AlertDialog has to be built on the UI thread, hence the post. "是"
                        // plays the video; "否" resumes the game at once with continue_game(1).
                        new AlertDialog.Builder(getContext())
                                .setTitle("提示")
                                .setMessage(ConfigManager.getInstance().getConfig().getVideo_tips())
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        showRewardVideo();
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                                runJs("continue_game(1)");
                            }
                        }).create().show();
                    }
                });
            } else if (ConfigManager.getInstance().getConfig().getMethod_show_insert_ad().equals(type)) {
                showRewardVideo();
            } else if (ConfigManager.getInstance().getConfig().getMethod_openAgreement().equals(type)) {
                // Flag "1" opens the verify_xy page in H5Activity; any other flag, null included,
                // opens verify_zc.
                if ("1".equals(flag)) {
                    H5Activity.loadUrl(getContext(), ApiConfig.getInstance().getGamePageUrl(), ConfigManager.getInstance().getConfig().getVerify_xy());
                } else {
                    H5Activity.loadUrl(getContext(), ApiConfig.getInstance().getGamePageUrl(), ConfigManager.getInstance().getConfig().getVerify_zc());
                }
            } else if (ConfigManager.getInstance().getConfig().getMethod_homeLoaded().equals(type)) {
            } else if (ConfigManager.getInstance().getConfig().getMethod_closeWebview().equals(type)) {
                // Closing the web view finishes the host and then ends the whole process.
                finish();
                System.exit(0);
            }

        }

        @JavascriptInterface
        public void init() {

        }

        @JavascriptInterface
        public void loadVideoAd(String adPos) {
            // Marks the request, then hands off to the fragment's loadVideoAd, which answers with
            // ad_rewardedVideo_onLoad.
            videoRequested = true;
            GameFragment.this.loadVideoAd(adPos);
        }

        @JavascriptInterface
        public void playVideoAd(String adPos) {
            // Plays a reward video for this position; the page later gets ad_onShow and
            // ad_rewardedVideo_onClose.
            showAd(adPos, false);
        }

        @JavascriptInterface
        public void loadInsertAd(String adPos) {
            // No interstitial is loaded here; the page is told straight away that the position is
            // loaded.
            notifyInterstitialLoaded(adPos);
        }

        @JavascriptInterface
        public void playInsertAd(final String adPos) {
            // Shows the ad one second after the call. It still plays a reward video, with the
            // interstitial callbacks.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAd(adPos, true);
                }
            }, 1000);
        }

        @JavascriptInterface
        public void getRoomInfo() {
        }

        @JavascriptInterface
        public void setOrientation() {
        }

        @JavascriptInterface
        public void setAudio(String option) {
            // Treats option as a reward ad position and plays a video, exactly as playVideoAd
            // does.
            showAd(option, false);
        }

        @JavascriptInterface
        public void saveGameData(String key, String value) {
            // Stores any key and value the page sends. collectGameData reads back only gold,
            // power, lv and power_countdown.
            PrefsManager.getInstance().putString(key, value);
        }

        @JavascriptInterface
        public void getGameData() {
            // Sends each saved entry as its own setGameData(key, value) call, quoted by jsString.
            // It sleeps 500 ms on the bridge thread after each one, so the four entries take about
            // 2 seconds.
            Map<String, String> mData = collectGameData();
            if (null != mData && mData.size() > 0) {
                Set<Map.Entry<String, String>> set = mData.entrySet();
                for (Map.Entry<String, String> map : set) {
                    runJs("setGameData(" + jsString(map.getKey()) + "," + jsString(map.getValue()) + ")");

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            } else {
                runJs("setGameData(\"unknow\",\"0\")");
            }
        }

        @JavascriptInterface
        public void finishPass(String levelId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // levelId is not used; the page is simply told to continue with
                    // continuePass().
                    runJs("continuePass()");
                }
            });
        }
    }

    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Off the main thread, it posts evaluateJavascript to the UI thread and reads the result. On
     * the main thread it uses loadUrl and gets no result. The fragment finishes only when js is
     * exactly "back_home()" and the JSON-encoded result is "1", which the number 1 produces and
     * the string "1" does not.
     */
    private void runJs(final String js) {
        if (webView == null) return;
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript("javascript:" + js, new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object s) {
                            handleResult((String) s);
                        }

                        public void handleResult(String ret) {
                            if ("back_home()".equals(js) && !TextUtils.isEmpty(ret)) {
                                if ("1".equals(ret)) {
                                    finish();
                                }

                            }
                        }
                    });
                }
            });
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }

    /**
     * Stores adPos in the interstitial or reward field, then plays a reward video with the reward
     * code id in both cases. Every outcome queues ad_onShow for the position; reward ads then get
     * ad_rewardedVideo_onClose, which runs after it in post order. The outcomes are: forbidden, no
     * code id, a load error, no activity, or close.
     */
    public void showAd(String adPos, final boolean isInterstitial) {
        if (isInterstitial) {
            interstitialAdId = adPos;
        } else {
            rewardAdId = adPos;
        }
        String codeId = AdManager.getInstance().getRewardCodeId();
        if (GameApplication.getInstance().isAdForbid() || TextUtils.isEmpty(codeId)) {
            if (isInterstitial) {
                notifyInterstitialShown();
                notifyEmpty();
            } else {
                notifyRewardShown();
                notifyRewardClosed();
            }
            return;
        }
        AdManager.getInstance().loadRewardVideoAd(codeId, new RewardAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (isInterstitial) {
                    notifyInterstitialShown();
                    notifyEmpty();
                } else {
                    notifyRewardShown();
                    notifyRewardClosed();
                }
            }

            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onAdLoaded(final TTRewardVideoAd ad) {
                if (null != ad && getActivity() != null && !getActivity().isFinishing()) {
                    ad.showRewardVideoAd(getActivity());
                } else {
                    if (isInterstitial) {
                        notifyInterstitialShown();
                        notifyEmpty();
                    } else {
                        notifyRewardShown();
                        notifyRewardClosed();
                    }
                }
            }

            @Override
            public void onClose() {
                if (isInterstitial) {
                    notifyInterstitialShown();
                    notifyEmpty();
                } else {
                    notifyRewardShown();
                    notifyRewardClosed();
                }
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onShow() {

            }
        });
    }


    /**
     * When ads are allowed and a code id exists, it starts a reward video load with a null
     * listener. In every case it reports ad_rewardedVideo_onLoad at once, without waiting for any
     * load. The post reads rewardAdId when it runs, so a later call can change which position is
     * echoed.
     */
    public void loadVideoAd(String adPos) {
        this.rewardAdId = adPos;
        String codeId = AdManager.getInstance().getRewardCodeId();
        if (GameApplication.getInstance().isAdForbid() || TextUtils.isEmpty(codeId)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:window.GameSDK.nativeCallback('ad_rewardedVideo_onLoad'," + jsString(rewardAdId) + ")");
                }
            });
            return;
        }
        AdManager.getInstance().loadRewardVideoAd(codeId, null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.GameSDK.nativeCallback('ad_rewardedVideo_onLoad'," + jsString(rewardAdId) + ")");
            }
        });
    }

    public void notifyInterstitialLoaded(String adPos) {
        interstitialAdId = adPos;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.GameSDK.nativeCallback('ad_interstitial_onLoad'," + jsString(interstitialAdId) + ")");
            }
        });
    }

    /**
     * A one-shot Timer fires after 8 * 1000 ms on its own thread. The WebView call is then posted
     * to the UI thread, because WebView may only be used there.
     */
    void scheduleInit() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The one task has run, so the Timer's thread can end.
                timer.cancel();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:window.HUHU_init();");
                    }
                });
            }
        };
        timer.schedule(task, 8 * 1000);
    }

    /**
     * Sends ad_onShow for the reward position, then calls window.HUHU_showRewardedVideoAd. Both
     * run in one UI-thread post, so they always run in that order.
     */
    void notifyRewardShown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null)
                    webView.loadUrl("javascript:window.GameSDK.nativeCallback(\"ad_onShow\"," + jsString(rewardAdId) + ")");

                if (webView != null)
                    webView.loadUrl("javascript:window.HUHU_showRewardedVideoAd();");
            }
        });
    }

    /**
     * Sends ad_onShow with the interstitial position; skipped if the view is gone when the post
     * runs.
     */
    void notifyInterstitialShown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null)
                    webView.loadUrl("javascript:window.GameSDK.nativeCallback(\"ad_onShow\"," + jsString(interstitialAdId) + ")");
            }
        });
    }

    /**
     * Sends ad_rewardedVideo_onClose with the reward position, reading rewardAdId when the post
     * runs.
     */
    private void notifyRewardClosed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null)
                    webView.loadUrl("javascript:window.GameSDK.nativeCallback(\"ad_rewardedVideo_onClose\"," + jsString(rewardAdId) + ")");
            }
        });
    }

    private void notifyEmpty() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 取存档数据
     */
    private Map<String, String> collectGameData() {
        // Defaults are gold 0, power 3, lv 1 and power_countdown 3. The stored values go into the
        // map as they are, so a quote in one of them is sent back intact.
        Map<String, String> map = new HashMap<String, String>();
        map.put("gold", PrefsManager.getInstance().getString("gold", "0"));
        map.put("power", PrefsManager.getInstance().getString("power", "3"));
        map.put("lv", PrefsManager.getInstance().getString("lv", "1"));
        map.put("power_countdown", PrefsManager.getInstance().getString("power_countdown", "3"));
        return map;
    }
}
