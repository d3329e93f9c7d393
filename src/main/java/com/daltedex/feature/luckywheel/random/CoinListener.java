package com.daltedex.feature.luckywheel.random;

/**
 * Told when a floating coin is collected, greyed or comes back.
 */
public interface CoinListener {

    void onCoinsChanged(RandomCoin coin);
}
