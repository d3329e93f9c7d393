package com.daltedex.feature.luckywheel.provider;

/**
 * A source of coins the app can set with LuckyWheelSdk.setProvider.
 */
public interface CoinsProvider {
}
