package com.daltedex.feature.luckywheel.random;

import java.util.Random;

/**
 * One floating coin: its amount (Integer.MAX_VALUE for the "?" coin) and whether it can be
 * collected now. Two coins are equal when their amounts are.
 */
public class RandomCoin {

    private static final Random RANDOM = new Random();

    private int coins;
    private boolean enabled;

    public RandomCoin(int coins, boolean enabled) {
        this.coins = coins;
        this.enabled = enabled;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The amount, or for the "?" coin a new draw from 10 to 50 (50 is what the coin limit check
     * counts it as).
     */
    public int getCoinsOrRandom() {
        return coins == Integer.MAX_VALUE ? 10 + RANDOM.nextInt(41) : coins;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RandomCoin && ((RandomCoin) o).coins == coins;
    }

    @Override
    public int hashCode() {
        return coins;
    }
}
