// Stand-in for the KWebView library (vip.frendy.kwebviewext.KWebView): the WebView it wraps, with JavaScript
// and DOM storage on.
package vip.frendy.kwebviewext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class KWebView extends WebView {
    public KWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public KWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
