package com.daltedex.feature.luckywheel.util;

import java.util.Random;

/**
 * Weighted choice among prizes.
 */
public final class Rewardable {

    public interface RewardItemSource {
        int getWeight();
    }

    private static final Random RANDOM = new Random();

    /**
     * Picks an index with a chance proportional to its weight; items of weight 0 are never picked.
     * Returns -1 when no item has a weight.
     */
    public static int pickWeightedIndex(RewardItemSource[] items) {
        int total = 0;
        for (RewardItemSource item : items) {
            total += Math.max(0, item.getWeight());
        }
        if (total <= 0) {
            return -1;
        }
        int point = RANDOM.nextInt(total);
        for (int i = 0; i < items.length; i++) {
            point -= Math.max(0, items[i].getWeight());
            if (point < 0) {
                return i;
            }
        }
        return -1;
    }
}
