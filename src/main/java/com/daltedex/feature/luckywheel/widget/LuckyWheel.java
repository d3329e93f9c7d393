/*
 * A spinning prize wheel view. Taps on the go button are throttled to one per second and reach the
 * listener's onGoClick only while no spin is running. The caller then sets a target sector and
 * calls startSpin, which stops the button's pulse, starts the light animation, rotates the content
 * image onto that sector and reports onSpinEnd with the target. Between spins, startPulse runs a
 * beat loop on the go button through a main-looper handler; clearAnimations stops the animations,
 * pending posts and the click subscription.
 */
package com.daltedex.feature.luckywheel.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltedex.feature.luckywheel.R;
import com.daltedex.feature.luckywheel.WheelAnimationListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LuckyWheel extends FrameLayout {
    private static final String TAG = LuckyWheel.class.getSimpleName();

    private static final int DEFAULT_SPEED = 4;
    private static final int DELAY_MILLIS = 400;
    /**
     * Stays 0 until setSpinConfig. While it is 0, setTargetPosition accepts only 0 and
     * calculateAngle divides by zero, giving an infinite angle, so it must be set before a spin.
     */
    private int sectorCount;
    private ImageView goButton;
    private ImageView contentView;
    private ImageView lightView;
    private ImageView edgeView;
    private WheelAnimationListener animationListener;

    private int targetPosition;
    private RotateAnimation rotateAnimation;

    private AnimationDrawable lightAnimation;
    /**
     * Set by startSpin and cleared in the rotation's end callback; it blocks a second spin and go
     * clicks during a spin.
     */
    private boolean spinning = false;

    private ScaleAnimation scaleUp;
    private ScaleAnimation scaleDown;

    private Disposable clickSubscription;
    private Handler handler;
    private boolean pulsing;
    private int pulseCount = 0;

    private int baseDuration;
    private int speedFactor;

    public void setAnimationListener(WheelAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public LuckyWheel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public LuckyWheel(@NonNull Context context) {
        this(context, null);
    }

    public LuckyWheel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.luchy_wheel_layout, this, true);
        // Bound to the main looper so the pulse's delayed posts run on the UI thread and stopPulse
        // can drop them all at once.
        handler = new Handler(Looper.getMainLooper());
        goButton = findViewById(R.id.iv_luck_go);
        contentView = findViewById(R.id.iv_luck_content);
        lightView = findViewById(R.id.iv_light);
        edgeView = findViewById(R.id.iv_edge);
        // throttleFirst passes the first click in each 1000 ms window and drops the rest; the
        // subscription lasts until clearAnimations disposes it.
        clickSubscription = RxView.clicks(goButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(o -> onGoClicked(),
                        Throwable::printStackTrace);

        initAnimations();
        // With these defaults a spin lasts 400 × 4 = 1600 ms.
        baseDuration = DELAY_MILLIS;
        speedFactor = DEFAULT_SPEED;
    }

    private void initAnimations() {

        // The resource must be an animation-list, or this cast throws during construction.
        lightAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.lucky_wheel_light_anim);
        lightView.setBackground(lightAnimation);

        scaleUp = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleUp.setDuration(200);

        scaleDown = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDown.setDuration(200);

        scaleUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (pulsing) {
                    // scaleUp grows the button from 1.0 to 1.2 in 200 ms and its end starts
                    // scaleDown, so one beat takes 400 ms.
                    handler.postDelayed(() -> goButton.startAnimation(scaleDown), 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (pulsing) {
                    pulseCount++;
                    // After every second beat the next scale-up waits 400 ms: two 400 ms beats,
                    // then a 400 ms rest, repeating while pulsing stays true.
                    if (pulseCount == 2) {
                        pulseCount = 0;
                        handler.postDelayed(() -> goButton.startAnimation(scaleUp), 400);
                    } else {
                        handler.postDelayed(() -> goButton.startAnimation(scaleUp), 0);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * sectorCount sets the angle per sector; the spin duration is baseDuration × speedFactor, and
     * the given ranges are not checked.
     */
    public void setSpinConfig(int sectorCount, @IntRange(from = 1) int baseDuration, @IntRange(from = 1) int speedFactor) {
        this.sectorCount = sectorCount;
        this.baseDuration = baseDuration;
        this.speedFactor = speedFactor;
    }

    public void startSpin() {
        if (!spinning) {
            stopPulse();
            startLightAnimation();
            spinning = true;
            // Always rotates from 0, so the landing angle depends only on the target and not on
            // where the previous spin stopped; setFillAfter keeps the content at the end angle.
            rotateAnimation = new RotateAnimation(0, calculateAngle(targetPosition), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(baseDuration * speedFactor);
            rotateAnimation.setInterpolator(new DecelerateInterpolator(2.0f));
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cleared before the callback so the listener can start another spin from
                    // onSpinEnd.
                    spinning = false;
                    if (animationListener != null) {
                        animationListener.onSpinEnd(targetPosition);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    spinning = false;
                    if (animationListener != null) {
                        animationListener.onSpinEnd(targetPosition);
                    }
                }
            });
            contentView.startAnimation(rotateAnimation);
        }
    }

    public void setContentRes(@DrawableRes int res) {
        if (contentView != null) {
            contentView.setImageResource(res);
        }
    }

    public void setLuckGoRes(@DrawableRes int res) {
        if (goButton != null) {
            goButton.setImageResource(res);
        }
    }

    public void setEdgeRes(@DrawableRes int res) {
        if (edgeView != null) {
            edgeView.setImageResource(res);
        }
    }

    /**
     * If the new image is an AnimationDrawable, it replaces the background animation as the one
     * startLightAnimation runs; otherwise the previous one is kept.
     */
    public void setMarqueeRes(@DrawableRes int res) {
        if (lightView != null) {
            lightView.setImageResource(res);
            Drawable drawable = lightView.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                lightAnimation = (AnimationDrawable) drawable;
            }
        }
    }

    private long calculateDuration() {
        // Uses integer arithmetic: with 8 sectors and target 4, 4 × 400 / 8 + 1600 = 1800 ms.
        return targetPosition * DELAY_MILLIS / sectorCount + 1600;
    }

    private float calculateAngle(int target) {
        // 1440 adds four full turns. Example: with 8 sectors and target 3, the angle is 45 × 3 +
        // 1440 = 1575°. With 7 sectors a step is 360 / 7 ≈ 51.4°.
        return 360f / sectorCount * target + 1440;
    }

    public void setTargetPosition(int targetPosition) {
        // Out-of-range values are ignored and the old target stays. A target equal to sectorCount
        // is accepted and gives 1800°, the same final position as 0.
        if (targetPosition >= 0 && targetPosition <= sectorCount) {
            this.targetPosition = targetPosition;
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void stopPulse() {
        pulsing = false;
        // Removes every pending callback on this handler, including a scale-up posted with the 400
        // ms delay, so no beat starts after stopping.
        handler.removeCallbacksAndMessages(null);
        goButton.clearAnimation();
    }

    public void startPulse() {
        pulsing = true;
        goButton.startAnimation(scaleUp);
    }


    private void startLightAnimation() {
        // Does nothing when the animation is already running, so repeated spins do not restart the
        // light frames.
        if (lightAnimation != null && !lightAnimation.isRunning()) {
            lightAnimation.start();
        }
    }

    public void setInteractive(boolean interactive) {
    }

    public void clearAnimations() {
        contentView.clearAnimation();
        // Ends the pulse too, so the go button's end callback posts no next scale.
        stopPulse();
        lightView.clearAnimation();

        if (clickSubscription != null) {
            clickSubscription.dispose();
        }

    }

    private void onGoClicked() {
        // The spinning check drops taps that get through the throttle during a spin.
        if (animationListener != null && !spinning) {
            animationListener.onGoClick();
        }
    }
}
