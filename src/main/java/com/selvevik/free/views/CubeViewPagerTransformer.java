/*
 * Rotates ViewPager pages about their vertical axis as they scroll, like faces of a cube. The page
 * leaving to the left turns about the pivotX given to the constructor, the page entering from the
 * right turns about its left edge, and pages more than one position away sit at 90 degrees.
 */
package com.selvevik.free.views;

import android.animation.TimeInterpolator;
import android.support.v4.view.ViewPager;
import android.view.View;

public class CubeViewPagerTransformer implements ViewPager.PageTransformer {
    private static final float ROTATION_ANGLE = 90f;
    private static final TimeInterpolator INTERPOLATOR = new TimeInterpolator() {
        @Override
        public float getInterpolation(float input) {
            // Below 0.7 the angle grows linearly as 0.343 × input × 90, and above it as input⁴ ×
            // 90. Both give about 21.6 degrees at 0.7, so the curve is continuous, and an input of
            // 1 gives 90.
            if (input < 0.7) {
                return ((float) Math.pow(0.7, 3)) * input * (ROTATION_ANGLE);
            } else {
                return ((float) Math.pow(input, 4f)) * ROTATION_ANGLE;
            }
        }
    };

    private final float pivotX;

    public CubeViewPagerTransformer(float pivotX) {
        this.pivotX = pivotX;
    }

    @Override
    public void transformPage(View page, float position) {

        page.setPivotY(page.getHeight() / 2);

        if (position < -1) {
            page.setPivotX(0);
            page.setRotationY(ROTATION_ANGLE);
        } else if (position <= 0) {
            page.setPivotX(pivotX);
            page.setRotationY(-INTERPOLATOR.getInterpolation(-position));
        } else if (position <= 1) {

            page.setPivotX(0);
            page.setRotationY(INTERPOLATOR.getInterpolation(position));
        } else {
            page.setPivotX(0);
            page.setRotationY(ROTATION_ANGLE);
        }
    }
}
