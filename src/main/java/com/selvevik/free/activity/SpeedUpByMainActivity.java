/*
 * Full-screen "no speed-up needed" page that preloads three ad placements when created. On every
 * resume it plays a Lottie animation and a five-second text countdown. When the countdown reaches
 * zero, it opens the speed-up flow through IntentNavigator and finishes. The stopped flag is set
 * in onStop and cleared when the animation restarts, and it keeps a late countdown from navigating
 * once the page is no longer visible. The "speed up now" button skips the countdown and opens the
 * speed-up flow with a different source.
 */
package com.selvevik.free.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.business.bbase;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.bean.SpeedSource;
import com.selvevik.free.bean.SpeedType;
import com.selvevik.free.utils.ActivityFragmentUtilsKt;
import com.selvevik.free.utils.IntentNavigator;
import com.selvevik.free.utils.MaterialManager;
import com.evrelia.common.ads.AdPlacements;
import com.evrelia.common.UsageEvents;

import java.util.HashMap;

public class SpeedUpByMainActivity extends BaseActivity implements View.OnClickListener {

    private LottieAnimationView speedAnimView;

    private TextView byeTextView;
    private ValueAnimator countdownAnimator;
    /**
     * Cleared at the start of runNoSpeedAnimation and set in onStop; exitAfterCountdown checks it
     * before navigating.
     */
    boolean stopped = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_up_by_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        startBoost();
    }

    /**
     * Sends the literal numbers 1 and 2, while reportLoadingPage uses SpeedSource and SpeedType
     * constants; onResume fires both on every resume.
     */
    private void reportSpeedUpPage() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("source", 1);
        paramMap.put("speedupType", 2);
        bbase.usage().record("PHONEBOOST_SPEEDUP_LOADINGPAGE", paramMap);
    }

    private void reportLoadingPage() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("source", SpeedSource.MYAPP);
        paramMap.put("speedupType", SpeedType.NOT);
        bbase.usage().record("PHONEBOOST_LOADINGPAGE", paramMap);
    }

    private void initViews() {
        speedAnimView = findViewById(R.id.lav_speed);
        byeTextView = findViewById(R.id.tv_no_speed_bye);
        findViewById(R.id.tv_speed_up_now).setOnClickListener(this);
    }

    private void startBoost() {
        requestBoostTasks();
    }

    /**
     * Asks MaterialManager to preload the boost feeds, interstitial and result placements once per
     * onCreate; nothing in this class waits on them.
     */
    private void requestBoostTasks() {
        MaterialManager.getInstance().preloadMaterial(
                AdPlacements.Companion.getBoostFeedsPlacement());
        MaterialManager.getInstance().preloadMaterial(
                AdPlacements.Companion.getBoostInterstitialPlacement());
        MaterialManager.getInstance().preloadMaterial(
                AdPlacements.Companion.getBoostResultPlacement());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, coming back to the page restarts the countdown from 5 and
        // reports both page events again.
        startNoSpeedAnimation();
        reportSpeedUpPage();
        reportLoadingPage();
    }

    private void startNoSpeedAnimation() {
        runNoSpeedAnimation();
    }

    private void runNoSpeedAnimation() {
        stopped = false;
        byeTextView.setVisibility(View.VISIBLE);
        // The animator and its update listener are created only once, so later resumes restart the
        // same animator instead of adding more listeners.
        if (countdownAnimator == null) {
            // Counts down from 5 to 0 seconds, then leaves the page
            countdownAnimator = ValueAnimator.ofInt(5, 0);
            countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Skips UI updates and navigation once the activity is going away.
                    if (ActivityFragmentUtilsKt.isDestroying(SpeedUpByMainActivity.this)) {
                        return;
                    }
                    int value = (int) animation.getAnimatedValue();
                    // The format string receives the current whole second, counting 5, 4, and so
                    // on down to 0.
                    String text = getString(R.string.no_speed_byebye, value);
                    byeTextView.setText(text);
                    // IntEvaluator truncates, so an interpolated fraction of 0.9 gives (int)(5 -
                    // 4.5) = 0; the exit starts on the first update that shows 0.
                    if (value == 0) {
                        exitAfterCountdown();
                    }
                }
            });
            countdownAnimator.setDuration(5000);
            countdownAnimator.setRepeatCount(0);
        }
        countdownAnimator.start();

        // The attached listener's callbacks are empty, so leaving the page depends only on
        // countdownAnimator, not on this animation ending.
        speedAnimView.setAnimation("lottie_anim_no_speed.json");
        speedAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        speedAnimView.setRepeatCount(0);
        speedAnimView.playAnimation();
    }

    private void exitAfterCountdown() {
        // Blocks navigation after onStop, or while the activity is already finishing.
        if (stopped || ActivityFragmentUtilsKt.isDestroying(this)) {
            return;
        }
        // finish() follows so this page is not left on the back stack behind the speed-up page.
        IntentNavigator.openSpeedUp(this, 3, 1, SpeedSource.MYAPP);
        finish();
    }


    @Override
    protected void onStop() {
        // The flag is set before the cancels, so any callback that reaches exitAfterCountdown
        // afterwards returns early.
        stopped = true;
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }
        if (speedAnimView != null) {
            speedAnimView.cancelAnimation();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_speed_up_now:
                // Cancelled first so the countdown cannot also reach exitAfterCountdown after this
                // manual exit.
                if (countdownAnimator != null) {
                    countdownAnimator.cancel();
                }
                UsageEvents.INSTANCE.recordDailyOnce("MYAPP_PHONEBOOST_CLOSE_SPEEDUP");
                IntentNavigator.openSpeedUp(SpeedUpByMainActivity.this, 1, 5, SpeedSource.SPEEDUP_CLOSE);
                finish();
                break;
        }
    }
}
