// Stand-in for the KWebView library (vip.frendy.kwebviewext.KWebViewExt): a layout holding a KWebView and a
// thin progress bar along its top that shows the page's loading progress until a caller sets its own
// WebChromeClient (which then reports progress itself).
package vip.frendy.kwebviewext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class KWebViewExt extends FrameLayout {
    private final KWebView mWebView;
    private final ProgressBar mProgressBar;

    public KWebViewExt(Context context) {
        this(context, null);
    }

    public KWebViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new KWebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        int height = Math.round(3 * context.getResources().getDisplayMetrics().density);
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
            }
        });
    }

    private void showProgress(int progress) {
        mProgressBar.setProgress(progress);
        mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    public KWebView getWebView() {
        return mWebView;
    }

    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        mProgressBar.setVisibility(View.GONE);
        mWebView.setWebChromeClient(client);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
}
