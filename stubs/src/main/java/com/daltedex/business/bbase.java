// Stand-in for the maker's base SDK facade (com.daltedex.business.bbase): the application set at start-up,
// logging, the install token, preferences-backed state and a real HTTP client; its ad, analytics, push,
// rate, upgrade, app-wall, consent and A/B parts are plain (no server behind them).
package com.daltedex.business;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.daltedex.business.base.AccountConfig;
import com.daltedex.business.config.IBConfig;
import com.daltedex.business.webview.WebViewManager;
import com.daltedex.business.func.hades.HadesManager;
import com.daltedex.business.func.noah.usage.UsageDataCollector;
import com.daltedex.business.func.rate.RateManger;
import com.daltedex.business.net.okhttp.HttpClient;
import com.daltedex.business.utils.SharePreUtils;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;

import java.util.UUID;

public class bbase {
    private static final String TAG = "bbase";
    private static final String KEY_TOKEN = "bbase_token";

    private static Application sApp;
    private static IBConfig sConfig;
    private static WebViewManager sWebViewManager;
    private static final AccountConfig sAccount = new AccountConfig();
    private static final HadesManager sHades = new HadesManager();
    private static final UsageDataCollector sUsage = new UsageDataCollector();
    private static final RateManger sRate = new RateManger();
    private static final Channel sChannel = new Channel();
    private static final Push sPush = new Push();
    private static final AppWall sAppWall = new AppWall();
    private static final Upgrade sUpgrade = new Upgrade();
    private static final Permission sPermission = new Permission();
    private static final Ezalter sEzalter = new Ezalter();
    private static final GdprV2 sGdpr = new GdprV2();

    public static Application app() {
        return sApp;
    }

    public static IBConfig ibc() {
        return sConfig;
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static boolean isDebug() {
        return sApp != null && (sApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The token that identifies this install: made once, then kept in the SDK's preferences.
     */
    public static synchronized String getToken() {
        SharePreUtils prefs = SharePreUtils.getInstance();
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.setStringValue(KEY_TOKEN, token);
        }
        return token;
    }

    public static AccountConfig account() {
        return sAccount;
    }

    public static HadesManager hades() {
        return sHades;
    }

    public static UsageDataCollector usage() {
        return sUsage;
    }

    public static HttpClient http() {
        return HttpClient.getInstance();
    }

    public static RateManger rate() {
        return sRate;
    }

    public static Channel channel() {
        return sChannel;
    }

    public static Push fpush() {
        return sPush;
    }

    public static AppWall appwall() {
        return sAppWall;
    }

    public static Upgrade upgrade() {
        return sUpgrade;
    }

    public static Permission permission() {
        return sPermission;
    }

    public static Ezalter ezalter() {
        return sEzalter;
    }

    public static GdprV2 gdprV2() {
        return sGdpr;
    }

    public interface OnBBaseInitOKCallBack {
        void onInitOK();
    }

    public static class Ext {
        public static void initBBaseApp(Application app, IBConfig config) {
            sApp = app;
            sConfig = config;
        }

        /** The app's web page manager: the SDK opens its pages through the one registered here. */
        public static void setWebViewManager(WebViewManager manager) {
            sWebViewManager = manager;
        }

        public static WebViewManager getWebViewManager() {
            return sWebViewManager;
        }

        /** The stand-in has no widgets to set up, so initialisation is complete at once. */
        public static void initBBaseWidgets(OnBBaseInitOKCallBack callBack) {
            if (callBack != null) {
                callBack.onInitOK();
            }
        }
    }

    /** The distribution channel: the store that installed the app, empty when unknown. */
    public static class Channel {
        public String getChannel() {
            if (sApp == null) {
                return "";
            }
            String installer = sApp.getPackageManager().getInstallerPackageName(sApp.getPackageName());
            return installer == null ? "" : installer;
        }
    }

    /** Push: plain (no push server); keeps the icon its notifications would use. */
    public static class Push {
        private int mNotificationIcon;

        public int getNotificationIcon() {
            return mNotificationIcon;
        }

        public void setNotificationIcon(int icon) {
            mNotificationIcon = icon;
        }
    }

    /** App wall: plain (no app-wall server). */
    public static class AppWall {
        public void init() {
            log(TAG, "appwall init");
        }

        public void requestData() {
            log(TAG, "appwall requestData: no server");
        }
    }

    /** Upgrade check: plain (no update server), so no update is ever offered. */
    public static class Upgrade {
        public void checkUpdate() {
            log(TAG, "checkUpdate: no update server");
        }
    }

    /** The SDK's first-start permission guide: plain, shows nothing. */
    public static class Permission {
        public void showDialogFirstStart(Activity activity, boolean a, boolean b, boolean c) {
            log(TAG, "permission guide not shown");
        }
    }

    /** A/B experiments: plain (no experiment server), so each parameter answers its given default. */
    public static class Ezalter {
        public void triggerDiversion(String diversion) {
            log(TAG, "triggerDiversion " + diversion);
        }

        public boolean getParamBoolValue(String param, boolean def) {
            return def;
        }

        public String getParamStringValue(String param, String def) {
            return def;
        }
    }

    /** Consent: the policy guide can show until the user has accepted the privacy policy. */
    public static class GdprV2 {
        public boolean canShowPolicyGuideDialog() {
            return sApp != null && !PrivacyPolicyHelper.getInst(sApp).isAccepted();
        }

        /** The consent settings page lives on the consent server, which the stand-in lacks. */
        public void startToSettingPage(Activity activity) {
            log(TAG, "gdpr settings page: no consent server");
        }
    }
}
