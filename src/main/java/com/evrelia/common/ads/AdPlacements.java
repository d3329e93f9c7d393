package com.evrelia.common.ads;

/**
 * The app's ad placements: each value is an index into the account's material "others" list
 * (bbase.account().getMaterial().getOthers()), which maps it to the ad space id. Callers reach the
 * one set as static fields (Kotlin) or through INSTANCE, Companion and placements (Java).
 * A boost or battery scan page preloads the same placements its result page shows.
 */
public class AdPlacements {
    public static final String TAG = "vz-ad";

    public static final int AD_ENTER = 0;
    public static final int gameExitPopup = 1;
    public static final int AD_REPORT_POPUP = 2;
    public static final int AD_H5_GAME = 3;
    public static final int AD_MY_APP_NATIVE = 4;
    public static final int AD_WEBVIEW = 5;
    public static final int AD_RESULT_POPUP = 6;
    public static final int AD_RESULT_FIRST = 7;
    public static final int AD_RESULT_SECOND = 8;
    public static final int AD_BATTERY_INTERSTITIAL = 9;
    public static final int AD_BATTERY_RESULT_1 = 10;
    public static final int AD_BATTERY_RESULT_2 = 11;

    // Daily cap of the enter ad: preference keys of the day's show count and last show time.
    public static final String AD_ENTER_SHOW_COUNT = "ad_enter_count";
    public static final String AD_ENTER_SHOW_TIME = "ad_enter_last_show_time";
    public static final int AD_ENTER_MAX_COUNT = 3;

    public static final AdPlacements INSTANCE = new AdPlacements();
    public static final AdPlacements Companion = INSTANCE;
    public static final AdPlacements placements = INSTANCE;

    private AdPlacements() {
    }

    public int getWebviewPlacement() {
        return AD_WEBVIEW;
    }

    public int getBoostInterstitialPlacement() {
        return AD_RESULT_POPUP;
    }

    public int getBoostFeedsPlacement() {
        return AD_RESULT_FIRST;
    }

    public int getBoostResultPlacement() {
        return AD_RESULT_SECOND;
    }

    public int getResultPopupPlacement() {
        return AD_RESULT_POPUP;
    }

    public int getResultFirstPlacement() {
        return AD_RESULT_FIRST;
    }

    public int getResultSecondPlacement() {
        return AD_RESULT_SECOND;
    }

    public int getBatteryInterstitial() {
        return AD_BATTERY_INTERSTITIAL;
    }

    public int getBatteryResultAd1() {
        return AD_BATTERY_RESULT_1;
    }

    public int getBatteryResultAd2() {
        return AD_BATTERY_RESULT_2;
    }
}
