/*
 * Animates a reward from any view: an invisible 25 dp coin marker is centred over the given view
 * inside container, visible copies of it fly in staggered order along a curve to the target icon
 * and are removed, while the counter text counts from startValue to endValue. All positions are
 * screen coordinates less the container's, so source and target can sit anywhere on screen while
 * the coins, children of container, move in its space. The marker is removed when the first flight
 * ends. cancel stops the counter, clears pending launches and raises the flag the pre-API-21
 * flight listener checks.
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
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.feature.luckywheel.util.CoinFormatter;
import com.daltedex.feature.luckywheel.widget.AutoFitTextView;

import java.util.Arrays;

public class CoinFlyAnimator {

    private final Handler handler;

    /**
     * Parent of the marker and the coins, and the origin for every position computed here.
     */
    private ViewGroup container;
    /**
     * Invisible marker made by start; start point of each path and template for each coin.
     */
    private ImageView sourceIcon;
    private ImageView targetIcon;
    private TextView counterText;

    private int duration = 500;
    /**
     * Set by cancel and read only by the pre-API-21 flight listener.
     */
    private boolean cancelled;

    private int coinCount;
    private ValueAnimator counterAnimator;
    private long startValue;
    private long endValue;

    public CoinFlyAnimator(ViewGroup container, ImageView targetIcon, TextView counterText,
                              long startValue, long endValue) {
        this.container = container;
        this.targetIcon = targetIcon;
        this.counterText = counterText;
        this.startValue = startValue;
        this.endValue = endValue;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Quadratic curve with its control point at the start's x and the midpoint y. E.g. start (40,
     * 900) and end (300, 60) give control point (40, 480).
     */
    private Path buildPath(int[] start, int[] end) {
        Path path = new Path();
        path.moveTo(start[0], start[1]);
        path.quadTo(start[0], (start[1] + end[1]) / 2f, end[0], end[1]);
        return path;
    }

    /**
     * view serves only as a position reference; the coins are new views. Equal start and end
     * values skip everything and call onAnimationEnd(null) at once.
     */
    public void start(@NonNull Context context, @NonNull View view, final int count,
                      final Animator.AnimatorListener onCounterEnd) {

        if (startValue == endValue) {
            if (onCounterEnd != null) {
                onCounterEnd.onAnimationEnd(null);
            }
            return;
        }

        coinCount = count;

        // Made before the coins, which take its size, image and position.
        sourceIcon = createSourceIcon(view);

        // Coin i flies i*50 ms after start; all are attached immediately at the marker's place, so
        // later coins wait visibly at the start point.
        for (int i = 0; i < count; i++) {
            final ImageView flyingIcon = createCoin(context, sourceIcon);
            handler.postDelayed(() -> {
                flyAndRemove(flyingIcon);
            }, i * 50);
        }

        startCounter(onCounterEnd);
    }

    /**
     * The coin stays visible, unlike the marker it copies, and gets the marker's x and y before
     * being added to the marker's parent.
     */
    private ImageView createCoin(Context context, ImageView iconSource) {
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(copyLayoutParams(iconSource));
        icon.setImageDrawable(iconSource.getDrawable());
        icon.setX(iconSource.getX());
        icon.setY(iconSource.getY());
        attachToParent(iconSource, icon);
        return icon;
    }

    /**
     * Accepts null; once the marker is detached its parent is null, so repeated calls do nothing.
     */
    private void removeFromParent(ImageView iconSource) {
        if (iconSource == null) {
            return;
        }
        ViewParent viewParent = iconSource.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(iconSource);
            viewParent.requestLayout();
        }
    }

    // Invisible coin centered over the source view, used as the start point of the flight path.
    private ImageView createSourceIcon(View source) {
        // The source's position relative to container, used as x and y inside container.
        int[] location = locationInContainer(source);

        Context context = source.getContext();
        ImageView icon = new ImageView(context);
        // Built from the source's params only to obtain MarginLayoutParams; width and height are
        // then replaced by the coin size.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(source.getLayoutParams());
        // 25 dp converted to pixels, e.g. 75 px at density 3.
        int coinSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                source.getResources().getDisplayMetrics());
        params.width = coinSize;
        params.height = coinSize;
        icon.setImageResource(R.drawable.scene_ic_coin);
        icon.setLayoutParams(params);
        // Invisible so that only the flying copies are seen.
        icon.setVisibility(View.INVISIBLE);
        int width = source.getWidth();
        int height = source.getHeight();
        // Centres the coin over the source: x 40, source width 200 and coin 75 give 40 + 62.5 =
        // 102.5.
        icon.setX(location[0] + (width - coinSize) / 2f);
        icon.setY(location[1] + (height - coinSize) / 2f);
        // Added to container because its x and y are container-relative.
        container.addView(icon);
        return icon;
    }

    /**
     * Constraint params keep their constraint fields; every other type, including the marker's
     * MarginLayoutParams, is reduced to width and height.
     */
    private ViewGroup.LayoutParams copyLayoutParams(ImageView iconSource) {
        ViewGroup.LayoutParams lp = iconSource.getLayoutParams();
        ViewGroup.LayoutParams params;
        if (lp instanceof ConstraintLayout.LayoutParams) {
            params = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) lp);
        } else {
            params = new ViewGroup.LayoutParams(lp);
        }
        return params;
    }

    /**
     * For the marker made in start this parent is container.
     */
    private void attachToParent(ImageView iconSource, ImageView icon) {
        ViewParent parent = iconSource.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(icon);
        }
    }

    /**
     * Each flight takes a fresh path from getFlightPath, so the end point follows the target's
     * position at launch time.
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

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                // The marker leaves with the first coin that lands; removeFromParent ignores later
                // calls.
                removeFromParent(sourceIcon);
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
     * Runs only when counterText is set; without it the listener is never attached, so
     * onCounterEnd is not called. Duration is duration + coinCount*50 ms, e.g. 1000 ms for 10
     * coins.
     */
    private void startCounter(final Animator.AnimatorListener onCounterEnd) {
        if (counterText != null) {
            counterAnimator = ValueAnimator.ofFloat(0f, 1f);
            counterAnimator.setInterpolator(new LinearInterpolator());
            counterAnimator.setDuration(duration + coinCount * 50);
            // A negative delta counts down; at fraction 0.5 from 100 to 600 the text shows 350.
            final long coinsDelta = endValue - startValue;
            counterAnimator.addUpdateListener((ValueAnimator animator) -> {
                long value = (long) ((Float) animator.getAnimatedValue() * coinsDelta + startValue);
                String text = CoinFormatter.format(value);
                if (counterText instanceof AutoFitTextView) {
                    ((AutoFitTextView) counterText).setAutoFitText(text);
                } else {
                    counterText.setText(text);
                }
            });
            // Animator.cancel notifies onAnimationCancel and then onAnimationEnd, so cancel
            // reaches this listener's end callback too.
            if (onCounterEnd != null) {
                counterAnimator.addListener(onCounterEnd);
            }
            counterAnimator.start();
        }
    }

    /**
     * From API 21 an ObjectAnimator moves x and y straight along the path; earlier, a
     * ValueAnimator runs from 0 to the path's length and each update maps that distance to a
     * point.
     */
    private ValueAnimator createFlightAnimator(final View target, final Path path) {

        ValueAnimator flightAnimator;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flightAnimator = ObjectAnimator.ofFloat(target, "x", "y", path);
        } else {
            // Before API 21 the path is followed manually through PathMeasure.
            final PathMeasure measure = new PathMeasure(path, false);

            flightAnimator = ValueAnimator.ofFloat(0, measure.getLength());

            // Alias so the listener can cancel the animator it belongs to.
            final ValueAnimator finalAnimator = flightAnimator;

            flightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private float[] pos = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // Only this branch reads the flag, so cancel halts in-flight coins here on
                    // each frame.
                    if (cancelled) {
                        finalAnimator.cancel();
                        return;
                    }

                    float value = (float) animation.getAnimatedValue();
                    measure.getPosTan(value, pos, null);
                    Log.e("onAnimationUpdate", Arrays.toString(pos) + value);
                    target.setX(pos[0]);
                    target.setY(pos[1]);
                }
            });

        }
        return flightAnimator;
    }

    /**
     * Both ends are measured against container when the flight launches, so a target that moved
     * since start is still reached.
     */
    private Path getFlightPath() {
        int[] start = locationInContainer(sourceIcon);
        int[] end = locationInContainer(targetIcon);
        return buildPath(start, end);
    }

    // A view's screen position less container's, which is what the coins' x and y take.
    private int[] locationInContainer(View view) {
        int[] location = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(location);
        container.getLocationOnScreen(origin);
        // E.g. a view at screen (300, 700) inside a container at (0, 200) gives (300, 500).
        location[0] -= origin[0];
        location[1] -= origin[1];
        return location;
    }

    /**
     * Stops the counter, drops coin launches not yet run and sets the flag for flights below API
     * 21; flights on API 21 and up are not referenced here and keep going.
     */
    public void cancel() {
        cancelled = true;
        if (counterAnimator != null) {
            counterAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
