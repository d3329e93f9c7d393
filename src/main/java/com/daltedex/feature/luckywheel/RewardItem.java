/*
 * Holds one weighted reward entry: a coin range from minCoins to maxCoins and a weight exposed
 * through the Rewardable source interface. It counts as empty only when both bounds are zero; only
 * the weight can change after construction.
 */
package com.daltedex.feature.luckywheel;

import com.daltedex.feature.luckywheel.util.Rewardable;

public class RewardItem implements Rewardable.RewardItemSource {

    private int weight;
    private int minCoins;
    private int maxCoins;

    public RewardItem(int min, int max, int weight) {
        this.minCoins = min;
        this.maxCoins = max;
        this.weight = weight;
    }

    public int getMinCoins() {
        return minCoins;
    }

    public int getMaxCoins() {
        return maxCoins;
    }

    public boolean isEmpty() {
        return minCoins == 0 && maxCoins == 0;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
