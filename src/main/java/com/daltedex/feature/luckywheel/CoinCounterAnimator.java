/*
 * Animates a reward: copies of the source image fly one after another along a curve from the
 * source view to the target view and are removed on landing, while the counter text counts
 * linearly from startValue to endValue. start drives both parts. Coin launches are staggered
 * through a main-thread Handler, and the counter is stretched to last about as long as the whole
 * stream of coins. cancel stops the counter, drops launches not yet run and raises the flag that
 * the pre-API-21 flight listener checks.
 */
package com.daltedex.feature.luckywheel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.feature.luckywheel.util.CoinFormatter;

public class CoinCounterAnimator {

    /**
     * Posts the staggered coin launches on the main thread; only this class posts to it, so cancel
     * can clear every pending callback.
     */
    private final Handler handler;

    private ImageView sourceView;
    private ImageView targetView;
    private TextView counterText;

    /**
     * Flight time of one coin in ms, and also the base of the counter's duration.
     */
    private int duration = 500;
    /**
     * Set by cancel and read only by the pre-API-21 flight listener, which then cancels its own
     * animator.
     */
    private boolean cancelled;

    /**
     * Number of coins from the last start, used to lengthen the counter so it ends with the last
     * coin.
     */
    private int coinCount;
    private ValueAnimator counterAnimator;
    /**
     * Counter range; equal values make start skip all animation.
     */
    private long startValue;
    private long endValue;

    public CoinCounterAnimator(ImageView sourceView, ImageView targetView, TextView counterText,
                              long startValue, long endValue) {
        this.sourceView = sourceView;
        this.targetView = targetView;
        this.counterText = counterText;
        this.startValue = startValue;
        this.endValue = endValue;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Quadratic curve whose control point sits at the start's x and halfway between the two y
     * values, so the coin first moves mostly vertically and then bends toward the target. E.g.
     * start (100, 800) and end (500, 100) give control point (100, 450).
     */
    private Path buildPath(float[] start, float[] end) {
        Path p = new Path();
        p.moveTo(start[0], start[1]);
        p.quadTo(start[0], (start[1] + end[1]) / 2f, end[0], end[1]);
        return p;
    }

    /**
     * If startValue equals endValue nothing is animated and onAnimationEnd is called at once with
     * a null Animator, so listeners must accept null. A count of zero or less launches no coins
     * but still runs the counter for the base duration.
     */
    public void start(Context context, final int count, final Animator.AnimatorListener onCounterEnd) {

        if (startValue == endValue) {
            if (onCounterEnd != null) {
                onCounterEnd.onAnimationEnd(null);
            }
            return;
        }

        // Stored before startCounter, which reads it for the duration.
        coinCount = count;

        // Each coin is created and attached now, placed by params built from the source's, but
        // moves only when its delayed post runs: coin i starts i*50 ms later, e.g. 10 coins start
        // at 0, 50, ..., 450 ms.
        for (int i = 0; i < count; i++) {
            final ImageView view = new ImageView(context);
            view.setLayoutParams(createCoinParams(sourceView));
            view.setImageDrawable(sourceView.getDrawable());
            attachToParent(view);
            handler.postDelayed(() -> {
                flyAndRemove(view);
            }, i * 50);
        }

        // The counter runs alongside the coins, not after them, so onCounterEnd marks the end of
        // the counter and not of the last flight.
        startCounter(onCounterEnd);
    }

    /**
     * Counts over duration + coinCount*50 ms. With 10 coins that is 1000 ms, while the last coin,
     * launched at 450 ms and flying 500 ms, lands near 950 ms.
     */
    private void startCounter(final Animator.AnimatorListener onCounterEnd) {
        counterAnimator = ValueAnimator.ofFloat(0f, 1f);
        counterAnimator.setInterpolator(new LinearInterpolator());
        counterAnimator.setDuration(duration + coinCount * 50);
        // A negative delta makes the text count down.
        final long coinsDelta = endValue - startValue;
        counterAnimator.addUpdateListener((ValueAnimator animator) -> {
            // Linear fraction times the delta, truncated to long: from 100 to 600 at fraction 0.5
            // this gives 350.
            long value = (long) ((Float) animator.getAnimatedValue() * coinsDelta + startValue);
            counterText.setText(CoinFormatter.format(value));
        });
        // The caller's listener hangs on the counter; Animator.cancel notifies onAnimationCancel
        // and then onAnimationEnd, so cancel also reaches its end callback.
        if (onCounterEnd != null) {
            counterAnimator.addListener(onCounterEnd);
        }
        counterAnimator.start();
    }

    /**
     * Builds params of the parent's own LayoutParams type from the source's, so a coin added to
     * the same parent starts at the source's place. Constraint params, frame params with their
     * gravity, and relative params from API 19 keep their positioning fields; any other parent,
     * and RelativeLayout below API 19, get only width and height.
     */
    private ViewGroup.LayoutParams createCoinParams(ImageView sourceView) {
        ViewGroup.LayoutParams coinParams;
        ViewParent parent = sourceView.getParent();
        if (parent instanceof ConstraintLayout) {
            coinParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) sourceView.getLayoutParams());
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) sourceView.getLayoutParams();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sourceView.getLayoutParams());
            // The FrameLayout constructor taking plain ViewGroup params carries only width and
            // height, so gravity is set separately.
            params.gravity = lp.gravity;
            coinParams = params;
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sourceView.getLayoutParams();
            // The RelativeLayout.LayoutParams copy constructor exists only from API 19, so earlier
            // versions fall back to size alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                coinParams = new RelativeLayout.LayoutParams(lp);
            } else {
                coinParams = new ViewGroup.LayoutParams(sourceView.getLayoutParams());
            }
        } else {
            coinParams = new ViewGroup.LayoutParams(sourceView.getLayoutParams());
        }
        return coinParams;
    }

    private void attachToParent(ImageView view) {
        ViewParent viewParent = sourceView.getParent();
        // Coins are attached to the source's parent, whichever layout createCoinParams made their
        // params for.
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).addView(view);
        }
    }

    /**
     * Flies one coin along a path built at launch time from the source's and target's current
     * positions, decelerating over duration ms.
     */
    private void flyAndRemove(View view) {
        ValueAnimator animator = createFlightAnimator(view, getFlightPath());
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Also reached after a cancel, since Animator.cancel ends the animation, so a
            // cancelled coin is detached too.
            @Override
            public void onAnimationEnd(Animator animation) {
                // The parent is looked up at the end, and the null check covers a coin that was
                // never attached.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * From API 21 an ObjectAnimator drives the view's x and y properties straight along the path;
     * before that, a ValueAnimator runs over the path's length and each update maps that distance
     * to a point.
     */
    private ValueAnimator createFlightAnimator(final View view, Path path) {

        ValueAnimator animator;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // The x and y properties are in the parent's coordinates, the same space as the
            // getX/getY values the path is built from.
            animator = ObjectAnimator.ofFloat(view,"x","y",path);
        }else {
            // Before API 21 the path is followed manually through PathMeasure.
            final PathMeasure measure = new PathMeasure(path, false);

            // Animates distance along the path, from 0 to its total length, rather than a
            // fraction.
            animator = ValueAnimator.ofFloat(0, measure.getLength());

            // Alias so the listener can cancel the animator it belongs to.
            final ValueAnimator finalAnimator = animator;

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Buffer reused for the point on each update.
                private float[] pos = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // Checked on every frame, so cancel halts flights on this branch; only this
                    // branch reads the flag.
                    if (cancelled) {
                        finalAnimator.cancel();
                        return;
                    }

                    float value = (float) animation.getAnimatedValue();
                    // The tangent is not needed, so null is passed for it.
                    measure.getPosTan(value, pos, null);
                    view.setX(pos[0]);
                    view.setY(pos[1]);
                }
            });

        }
        return animator;
    }

    /**
     * Uses getX/getY of source and target, each relative to its own parent, so the curve lines up
     * with the coins only when both share the coins' parent.
     */
    private Path getFlightPath() {
        float[] start = new float[2];
        float[] end = new float[2];
        start[0] = sourceView.getX();
        start[1] = sourceView.getY();
        end[0] = targetView.getX();
        end[1] = targetView.getY();
        return buildPath(start, end);
    }

    /**
     * Flights already running on API 21 and up are not referenced here and keep going until they
     * land.
     */
    public void cancel() {
        cancelled = true;
        if (counterAnimator != null) {
            counterAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
