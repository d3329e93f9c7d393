package com.selvevik.free.utils;

import com.daltedex.business.bbase;

/**
 * dp to pixel conversions with the display density of the application.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dpToPx(dp) + 0.5f);
    }

    public static float dpToPx(float dp) {
        return dp * bbase.app().getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }
}
