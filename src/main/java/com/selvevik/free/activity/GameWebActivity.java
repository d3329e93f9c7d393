/*
 * Shows the page from the "web" intent extra in a KWebViewExt, with back and refresh buttons, a
 * progress bar and a mark overlay that the first touch hides. Network URLs load in the view, while
 * other schemes go to IntentNavigator. Pages that open a new window get a throwaway WebView whose
 * first navigation is redirected into the main view. Each creation passes the game-web-show event
 * to recordDailyOnce with a one-entry map of the "header" extra to the app name. The two client
 * fields are attached in setupWebView, which must run before loadUrl.
 */
package com.selvevik.free.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.utils.IntentNavigator;
import com.evrelia.common.UsageEvents;

import java.util.HashMap;

import vip.frendy.kwebviewext.KWebView;
import vip.frendy.kwebviewext.KWebViewExt;

public class GameWebActivity extends BaseActivity {
    private KWebViewExt webViewExt;
    private KWebView webView;
    private TextView backButton;
    private TextView refreshButton;
    private ProgressBar progressBar;
    private TextView appNameView;
    private FrameLayout markLayout;

    private String webUrl;
    private String appName;
    private String appIcon;
    private String headerKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_web);
        webUrl = getIntent().getStringExtra("web");
        appName = getIntent().getStringExtra("appName");
        appIcon = getIntent().getStringExtra("appIcon");
        headerKey = getIntent().getStringExtra("header");

        // setupWebView assigns webViewExt, so it must come before loadUrl. The refresh listener
        // set in bindViews reads webView only when clicked, so by then webView is set.
        bindViews();
        setupWebView();
        webViewExt.loadUrl(webUrl);

        HashMap<String, String> event = new HashMap<>();
        // The map has exactly one entry: the header extra as the key and the app name as the
        // value.
        event.put(headerKey, appName);
        UsageEvents.INSTANCE.recordDailyOnce(UsageEvents.INSTANCE.getGameWebShow(), event);
    }

    private void setupWebView() {
        webViewExt = findViewById(R.id.kwebview);
        // The ids for app_name here and progressBar in bindViews come from other libraries' R
        // classes.
        appNameView = findViewById(com.daltedex.privacywrapper.R.id.app_name);
        webView = webViewExt.getWebView();
        webViewExt.setWebViewClient(webViewClient);
        webViewExt.setWebChromeClient(webChromeClient);
        appNameView.setText(appName);

        WebSettings settings = webView.getSettings();
        // These two settings let page script open windows, which then go through onCreateWindow
        // below.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
    }

    private void bindViews() {
        markLayout = findViewById(R.id.mark_fl);
        backButton = findViewById(R.id.back);
        refreshButton = findViewById(R.id.refresh);
        progressBar = findViewById(com.facebook.ads.R.id.progressBar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http(s) links stay in the web view; other schemes are handed off
            if (URLUtil.isNetworkUrl(url.toLowerCase())) {
                return false;
            } else {
                IntentNavigator.openUrl(GameWebActivity.this, url);
                // Returning true stops the web view from trying to load the non-network URL.
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (webView != null) {
                // Lifts any network-image block once a page finishes loading.
                webView.getSettings().setBlockNetworkImage(false);
            }
            super.onPageFinished(webView, url);
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // The new WebView is passed back through the transport, and the page it is asked to
            // open loads in this activity's web view. sendToTarget completes the window creation.
            WebView newWebView = new WebView(GameWebActivity.this);
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView popup, String url) {
                    // The popup itself never loads anything. Its first navigation is loaded in the
                    // main view, and returning true cancels it in the popup.
                    webViewExt.loadUrl(url);
                    return true;
                }
            });
            // For window creation, resultMsg.obj carries the WebViewTransport that receives the
            // new view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            // Returning true reports that a window was created.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. At 40, for example, it shows with its progress set to 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hides the overlay. Every event is still passed to super, so touches
        // keep reaching the page.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch hides the mark overlay
                markLayout.setVisibility(View.GONE);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
