package com.selvevik.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that grows with its content up to a share of the screen width, so the
 * views beside it keep their room; beyond that its content scrolls.
 */
public class MaxWidthScrollView extends HorizontalScrollView {
    private static final float MAX_SCREEN_SHARE = 0.6f;

    public MaxWidthScrollView(Context context) {
        super(context);
    }

    public MaxWidthScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = (int) (getResources().getDisplayMetrics().widthPixels * MAX_SCREEN_SHARE);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || size > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
