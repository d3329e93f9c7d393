package com.daltedex.feature.luckywheel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.feature.luckywheel.util.CoinFormatter;
import com.daltedex.feature.luckywheel.util.PreferenceStore;

/**
 * The coin balance, its cap and the spins left, kept in PreferenceStore (read on every call, so
 * every instance and every process start sees the stored values), and the way into the wheel.
 */
public class CoinLimits {

    private static final String KEY_COINS = "LUCKY_WHEEL_COINS";
    private static final String KEY_SPINS = "LUCKY_WHEEL_SPINS";
    /**
     * The most coins the wheel and the random coins lead to: a prize that would pass it is not
     * offered.
     */
    public static final int COIN_LIMIT = 500;

    private static final CoinLimits INSTANCE = new CoinLimits();

    public static CoinLimits getInstance() {
        return INSTANCE;
    }

    public static CoinLimits getInst() {
        return getInstance();
    }

    /**
     * Opens the wheel page; source is the SOURCE extra the page and its stats read.
     */
    public void openLuckyWheel(Context context, String source) {
        Intent intent = new Intent(context, LuckyWheelTwoActivity.class);
        intent.putExtra("SOURCE", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startLuckyWheel(Context context, String source) {
        openLuckyWheel(context, source);
    }

    public void show(Context context, String source) {
        openLuckyWheel(context, source);
    }

    /**
     * A negative count takes coins away.
     */
    public void addCoins(int coins) {
        PreferenceStore.getInstance().putLong(KEY_COINS, getTotalCoins() + coins);
    }

    public long getTotalCoins() {
        return PreferenceStore.getInstance().getLong(KEY_COINS, 0L);
    }

    public long getCollectedCoins() {
        return getTotalCoins();
    }

    public int getCoinCount() {
        return (int) getTotalCoins();
    }

    /**
     * The balance as plain decimal digits.
     */
    public String getCoins() {
        return String.valueOf(getTotalCoins());
    }

    public String getTotalCoinsText() {
        return getCoins();
    }

    /**
     * The balance as shown to the user.
     */
    public CharSequence getCoinCountText() {
        return CoinFormatter.format(getTotalCoins());
    }

    public int getCoinsLimit() {
        return COIN_LIMIT;
    }

    public int getCoinLimit() {
        return getCoinsLimit();
    }

    public int getRemainingSpins() {
        return (int) PreferenceStore.getInstance().getLong(KEY_SPINS, 0L);
    }

    public boolean hasSpins() {
        return getRemainingSpins() > 0;
    }

    public void addSpins(int spins) {
        PreferenceStore.getInstance().putLong(KEY_SPINS, getRemainingSpins() + spins);
    }

    public void consumeSpins(int spins) {
        PreferenceStore.getInstance().putLong(KEY_SPINS, Math.max(0, getRemainingSpins() - spins));
    }

    /**
     * Gives count spins when fewer than minimum are left.
     */
    public void grantSpins(int minimum, int count) {
        if (getRemainingSpins() < minimum) {
            addSpins(count);
        }
    }
}
