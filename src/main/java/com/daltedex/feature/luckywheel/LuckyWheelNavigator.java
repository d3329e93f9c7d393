/*
 * Routes navigation for the lucky wheel: a host app registers one main Activity class, kept under
 * a single fixed key in a static map, and the other methods build or start Intents to it with
 * FLAG_ACTIVITY_NEW_TASK. Each builder and starter needs registerMainActivity first; without it
 * they log an error and either do nothing or return an Intent with no target. handleIntent reads
 * the extras these Intents carry, records a notification-click event for three known sources, and
 * for the hang-off flag or the coins-mature type opens the coin page with a copy of the incoming
 * Intent.
 */
package com.daltedex.feature.luckywheel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.daltedex.feature.luckywheel.util.Logger;
import com.daltedex.feature.luckywheel.util.LuckyWheelStats;

import java.util.HashMap;
import java.util.Map;

class LuckyWheelNavigator {

    private static final String MAIN_KEY = "main";

    /**
     * Static, so one registration serves every caller; a later registration replaces the earlier
     * class and null is ignored.
     */
    private static Map<String, Class<? extends Activity>> mainActivities = new HashMap<>();

    private LuckyWheelNavigator() {
    }

    /**
     * The instance is created by the holder class on first call.
     */
    public static LuckyWheelNavigator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void registerMainActivity(Class<? extends Activity> clazz) {
        if (null != clazz) {
            mainActivities.put(MAIN_KEY, clazz);
        }
    }

    /**
     * Adds the hang-off flag that handleIntent later reads to open the coin page.
     */
    void startMainActivity(Context context) {
        if (context == null) {
            Logger.error("content is null");
            return;
        }

        Class<? extends Activity> clazz = mainActivities.get(MAIN_KEY);
        if (clazz == null) {
            Logger.error("main pager is unregistered,please invoke addMainActivity firstly");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, clazz);
        // NEW_TASK lets a non-Activity context, such as an application context, start the
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SHOW_HANG_OFF_COINS", true);
        context.startActivity(intent);
    }

    /**
     * The Intent carries the coins-mature type that handleIntent checks, plus the given source.
     * When unregistered it has no target and none of these extras.
     */
    Intent buildSourceIntent(Context context, String source) {
        Intent intent = new Intent();

        Class<? extends Activity> clazz = mainActivities.get(MAIN_KEY);
        if (clazz == null) {
            Logger.error("main pager is unregistered,please invoke addMainActivity firstly");
            return intent;
        }
        intent.setClass(context, clazz);
        intent.putExtra("auto_run_wheel", false);
        intent.putExtra("TYPE", "SOURCE_FROM_COINS_MATURE_NOTIFICATION");
        intent.putExtra("SOURCE", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * When unregistered, an empty Intent is returned rather than null.
     */
    Intent buildMainIntent(Context context) {
        Class<? extends Activity> clazz = mainActivities.get(MAIN_KEY);
        Intent intent;
        if (clazz == null) {
            Logger.error("main pager is unregistered,please invoke addMainActivity firstly");
            intent = new Intent();
        } else {
            intent = new Intent();
            intent.setClass(context, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * extras may be null, in which case the plain main Intent is started.
     */
    void startMainActivityWithExtras(Context context, Bundle extras) {
        if (context == null) {
            Logger.error("content is null");
            return;
        }

        Class<? extends Activity> clazz = mainActivities.get(MAIN_KEY);

        if (clazz == null) {
            Logger.error("main pager is unregistered,please invoke addMainActivity firstly");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * Stats and navigation are independent: a known source is recorded whether or not the coin
     * page opens.
     */
    void handleIntent(Context context, Intent intent) {
        if (intent == null || context == null) {
            Logger.error("intent or context is null");
            return;
        }
        boolean showHangOffIcon = intent.getBooleanExtra("SHOW_HANG_OFF_COINS", false);

        String type = intent.getStringExtra("TYPE");

        String source = intent.getStringExtra("SOURCE");

        // Each known source is recorded as a notification click with its own scene; the hang-off
        // source also records the STATE and ACTION extras, which default to false and 0.
        if (TextUtils.equals(source, "SOURCE_HANGOFF_NOTIFICATION")) {
            Map<String, Object> values = new HashMap<>();
            values.put("scene", "hangup");
            values.put("state", intent.getBooleanExtra("STATE", false));
            values.put("action", intent.getIntExtra("ACTION", 0));
            LuckyWheelStats.record("NOTIFICATION_CLICK", intent, values);
        } else if (TextUtils.equals(source, "notification_coins_mature")) {
            Map<String, Object> values = new HashMap<>();
            values.put("scene", "coins");
            LuckyWheelStats.record("NOTIFICATION_CLICK", intent, values);
        } else if (TextUtils.equals(source, "SOURCE_GIFT_NOTIFICATION")) {
            Map<String, Object> values = new HashMap<>();
            values.put("scene", "gift");
            LuckyWheelStats.record("NOTIFICATION_CLICK", intent, values);
        }
        // An Intent from buildSourceIntent qualifies by its type, one from startMainActivity by
        // its flag.
        if (showHangOffIcon || TextUtils.equals(
                type, "SOURCE_FROM_COINS_MATURE_NOTIFICATION")) {
            // start coin page
            startCoinsActivity(context, intent);
        }
    }

    /**
     * Works on a clone, so the incoming Intent stays unchanged while all its extras reach the coin
     * page; NEW_TASK is added only when the context is not an Activity.
     */
    private void startCoinsActivity(@NonNull Context context, @NonNull Intent data) {
        Intent intent = (Intent) data.clone();
        intent.setClass(context, LuckyWheelTwoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        Logger.info("start coins page..");
    }

    /**
     * INSTANCE is built when this holder class is first loaded, and class loading in the JVM makes
     * that thread-safe.
     */
    private static final class InstanceHolder {
        private static final LuckyWheelNavigator INSTANCE = new LuckyWheelNavigator();
    }
}
