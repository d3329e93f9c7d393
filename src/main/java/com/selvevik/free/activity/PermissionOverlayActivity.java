/*
 * Plays a looping hand animation that shows a switch being turned on, over a layout whose root
 * closes the activity when tapped, and records a usage event on creation. Two ObjectAnimators on
 * the finger's translationX chain through listeners. The forward slide ends by checking the
 * switch, then after 800 ms on the shared Handler the switch is reset and the return slide starts.
 * The end of the return slide restarts the forward slide after a 500 ms delay. onDestroy breaks
 * the loop by cancelling both animators, dropping the return animator's listeners and clearing the
 * handler's queue.
 */
package com.selvevik.free.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.utils.DensityUtils;
import com.evrelia.common.UsageEvents;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.anko.Sdk25PropertiesKt;

public final class PermissionOverlayActivity extends AppCompatActivity {
    private ImageView fingerImage;
    private ImageView switchImage;
    private ObjectAnimator fingerAnimator;
    private ObjectAnimator revertAnimator;
    /**
     * A raw map from Integer view id to View, created lazily by findCachedView.
     */
    private HashMap viewCache;
    /**
     * Created at field initialisation, when the activity is built on the main thread, so its
     * posted runnables run there.
     */
    private Handler handler = new Handler();

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_permission_overlay);
        UsageEvents.INSTANCE.recordEvent("MYAPP_ADVANCEDPROTECT_USAGEACCESS");
        this.fingerImage = this.findViewById(R.id.iv_finger);
        this.switchImage = this.findViewById(R.id.iv_switch);
        // A tap anywhere on the root closes the overlay.
        this.findCachedView(R.id.cl_root).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                PermissionOverlayActivity.this.finish();
            }
        });
        this.startFingerAnimation();
    }

    // Loops the finger: slide right, flip the switch on, reset it, slide back, repeat
    private final void startFingerAnimation() {
        // The slide distance is 14 dp converted to pixels. The 1.0F factor leaves the value
        // unchanged.
        float distance = 1.0F * DensityUtils.dpToPx((float)14);
        this.fingerAnimator = ObjectAnimator.ofFloat(this.fingerImage, "translationX", new float[]{0.0F, distance});
        ObjectAnimator animator = this.fingerAnimator;
        if(animator != null) {
            animator.addListener(new Animator.AnimatorListener() {
                public void onAnimationRepeat(@Nullable Animator animation) {
                }

                public void onAnimationEnd(@Nullable Animator animation) {
                    ImageView switcher = PermissionOverlayActivity.this.switchImage;
                    if(switcher != null) {
                        Sdk25PropertiesKt.setImageResource(switcher, R.mipmap.permission_check);
                    }

                    // Holds the checked switch for 800 ms before resetting it and sliding back.
                    PermissionOverlayActivity.this.handler.postDelayed(new Runnable() {
                        public final void run() {
                            ImageView switcher = PermissionOverlayActivity.this.switchImage;
                            if(switcher != null) {
                                Sdk25PropertiesKt.setImageResource(switcher, R.mipmap.permission_uncheck);
                            }

                            ObjectAnimator revert = PermissionOverlayActivity.this.revertAnimator;
                            if(revert != null) {
                                revert.start();
                            }

                        }
                    }, 800L);
                }

                public void onAnimationCancel(@Nullable Animator animation) {
                }

                public void onAnimationStart(@Nullable Animator animation) {
                }
            });
        }

        animator = this.fingerAnimator;
        if(animator != null) {
            // The forward slide lasts 600 ms.
            animator.setDuration(600L);
        }

        // The return slide mirrors the forward one, going from distance back to 0.
        this.revertAnimator = ObjectAnimator.ofFloat(this.fingerImage, "translationX", new float[]{distance, 0.0F});
        animator = this.revertAnimator;
        if(animator != null) {
            animator.addListener(new Animator.AnimatorListener() {
                public void onAnimationRepeat(@Nullable Animator animation) {
                }

                public void onAnimationEnd(@Nullable Animator animation) {
                    ObjectAnimator finger = PermissionOverlayActivity.this.fingerAnimator;
                    if(finger != null) {
                        // Only loops after the first get the 500 ms start delay. The first start
                        // below has none.
                        finger.setStartDelay(500L);
                    }

                    finger = PermissionOverlayActivity.this.fingerAnimator;
                    if(finger != null) {
                        finger.start();
                    }

                }

                public void onAnimationCancel(@Nullable Animator animation) {
                }

                public void onAnimationStart(@Nullable Animator animation) {
                }
            });
        }

        animator = this.revertAnimator;
        if(animator != null) {
            // The return waits 300 ms and then moves for 200 ms, so each later cycle takes about
            // 600 + 800 + 300 + 200 + 500 = 2400 ms.
            animator.setStartDelay(300L);
        }

        animator = this.revertAnimator;
        if(animator != null) {
            animator.setDuration(200L);
        }

        animator = this.fingerAnimator;
        if(animator != null) {
            animator.start();
        }

    }

    private final void stopFingerAnimation() {
        ObjectAnimator animator = this.fingerAnimator;
        if(animator != null) {
            // Cancelling a running animator also fires its onAnimationEnd, which posts the delayed
            // reset. The handler queue is therefore cleared last.
            animator.cancel();
        }

        animator = this.revertAnimator;
        if(animator != null) {
            // Without its listener, cancelling the revert does not start the finger again.
            animator.removeAllListeners();
            animator.cancel();
        }

        // A null token removes every pending callback, including one the cancel above may have
        // just posted.
        this.handler.removeCallbacksAndMessages(null);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stopping here keeps the loop from restarting after the activity is gone.
        this.stopFingerAnimation();
    }

    // Looks a view up by id once and caches it
    public View findCachedView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A missing id, or a stored null from an earlier failed lookup, triggers a new
        // findViewById.
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Empties the cache so the next lookup queries the view tree again. The map itself is kept.
     */
    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
