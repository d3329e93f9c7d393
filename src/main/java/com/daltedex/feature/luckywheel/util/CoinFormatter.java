package com.daltedex.feature.luckywheel.util;

import android.content.Context;

import com.daltedex.feature.luckywheel.SdkInitializer;

import java.util.Locale;

/**
 * Coin amounts as shown on screen, with grouping separators ("12,345"), and back.
 */
public class CoinFormatter {

    public static String format(long coins) {
        return String.format(Locale.US, "%,d", coins);
    }

    /**
     * Reads the digits (and a leading minus) of a shown amount; text without digits is 0.
     */
    public static long parse(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9-]", "");
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static Context getContext() {
        return SdkInitializer.getContext();
    }
}
