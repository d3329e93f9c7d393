package com.daltedex.feature.luckywheel;

import android.content.Context;

/**
 * The app's way into the wheel and its balance; both are kept by CoinLimits.
 */
public class LuckyWheelManager {

    private static final LuckyWheelManager INSTANCE = new LuckyWheelManager();

    public static LuckyWheelManager getInst() {
        return INSTANCE;
    }

    public void openLuckyWheel(Context context, String source) {
        CoinLimits.getInstance().openLuckyWheel(context, source);
    }

    public CharSequence getBalanceText() {
        return CoinLimits.getInstance().getCoinCountText();
    }
}
