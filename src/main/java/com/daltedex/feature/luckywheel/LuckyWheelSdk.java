/*
 * Exposes the SDK as static calls: init wires the tracking, mediation and random-coin subsystems
 * from an SdkConfig once, and the navigation methods forward to the LuckyWheelNavigator singleton.
 * A coins provider can be set at any time, and a default one is handed out until then.
 */
package com.daltedex.feature.luckywheel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.daltedex.feature.luckywheel.mediation.MediationConfig;
import com.daltedex.feature.luckywheel.mediation.LuckyWheelMediation;
import com.daltedex.feature.luckywheel.provider.CoinsProvider;
import com.daltedex.feature.luckywheel.provider.DefaultCoinsProvider;
import com.daltedex.feature.luckywheel.random.RandomCoinManager;
import com.daltedex.feature.luckywheel.tracking.AdEventTracker;
import com.daltedex.feature.luckywheel.settings.SdkListener;

public class LuckyWheelSdk {

    private static CoinsProvider provider;
    private static boolean initialized = false;

    /**
     * Runs once per process; later calls return at once, even with a different config. config must
     * be non-null, since its settings and mediation are read directly.
     */
    public static void init(Context context, SdkConfig config) {
        if (initialized) {
            return;
        }
        SdkInitializer.init(context);
        AdEventTracker.getInstance().setListener(config.getSettings());
        LuckyWheelMediation.getInstance().init(config.getMediation());

        RandomCoinManager.getInstance().init();
        // Set last, so a call that throws part way leaves init open to another attempt.
        initialized = true;
    }

    public static void setProvider(CoinsProvider coinsProvider) {
        provider = coinsProvider;
    }

    @NonNull
    public static CoinsProvider getProvider() {
        // With no provider set, every call creates a new DefaultCoinsProvider.
        return provider == null ? new DefaultCoinsProvider() : provider;
    }

    public static void setLogEnabled(boolean enabled) {
        SdkInitializer.setLogEnabled(enabled);
    }

    public static void registerMainActivity(Class<? extends Activity> clazz) {
        LuckyWheelNavigator.getInstance().registerMainActivity(clazz);
    }

    public static void startMainActivity(Context context) {
        LuckyWheelNavigator.getInstance().startMainActivity(context);
    }

    public static void handleIntent(Context context, Intent intent) {
        LuckyWheelNavigator.getInstance().handleIntent(context, intent);
    }

    public static Intent buildSourceIntent(Context context, String source) {
        return LuckyWheelNavigator.getInstance().buildSourceIntent(context, source);
    }

    public static void startMainActivityWithExtras(Context context, Bundle extras) {
        LuckyWheelNavigator.getInstance().startMainActivityWithExtras(context, extras);
    }

    public static Intent buildMainIntent(Context context) {
        return LuckyWheelNavigator.getInstance().buildMainIntent(context);
    }

    /**
     * Config whose setters return this for chaining; unset fields stay null and are passed on as
     * null.
     */
    public static class SdkConfig {
        private MediationConfig mediation;
        private SdkListener settings;

        public MediationConfig getMediation() {
            return mediation;
        }

        public SdkConfig setMediation(MediationConfig mediation) {
            this.mediation = mediation;
            return this;
        }

        public SdkListener getSettings() {
            return settings;
        }

        public SdkConfig setSettings(SdkListener settings) {
            this.settings = settings;
            return this;
        }
    }
}
