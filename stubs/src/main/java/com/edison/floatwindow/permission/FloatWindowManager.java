// Stand-in for the float-window library (com.edison.floatwindow): a floating ball (the app icon) drawn over
// other apps through WindowManager; it can be dragged, and a tap calls IFloatWindowCallback.backToMessenger().
package com.edison.floatwindow.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private Context mContext;
    private IFloatWindowCallback mCallback;
    private IFloatPermissionListener mPermissionListener;
    private ImageView mBall;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setCallback(IFloatWindowCallback callback) {
        mCallback = callback;
    }

    public void setPermissionListener(IFloatPermissionListener listener) {
        mPermissionListener = listener;
    }

    void onPermissionResult(boolean granted) {
        if (mPermissionListener != null) {
            mPermissionListener.onPermissionResult(granted);
        }
    }

    public boolean hasPermission(Context context) {
        return FloatPermissionChecker.getInstance().hasPermission(context);
    }

    public boolean isShowing() {
        return mBall != null;
    }

    /** Adds the ball unless it is showing or the overlay permission is missing. */
    @SuppressLint("ClickableViewAccessibility")
    public void show(Context context) {
        Context app = context.getApplicationContext();
        if (mBall != null || !hasPermission(app)) {
            return;
        }
        if (mContext == null) {
            mContext = app;
        }
        final WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.y = app.getResources().getDisplayMetrics().heightPixels / 3;
        final ImageView ball = new ImageView(app);
        ball.setImageDrawable(app.getApplicationInfo().loadIcon(app.getPackageManager()));
        final int slop = ViewConfiguration.get(app).getScaledTouchSlop();
        ball.setOnTouchListener(new android.view.View.OnTouchListener() {
            private float mDownX, mDownY;
            private int mStartX, mStartY;
            private boolean mDragged;

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        mStartX = lp.x;
                        mStartY = lp.y;
                        mDragged = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - mDownX, dy = event.getRawY() - mDownY;
                        if (mDragged || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                            mDragged = true;
                            lp.x = mStartX + (int) dx;
                            lp.y = mStartY + (int) dy;
                            wm.updateViewLayout(v, lp);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!mDragged) {
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        ball.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.backToMessenger();
            }
        });
        wm.addView(ball, lp);
        mBall = ball;
    }

    public void hideFloatWindow() {
        if (mBall == null) {
            return;
        }
        WindowManager wm = (WindowManager) mBall.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(mBall);
        mBall = null;
    }
}
