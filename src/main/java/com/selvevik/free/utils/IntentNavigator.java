/*
 * Builds and fires the app's Intents: it launches the app's own entry activity from notifications,
 * opens internal screens with extras, and sends the user to external apps, the store or a browser.
 * The notification paths all go through buildLauncherIntent, which resolves the package's launcher
 * activity, and they mark the result with EXTRA_FROM_NOTIFICATION. Methods that take a request
 * code cast the Context to Activity and start for a result, so they need an Activity context. The
 * notification and main-activity starters use the application context plus FLAG_ACTIVITY_NEW_TASK
 * instead, since that context has no task of its own.
 */
package com.selvevik.free.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;

import com.daltedex.tark.funfeed.card.FeedCard;
import com.selvevik.free.activity.BookmarksAllActivity;
import com.selvevik.free.activity.DialogActivity;
import com.selvevik.free.activity.GameWebActivity;
import com.selvevik.free.activity.GamesAllActivity;
import com.selvevik.free.activity.MainActivity;
import com.selvevik.free.activity.MyAppSearchActivity;
import com.selvevik.free.activity.QuickVisitAllActivity;
import com.selvevik.free.activity.SettingActivity;
import com.selvevik.free.activity.SpeedUpOneActivity;
import com.selvevik.free.activity.SplashActivity;
import com.selvevik.free.activity.StatusShareActivity;
import com.selvevik.free.activity.StatusShowActivity;
import com.selvevik.free.activity.StatusShowVideoActivity;
import com.selvevik.free.activity.TestActivity;
import com.selvevik.free.activity.WebviewActivity;
import com.selvevik.free.bean.SpeedSource;
import com.evrelia.common.UsageEvents;

import java.util.List;

public class IntentNavigator {

    /**
     * Package name checked against the resolved handlers in openMarketOrUrl, so the Google Play
     * store is picked when it can handle the market URI.
     */
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";
    /**
     * Boolean extra set to true on every launcher intent built for a notification, letting the
     * receiving activity tell those launches apart.
     */
    public static final String EXTRA_FROM_NOTIFICATION = "FromNotification";

    public static void startMainFromNotification(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            Intent intent = buildLauncherIntent(appContext);
            intent.putExtra(EXTRA_FROM_NOTIFICATION, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    /**
     * Returns the same intent that startMainFromNotification fires, without starting it, or null
     * for a null context.
     */
    public static Intent createNotificationIntent(Context context) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        Intent intent = buildLauncherIntent(appContext);
        intent.putExtra(EXTRA_FROM_NOTIFICATION, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Adds the card as an extra beside "from" = "daily_news"; Intent.putExtra accepts an object
     * only if it is Parcelable or Serializable.
     */
    public static void startFeedCardFromNotification(Context context, FeedCard card) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            Intent intent = buildLauncherIntent(appContext);
            intent.putExtra(EXTRA_FROM_NOTIFICATION, true);
            intent.putExtra("from", "daily_news");
            intent.putExtra("notification_card", card);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    /**
     * Resolves which activity of this package to launch. It queries every
     * ACTION_MAIN/CATEGORY_LAUNCHER activity in the package and takes the first whose class name
     * does not contain "leakcanary". If none qualifies, it falls back to the package manager's
     * launch intent, and if that is also null, to SplashActivity. Whatever the source, the action,
     * launcher category and FLAG_ACTIVITY_RESET_TASK_IF_NEEDED are set afterwards, so every branch
     * yields the same shape of intent.
     */
    public static Intent buildLauncherIntent(Context context) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setPackage(context.getPackageName());
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(launchIntent, PackageManager.GET_META_DATA);
        String mainActivity = null;
        // Skip launcher entries contributed by leakcanary
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (!resolveInfo.activityInfo.name.contains("leakcanary")) {
                mainActivity = resolveInfo.activityInfo.name;
                break;
            }
        }

        if (TextUtils.isEmpty(mainActivity)) {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            // setClassName keeps the ACTION_MAIN action, category and package already set on
            // launchIntent.
            launchIntent.setClassName(context, mainActivity);
        }

        if (launchIntent == null) {
            launchIntent = new Intent(context, SplashActivity.class);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // Reapplied here because the getLaunchIntentForPackage branch replaced launchIntent with a
        // fresh intent.
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return launchIntent;
    }

    /**
     * Starts MainActivity directly from the application context; unlike the notification starters,
     * it adds no extra and skips the launcher lookup. A null context is ignored.
     */
    public static void startMainActivity(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            Intent intent = new Intent(appContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    public static void openSettings(@NonNull Activity context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity, because the cast throws ClassCastException otherwise; the
     * result arrives in that activity's onActivityResult under requestCode.
     */
    public static void openWebview(@NonNull Context context, String web, String appName, String appIcon, String header, int requestCode) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("web", web);
        intent.putExtra("appName", appName);
        intent.putExtra("appIcon", appIcon);
        intent.putExtra("header", header);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开游戏
     */
    public static void openGameWeb(@NonNull Context context, String web, String appName, String appIcon, String header, int requestCode) {
        Intent intent = new Intent(context, GameWebActivity.class);
        intent.putExtra("web", web);
        intent.putExtra("appName", appName);
        intent.putExtra("appIcon", appIcon);
        intent.putExtra("header", header);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Only ActivityNotFoundException is caught; it is printed and recorded as a usage event, and
     * the dialog is not shown.
     */
    public static void openDialog(@NonNull Context context, String which, Bundle bundle) {
        try {
            Intent intent = new Intent(context, DialogActivity.class);
            intent.putExtra("bundle", bundle);
            intent.putExtra("which", which);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            UsageEvents.INSTANCE.record("STATISTICS_START_DIALOG_ACTIVITY_CRASH");
        }
    }

    /**
     * Opens url in whichever app handles ACTION_VIEW for it; with no handler, the exception is
     * swallowed and nothing happens.
     */
    public static void openUrl(@NonNull Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openMyAppSearch(@NonNull Context context, int requestCode) {
        Intent intent = new Intent(context, MyAppSearchActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openBookmarks(@NonNull Context context, int requestCode) {
        Intent intent = new Intent(context, BookmarksAllActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The url argument is passed as the "type" extra, the same key that openGamesAll uses.
     */
    public static void openQuickVisitAll(@NonNull Context context, String url, int requestCode) {
        Intent intent = new Intent(context, QuickVisitAllActivity.class);
        intent.putExtra("type", url);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openGamesAll(@NonNull Context context, String url, int requestCode) {
        Intent intent = new Intent(context, GamesAllActivity.class);
        intent.putExtra("type", url);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 打开应用，
     */
    public static void openAppOrMarket(Context context, String packageName, String url, String type) {
        // A null launch intent means packageName is not installed or has no launcher activity;
        // then url and type go to openMarketOrUrl as its url and market arguments.
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (appIntent == null) {
            // Bring user to the market.
            openMarketOrUrl(context, url, type);
        } else { // launch user's app
            context.startActivity(appIntent);
        }
    }

    /**
     * 打开应用商店，如果没有应用商店则打开网页
     */
    public static void openMarketOrUrl(Context context, String url, String market) {

        // Prepare to either open market or a generic browser in case market isn't installed.
        PackageManager packageManager = context.getPackageManager();
        // The intent is first aimed at the market string; its data is swapped for url only when
        // nothing resolves the market string.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(market));

        // We use resolveActivity to determine if market is installed.
        if (intent.resolveActivity(packageManager) != null) {
            // Get ALL of the apps that can handle market URIs
            List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Check if Google Play (GOOGLE_PLAY_PACKAGE) supports market URIs
            boolean googlePlaySupportsMarketUri = false;
            // Scans every handler of the market URI; finding the Google Play package pins the
            // intent to it, and otherwise the system chooses among the handlers.
            for (ResolveInfo info : infos) {
                if (info.activityInfo.packageName.equals(GOOGLE_PLAY_PACKAGE)) {
                    googlePlaySupportsMarketUri = true;
                    break;
                }
            }
            // If Google Play supports market URIs, open the market URI there.
            if (googlePlaySupportsMarketUri) {
                intent.setPackage(GOOGLE_PLAY_PACKAGE);
            }

            // Started without a try block because resolveActivity has already confirmed that a
            // handler exists.
            context.startActivity(intent);
        } else {
            // Fall back to opening the plain url.
            intent.setData(Uri.parse(url));
            // If neither the market string nor url resolves, the method returns without starting
            // anything.
            if (intent.resolveActivity(packageManager) != null) {
                context.startActivity(intent);
            }
        }
    }

    public static void openStatusShare(@NonNull Context context) {
        Intent intent = new Intent(context, StatusShareActivity.class);
        ((Activity) context).startActivity(intent);
    }

    public static void openStatusShow(Context context, String path) {
        Intent intent = new Intent(context, StatusShowActivity.class);
        intent.putExtra("urlpath", path);
        ((Activity) context).startActivity(intent);
    }

    public static void openStatusShowVideo(Context context, String path) {
        Intent intent = new Intent(context, StatusShowVideoActivity.class);
        intent.putExtra("urlpath", path);
        ((Activity) context).startActivity(intent);
    }

    /**
     * popup goes in the "flag" extra, quickpop in the "source" extra and source's toString in
     * "source_new"; a null source throws NullPointerException before the activity starts.
     */
    public static void openSpeedUp(Context context, int popup, int quickpop, SpeedSource source) {
        if (context != null) {
            Intent intent = new Intent(context, SpeedUpOneActivity.class);
            intent.putExtra("flag", popup);
            intent.putExtra("source", quickpop);
            intent.putExtra("source_new", source.toString());
            context.startActivity(intent);
        }
    }

    public static void startSplashNewTask(@NonNull Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK combined with CLEAR_TASK finishes every activity in the target task, so the
        // splash screen becomes its only activity; this also lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeBasic().toBundle());
    }

    public static void openTest(@NonNull Context context) {
        TestActivity.Companion.start(context);
    }
}
