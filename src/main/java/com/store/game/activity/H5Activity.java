/*
 * Hosts a single web page in a WebView, chosen by the intent's "url" extra, with a title bar, a
 * swipe-to-reload layout and a fake progress bar. The WebView's chrome client, page client and
 * script bridge are all built around this activity and call back into it to show or hide the page
 * and drive progress. Progress comes from two timer-driven schemes: 5-point ticks capped at a
 * ceiling, and a 900-step run that finishes to 1000 once the page has loaded. The back action
 * closes any custom view first, then walks page history, then finishes. The latest live instance
 * is kept in a static field.
 */
package com.store.game.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.store.game.R;
import com.store.game.h5.H5ChromeClient;
import com.store.game.h5.H5WebViewClient;
import com.store.game.h5.JsBridge;
import com.store.game.h5.WebViewCallback;
import com.store.game.utils.ScreenUtils;
import com.store.game.utils.StatusBarUtils;
import com.store.game.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class H5Activity extends AppCompatActivity implements JsBridge.JsContentListener, WebViewCallback {
    private static final String TAG = H5Activity.class.getName();
    private ProgressBar progressBar;
    private TextView titleView;
    private WebView webView;
    private H5ChromeClient chromeClient;
    private String pageTitle;
    private String mUrl;
    private int mProgress = 0;
    private int maxProgress = 0;
    private int completeProgress = 100;
    private ImageView closeButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Only read in this class: once set, the 900-step run goes straight on to its final stretch
     * when it ends.
     */
    public boolean mPageFinish;
    /**
     * Set by the last step of startProgress90; until then progressChanged leaves the bar alone.
     */
    public boolean mProgress90;
    /**
     * Makes onResume skip the resume that follows onCreate, since onCreate has already started the
     * load.
     */
    private boolean firstResume = true;

    /**
     * Set only when a URL is present, so get() returns null for an activity that finished at once.
     */
    private static H5Activity instance;

    public static H5Activity get() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        initViews();
        initWebSettings();
        // With no URL there is nothing to load, so the activity shows an error toast and finishes
        // without registering itself.
        if (TextUtils.isEmpty(mUrl)) {
            ToastUtils.showShortToast("网址错误！");
            finish();
        } else {
            instance = this;
            // The bar creeps to 90 while the page loads; reaching 100 is left to hideProgressBar.
            startProgressToMax(90);
            webView.loadUrl(mUrl);
        }
    }

    private void initViews() {
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        String notTitle = intent.getStringExtra("not_title");
        titleView = findViewById(R.id.view_title);
        // The title bar is hidden when either this flag is true or "not_title" is above zero;
        // "not_title" is applied later, so it wins.
        boolean titleForbidden = intent.getBooleanExtra("titleForbidden", false);
        progressBar = findViewById(R.id.pb_progress);
        webView = findViewById(R.id.webview_detail);
        findViewById(R.id.title_layout).setVisibility(titleForbidden ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        // "not_title" arrives as a string and is parsed, so it must hold digits; any value above
        // zero also hides the status-bar placeholder.
        if (!TextUtils.isEmpty(notTitle) && Integer.parseInt(notTitle) > 0) {
            findViewById(R.id.title_layout).setVisibility(View.GONE);
            findViewById(R.id.status_bar_layout).setVisibility(View.GONE);
            StatusBarUtils.setStatusBarDarkMode(false, this);
        } else {
            // The placeholder view gets the real status bar height so that content starts below
            // it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.view_status).getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            StatusBarUtils.setStatusBarDarkMode(true, this);
        }
        // Back in the title bar goes through onBackPressed, so it follows the same custom-view,
        // history, finish order as the hardware key.
        findViewById(R.id.view_btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        closeButton = findViewById(R.id.view_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);
        // A pull reloads the page; progressChanged stops the spinner once load progress passes 90.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
    }

    /**
     * Values of 100 or more stop the ticks and hide the bar at once. Lower values restart from
     * zero and tick up to the given ceiling.
     */
    public void startProgressToMax(int max) {
        if (progressBar != null) {
            if (max >= completeProgress) {
                progressBar.removeCallbacks(progressRunnable);
                progressBar.setProgress(max);
                progressBar.setVisibility(View.INVISIBLE);
                maxProgress = max;
            } else {
                // Restarting sets the count to zero, so a second call resets a bar already under
                // way.
                progressBar.setVisibility(View.VISIBLE);
                mProgress = 0;
                maxProgress = max;
                progressBar.postDelayed(progressRunnable, 90);
            }
        }
    }

    /**
     * Each run adds 5 and re-posts itself 90 ms later while below maxProgress. With a ceiling of
     * 90 that is 18 ticks, about 1.6 s, and it stops at exactly 90 because 90 < 90 fails.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                mProgress += 5;
                progressBar.setProgress(mProgress);
                // Only a ceiling of 100 or more lets the count get here; the bar is then shown as
                // full and hidden.
                if (mProgress >= completeProgress) {
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar.removeCallbacks(progressRunnable);
                } else if (mProgress < maxProgress) {
                    progressBar.postDelayed(progressRunnable, 90);
                }
            }
        }
    };

    private void initWebSettings() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Wide viewport, initial scale 1 and load-with-overview off decide how the page is first
        // fitted on screen.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setUseWideViewPort(true);
        webView.setInitialScale(1);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Text stays at 100% whatever font size the system uses.
        webSettings.setTextZoom(100);
        chromeClient = new H5ChromeClient(H5Activity.this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new H5WebViewClient(H5Activity.this));
        // Page scripts see the bridge as the global "injectedObject"; its callbacks land in this
        // activity's JsContentListener methods.
        JsBridge jsBridge = new JsBridge();
        jsBridge.setListener(this);
        webView.addJavascriptInterface(jsBridge, "injectedObject");

        //下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the WebView; the URL is passed to whichever app
                // handles a browsable VIEW intent.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    @Override
    public void addImageClickListener() {
    }

    /**
     * A no-op: the title bar keeps the title from the intent.
     */
    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setJsContent(String key, String value) {

    }

    /**
     * Passing 100 takes the stop-and-hide branch of startProgressToMax.
     */
    @Override
    public void hideProgressBar() {
        startProgressToMax(100);
    }

    @Override
    public void startProgress() {
        startProgressToMax(90);
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
        // WebView loads asynchronously, so canGoBack here reflects history as it stands when
        // loadUrl is called.
        closeButton.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    // 进度
    @Override
    public void progressChanged(int newProgress) {
        // WebView progress is scaled by 100 before use: 10 becomes 1000, which sets the bar and
        // hides it.
        if (mProgress90) {
            int progress = newProgress * 100;
            if (progress > 900) {
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
                if (progress == 1000) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The refresh spinner is cleared on any update above 90, whether or not the 900-step run
        // is under way.
        if (newProgress > 90) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Posts 900 one-shot steps, step n after 2·n ms, so the bar reaches 900 after 1.8 s. The final
     * step also sets mProgress90.
     */
    public void startProgress90() {
        for (int i = 0; i < 900; i++) {
            final int progress = i + 1;
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }
                    // If the page has finished by then, the last stretch starts here; otherwise it
                    // has to be started later.
                    if (progress == 900) {
                        mProgress90 = true;
                        if (mPageFinish) {
                            startProgress90to100();
                        }
                    }
                }
            }, 2 * (i + 1));
        }
    }

    /**
     * Delays count from this call: step 901 lands after 1802 ms, and step 1000, which hides the
     * bar, after 2000 ms.
     */
    public void startProgress90to100() {
        for (int i = 900; i <= 1000; i++) {
            if (progressBar != null) {
                final int progress = i + 1;
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null) {
                            progressBar.setProgress(progress);
                        }
                        if (progress == 1000) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }, 2 * (i + 1));
            }
        }
    }

    /**
     * Leaves the chrome client's custom view and returns the screen to portrait.
     */
    public void hideCustomView() {
        chromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // File chooser results are matched by request code and handed to the chrome client, which
        // holds the pending callback.
        if (requestCode == H5ChromeClient.REQUEST_CODE_CHOOSER_LEGACY) {
            chromeClient.handleLegacyResult(data, resultCode);
        } else if (requestCode == H5ChromeClient.REQUEST_CODE_FILE_CHOOSER) {
            chromeClient.handleResult(data, resultCode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics session is paused alongside the WebView, and resumed in onResume.
        MobclickAgent.onPause(this);
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        webView.onResume();
        // JS lifecycle
        webView.resumeTimers();
        // Portrait is enforced unless landscape was explicitly requested, for example by a custom
        // view.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only a page that never finished loading is loaded again: a loaded one keeps what the user
        // has picked or entered, such as a file chooser's answer.
        if (firstResume) {
            firstResume = false;
        } else if (!mPageFinish) {
            // Only a page that never finished loading is reloaded.
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer instance is not unregistered by an
        // older one's destroy.
        if (instance == this) {
            instance = null;
        }
        refreshLayout.setRefreshing(false);
        if (webView != null) {
            ViewParent parent;
            // The WebView is detached from its parent and blanked before destroy, and its clients
            // are cleared so no callback reaches this activity.
            if ((parent = webView.getParent()) != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
        // Pending progress runnables check progressBar for null, so once it is cleared they do
        // nothing.
        chromeClient = null;
        progressBar = null;
        webView = null;
    }

    /**
     * Starts this activity for a URL with a title, leaving the title bar shown.
     */
    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument form, but hideTitle hides the title bar.
     */
    public static void loadUrl(Context context, String url, String title, boolean hideTitle) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("titleForbidden", hideTitle);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first key-down is taken; repeats from a held key go to the default
            // handling.
            if (event.getRepeatCount() == 0) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The order matters: a custom view is closed before page history is used, and the activity
        // finishes only when there is nothing to go back to.
        if (!TextUtils.isEmpty(mUrl)) {
            if (chromeClient.hasCustomView()) {
                hideCustomView();
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
