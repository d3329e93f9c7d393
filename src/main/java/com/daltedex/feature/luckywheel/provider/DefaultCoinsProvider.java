package com.daltedex.feature.luckywheel.provider;

/**
 * The provider used when the app sets none.
 */
public class DefaultCoinsProvider implements CoinsProvider {
}
