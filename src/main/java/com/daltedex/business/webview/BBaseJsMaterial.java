/*
 * Exposes the mediation SDK's ad material calls to JavaScript in a WebView, and reports ad events
 * back by calling named JS handler functions in the page. Most methods pass straight through to
 * MediationManager or bbase usage recording on the thread that invoked them. showPopup and
 * showIncentive instead post to the main thread, fetch a material, attach close and click
 * listeners that record usage and call JsInterstitialHandler or JsRewardHandler, then show it.
 * setActivity must be called before showIncentive runs for an activity to be the show context;
 * otherwise the application context is used.
 */
package com.daltedex.business.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.daltedex.business.bbase;
import com.mobutils.android.mediation.api.IIncentiveMaterial;
import com.mobutils.android.mediation.api.IIncentiveMaterialListener;
import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.sdk.MediationManager;

import java.lang.ref.WeakReference;

public class BBaseJsMaterial {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Target of every callback sent to the page by invokeJsMethod.
     */
    private WebView mWebView;

    /**
     * Held weakly so this bridge does not keep the activity alive; it stays null until setActivity
     * is called.
     */
    private WeakReference<Activity> mActivity;

    public BBaseJsMaterial(WebView webView) {
        mWebView = webView;
    }

    @JavascriptInterface
    public void createPopupSource(int mediationSpace) {
        MediationManager.getInstance().createPopupSource(mediationSpace);
    }

    @JavascriptInterface
    public void createIncentiveSource(int mediationSpace) {
        MediationManager.getInstance().createIncentiveSource(mediationSpace);
    }

    @JavascriptInterface
    public void setInternalSpace(int mediationSpace, boolean internalSpace) {
        MediationManager.getInstance().setInternalSpace(mediationSpace, internalSpace);
    }

    @JavascriptInterface
    public void requestMaterial(int mediationSpace) {
        // No listener is passed, so nothing is reported back to the page from this call; hasCache
        // is the shown way for the page to check readiness.
        MediationManager.getInstance().requestMaterial(mediationSpace, null);
    }

    @JavascriptInterface
    public boolean hasCache(int mediationSpace) {
        return MediationManager.getInstance().hasCache(mediationSpace);
    }

    @JavascriptInterface
    public void finishRequest(int mediationSpace) {
        MediationManager.getInstance().finishRequest(mediationSpace);
    }

    @JavascriptInterface
    public boolean isFunctionEnabled(int mediationSpace, boolean def) {
        return MediationManager.getInstance().isFunctionEnabled(mediationSpace, def);
    }

    @JavascriptInterface
    public void showPopup(final int mediationSpace) {
        // If fetchPopupMaterial returns null, nothing is shown, recorded or reported to the page.
        HANDLER.post(() -> {
            IPopupMaterial material = MediationManager.getInstance().fetchPopupMaterial(mediationSpace);
            if (material != null) {
                material.setOnMaterialCloseListener(() -> {
                    bbase.usage().recordADClose(mediationSpace);

                    // The space id is inlined into the script, e.g. space 12 gives
                    // "javascript:JsInterstitialHandler.onClose(12);".
                    invokeJsMethod("javascript:JsInterstitialHandler.onClose("+mediationSpace+");");
                });
                material.setOnMaterialClickListener(() -> {
                    bbase.usage().recordADClick(mediationSpace);

                    invokeJsMethod("javascript:JsInterstitialHandler.onClick("+mediationSpace+");");
                });

                material.showAsPopup();
                // Here the show is recorded after showAsPopup, whereas showIncentive records it
                // before calling show.
                bbase.usage().recordADShown(mediationSpace);
            }
        });
    }

    @JavascriptInterface
    public void showIncentive(final int mediationSpace) {
        HANDLER.post(() -> {
            IIncentiveMaterial material = MediationManager.getInstance().fetchIncentiveMaterial(mediationSpace);
            if (material != null) {
                material.setIncentiveMaterialListener(new IIncentiveMaterialListener() {
                    @Override
                    public void onRewarded(float amount, String mediation) {
                        invokeJsMethod("javascript:JsRewardHandler.onRewarded(" + mediationSpace + ");");
                    }

                    @Override
                    public void onDismissed() {
                        invokeJsMethod("javascript:JsRewardHandler.onDismissed(" + mediationSpace + ");");
                    }
                });

                material.setOnMaterialCloseListener(() -> {
                    bbase.usage().recordADClose(mediationSpace);

                    // This close callback is posted to the main thread again, while the click,
                    // rewarded and dismissed callbacks call invokeJsMethod directly on whatever
                    // thread the listener fires on.
                    HANDLER.post(() -> invokeJsMethod("javascript:JsRewardHandler.onClose("+mediationSpace+");"));
                });
                material.setOnMaterialClickListener(() -> {
                    bbase.usage().recordADClick(mediationSpace);

                    invokeJsMethod("javascript:JsRewardHandler.onClick("+mediationSpace+");");

                });

                // Prefer the attached activity, fall back to the application context
                Context context = bbase.app();
                // The activity is used only when one was set and has not been collected yet.
                if (mActivity != null && mActivity.get() != null) {
                    context = mActivity.get();
                }

                bbase.usage().recordADShown(mediationSpace);
                material.show(context);
            }
        });
    }

    @JavascriptInterface
    public void recordADFeaturePv(int feature) {
        bbase.usage().recordADFeaturePv(feature);
    }

    @JavascriptInterface
    public void recordADFeaturePv(int feature, String params){
        // params is a JSON string that BBaseJsInterface.parseJsonToUsageMap turns into the usage
        // map.
        bbase.usage().recordADFeaturePv(feature, BBaseJsInterface.parseJsonToUsageMap(params));
    }

    @JavascriptInterface
    public void recordADShouldShow(int mediationSpace){
        bbase.usage().recordADShouldShow(mediationSpace);
    }

    @JavascriptInterface
    public void recordADShouldShow(int mediationSpace, String params){
        bbase.usage().recordADShouldShow(mediationSpace, BBaseJsInterface.parseJsonToUsageMap(params));
    }

    @JavascriptInterface
    public void sendSSPEd(int mediationSpace, int pos, String ad_name, String ecpm){
        // SSP reports go through bbase.hades()'s mediation manager, not
        // MediationManager.getInstance().
        bbase.hades().getMediationManager().sendSSPEd(mediationSpace, pos, ad_name, ecpm);
    }

    @JavascriptInterface
    public void sendSSPClick(int mediationSpace, int pos, String ad_name, String ecpm){
        bbase.hades().getMediationManager().sendSSPClick(mediationSpace, pos, ad_name, ecpm);
    }

    /**
     * evaluateJavascript exists from KitKat (API 19); older versions run the script by loading the
     * "javascript:" URL instead.
     */
    private void invokeJsMethod(String js) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(js, null);
        } else {
            mWebView.loadUrl(js);
        }
    }

    /**
     * Replaces any earlier activity; showIncentive is the only reader.
     */
    public void setActivity(Activity activity) {
        this.mActivity = new WeakReference<>(activity);
    }
}
