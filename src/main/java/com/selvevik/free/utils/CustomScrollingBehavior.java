package com.selvevik.free.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomScrollingBehavior extends AppBarLayout.Behavior {

    // When false, the app bar ignores nested scrolling and touch gestures.
    private boolean scrollingEnabled = true;

    /**
     * Takes effect at the next gesture start; a nested scroll already accepted keeps running until
     * it stops.
     */
    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout appBarLayout, int layoutDirection) {
        // Laid out and positioned whether or not scrolling is enabled; super reports it done.
        return super.onLayoutChild(parent, appBarLayout, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Declining here means this behavior gets no nested scroll callbacks for the gesture.
        return scrollingEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return scrollingEnabled && super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return scrollingEnabled && super.onTouchEvent(parent, child, ev);
    }

    public CustomScrollingBehavior() {
        super();
    }

    public CustomScrollingBehavior(Context context) {
        super(context, null);
    }

    public CustomScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
