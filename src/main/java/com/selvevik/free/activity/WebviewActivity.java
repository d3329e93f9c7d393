/*
 * Shows the web page passed in the intent and lets the user bookmark it with a checkbox backed by
 * the QuickVisit database table. On open, a background task looks up the URL; if a bookmark
 * exists, it bumps the visit count and last-visit time and checks the box. Checking or unchecking
 * the box inserts or deletes the row off the main thread and sets bookmarkChanged, so Back returns
 * a result code. An ad placement is loaded in the background, and when the popup utility allows it
 * at Back, finish shows that ad before actually closing. A bookmark tips overlay stays visible
 * until the first touch, which saves the flag that hides it for good.
 */
package com.selvevik.free.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.bean.counter.MessageEvent;
import com.selvevik.free.db.daogenerate.AppDatabase;
import com.selvevik.free.db.daogenerate.QuickVisitDao;
import com.selvevik.free.db.entity.QuickVisit;
import com.selvevik.free.extension.AsyncExt;
import com.selvevik.free.utils.IntentNavigator;
import com.selvevik.free.utils.MaterialManager;
import com.selvevik.free.utils.PreferencesHelper;
import com.selvevik.free.utils.QuickVisitPopUtil;
import com.selvevik.free.utils.ResultCodes;
import com.selvevik.free.utils.ToastUtils;
import com.selvevik.free.views.CannotDrawCrashImageView;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;
import com.evrelia.common.UsageEvents;
import com.evrelia.common.ads.AdPlacements;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

import vip.frendy.kwebviewext.KWebView;
import vip.frendy.kwebviewext.KWebViewExt;

public class WebviewActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private KWebView webView;
    private KWebViewExt webViewExt;
    private TextView appNameView;
    private String url;
    private String appName;
    private String appIcon;
    /**
     * The stored row for this URL, or null when there is none; set by the lookup callback or a
     * check, and cleared only after a delete has finished.
     */
    private QuickVisit bookmark;
    private FrameLayout markFrame;
    private CheckBox markerCheckBox;
    private TextView triangleView;
    private TextView backButton;
    private TextView refreshButton;
    private ProgressBar progressBar;
    private LinearLayout bookmarksLayout;
    private CannotDrawCrashImageView templeView;

    /**
     * Assigned in onCreate before any background task runs; every read and write of the table goes
     * through it.
     */
    private QuickVisitDao bookmarkDao = null;

    /**
     * adLoaded and adPlacementId record the ad state; closeAdOnExit is decided at Back and,
     * together with adLoaded, decides whether finish shows the popup.
     */
    private boolean adLoaded = false;
    private int adPlacementId = 0;
    private boolean closeAdOnExit = false;
    /**
     * True once an insert or delete has completed; makes Back finish with the GameUrls result code
     * instead of the default back handling.
     */
    private boolean bookmarkChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qv_webview);

        url = this.getIntent().getStringExtra("web");
        appName = this.getIntent().getStringExtra("appName");
        appIcon = this.getIntent().getStringExtra("appIcon");
        // Used only as the key of the daily usage tag below; a null header becomes a null key,
        // which HashMap accepts.
        final String header = this.getIntent().getStringExtra("header");

        initViews();
        // Views must be bound before the web view is set up and loaded, because the clients and
        // listeners refer to the progress bar and checkbox.
        initWebView();

        webViewExt.loadUrl(url);

        bookmarkDao = AppDatabase.Companion.getInstance().quickVisitDao();

        AsyncExt.Companion.execute(new AsyncExt.IBackgroundTask<Object>() {
            @Nullable
            @Override
            public Object run() {
                // Runs off the main thread. For an existing bookmark it bumps the visit count and
                // last-visit time, then returns it so the callback shows it as checked. A return
                // of 1 means no bookmark exists. The bookmark field is left to the main thread,
                // where a tap on the checkbox may already have set it.
                QuickVisit existing = bookmarkDao.getQuickVisitByAppUrl(url);
                if (existing != null) {
                    existing.setLastVisitTime(System.currentTimeMillis());
                    int visitCount = existing.getVisitCount();
                    existing.setVisitCount(visitCount + 1);
                    bookmarkDao.updateQuickVisit(existing);

                    return existing;
                }
                return 1;
            }

            @Override
            public void callback(@Nullable Object result) {
                // bookmark is assigned before setChecked(true), so the change listener sees a
                // non-null bookmark and does not insert the row again. A non-QuickVisit result
                // (the 1 for "not found") leaves the box unchecked.
                if (result instanceof QuickVisit) {
                    if (bookmark == null) {
                        bookmark = (QuickVisit) result;
                    }
                    markerCheckBox.setChecked(true);
                }
            }
        });

        loadAd();

        HashMap<String, String> tags = new HashMap<>();
        tags.put(header, url);
        UsageEvents.INSTANCE.recordDailyOnce(UsageEvents.INSTANCE.getQuickVisitWebShow(), tags);
    }

    private void loadAd() {
        adPlacementId = AdPlacements.INSTANCE.getWebviewPlacement();
        // adLoaded reflects the latest callback; until onFinished arrives it stays false and
        // finish skips the ad.
        MaterialManager.getInstance().loadMaterial(adPlacementId, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                adLoaded = true;
            }

            @Override
            public void onFailed() {
                adLoaded = false;
            }
        });
    }

    private void initWebView() {
        webViewExt = findViewById(R.id.kwebview);
        appNameView = findViewById(com.daltedex.privacywrapper.R.id.app_name);
        webView = webViewExt.getWebView();
        webViewExt.setWebViewClient(webViewClient);
        webViewExt.setWebChromeClient(webChromeClient);
        appNameView.setText(appName);
        WebSettings webSettings = webView.getSettings();
        // Lets pages open new windows; those requests reach onCreateWindow below.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tips are shown on every resume until the first touch or Back press sets the saved flag.
        if (!PreferencesHelper.Companion.getInstance().isBookmarkTipsShown()) {
            showControls();
        }
    }

    private void initViews() {
        markFrame = findViewById(R.id.mark_fl);
        backButton = findViewById(R.id.back);
        refreshButton = findViewById(R.id.refresh);
        markerCheckBox = findViewById(R.id.add_marker);
        triangleView = findViewById(R.id.triangle);
        progressBar = findViewById(com.facebook.ads.R.id.progressBar);
        bookmarksLayout = findViewById(R.id.bookmarks_ll);
        templeView = findViewById(R.id.temple);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        markerCheckBox.setOnCheckedChangeListener(this);
    }

    private void showControls() {
        markFrame.setVisibility(View.VISIBLE);
        triangleView.setVisibility(View.VISIBLE);
        bookmarksLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first touch anywhere hides the tips and saves the flag; the event is still
        // dispatched normally, so the tap also reaches its target.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!PreferencesHelper.Companion.getInstance().isBookmarkTipsShown()) {
                    bookmarksLayout.setVisibility(View.GONE);
                    triangleView.setVisibility(View.INVISIBLE);
                    markFrame.setVisibility(View.GONE);
                    PreferencesHelper.Companion.getInstance().setBookmarkTipsShown(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isHandled = false;
            if (!URLUtil.isNetworkUrl(url.toLowerCase())) {
                IntentNavigator.openUrl(WebviewActivity.this, url);
                isHandled = true;
            }
            return isHandled;
        }

        @Override
        public void onPageFinished(WebView webView, String cUrl) {
            if (webView != null)
                webView.getSettings().setBlockNetworkImage(false);
            super.onPageFinished(webView, cUrl);
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returning true with a new WebView in the transport accepts the popup window. The page
            // it is asked to open loads in this activity's web view.
            WebView newWebView = new WebView(WebviewActivity.this);
            // The popup WebView is never added to the layout; its first navigation is turned into
            // a load in the main view and then cancelled by returning true.
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView popup, String url) {
                    webViewExt.loadUrl(url);
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value makes it visible again, so a reload or new
            // navigation brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Built on every check but used only when no bookmark exists yet, with the current
            // time as its timestamp.
            final QuickVisit quickVisit = new QuickVisit(appName, appIcon, url, 0, System.currentTimeMillis(), false, false);
            // A check made by the lookup callback arrives with bookmark already set, so it does
            // nothing here.
            if (bookmark == null) {

                // The checkbox is hidden while the star animation plays in templeView, so it
                // cannot be toggled in the meantime.
                markerCheckBox.setVisibility(View.GONE);
                templeView.setVisibility(View.VISIBLE);

                Glide.with(this).load(com.daltedex.business.R.drawable.star)
                        .listener(new RequestListener<Integer, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The star drawable is treated as a GIF; its frame delays are
                                // summed. Example: 10 frames of 100 ms give 1000, so the checkbox
                                // comes back after 1500 ms.
                                GifDrawable gifDrawable = (GifDrawable) resource;
                                GifDecoder decoder = gifDrawable.getDecoder();
                                int gifDuration = 0;
                                for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                    int delay = decoder.getDelay(i);
                                    gifDuration += delay;
                                }

                                // Bring the checkbox back once the star animation has played
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        markerCheckBox.setVisibility(View.VISIBLE);
                                        templeView.setVisibility(View.INVISIBLE);
                                    }
                                }, gifDuration + 500);

                                return false;
                            }
                        }).into(new GlideDrawableImageViewTarget(templeView, 1));

                // Set right away, before the insert finishes, so a fast second check cannot queue
                // a second insert.
                bookmark = quickVisit;
                AsyncExt.Companion.execute(new AsyncExt.IBackgroundTask<Object>() {
                    @Nullable
                    @Override
                    public Object run() {
                        bookmarkDao.insertQuickVisit(quickVisit);
                        return null;
                    }

                    @Override
                    public void callback(@Nullable Object result) {
                        bookmarkChanged = true;
                        ToastUtils.showToast(WebviewActivity.this, getString(R.string.add_to_bookmark));
                    }
                });
            }
        } else {
            // Unchecking with no known bookmark does nothing. Otherwise the row is deleted off the
            // main thread and bookmark is cleared only in the callback.
            if (bookmark != null) {
                AsyncExt.Companion.execute(new AsyncExt.IBackgroundTask<Object>() {
                    @Nullable
                    @Override
                    public Object run() {
                        bookmarkDao.deleteQuickVisit(bookmark);
                        return null;
                    }

                    @Override
                    public void callback(@Nullable Object result) {
                        bookmarkChanged = true;
                        bookmark = null;
                        ToastUtils.showToast(WebviewActivity.this, getString(R.string.remove_from_mark));
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!PreferencesHelper.Companion.getInstance().isBookmarkTipsShown()) {
            PreferencesHelper.Companion.getInstance().setBookmarkTipsShown(true);
        }

        // Worked out at Back press time only; a finish from any other path keeps the previous
        // value, which starts out false.
        closeAdOnExit = QuickVisitPopUtil.Companion.getInstance().canShowPopUp();

        // A changed bookmark makes the activity finish with the GameUrls result code so the caller
        // can refresh; otherwise the default back handling runs.
        if (bookmarkChanged) {
            bookmarkChanged = false;
            setResult(ResultCodes.GameUrls.getResultCode());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Posted once per finish call, before any ad. The delayed closes call
        // WebviewActivity.super.finish directly, so the event is not posted again.
        EventBus.getDefault().post(new MessageEvent(102));

        // The ad is shown only when it loaded and Back allowed it; shown or skipped, the activity
        // then closes from the popup callback.
        if (adLoaded && closeAdOnExit) {
            MaterialManager.getInstance().showPopup(adPlacementId, new MaterialManager.PopupCallback() {
                @Override
                public void onShow() {
                    WebviewActivity.super.finish();
                }

                @Override
                public void onSkip() {
                    WebviewActivity.super.finish();
                }
            });
        } else {
            super.finish();
        }
    }
}
