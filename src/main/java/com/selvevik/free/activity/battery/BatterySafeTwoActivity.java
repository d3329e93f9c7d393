/*
 * Shows the battery result screen: a frame-animated sign and a random tip appear at once, and then
 * two embedded ad placements drive a chain of panel animations. When the first ad succeeds, panel
 * one slides up and the speed-up summary is lifted. When it fails, or when the close button is
 * tapped, the second ad is requested, and either outcome of that request slides panel one away,
 * then brings in the panel-two background and then panel two. adOneRequested and adTwoRequested
 * let each request run once, panelOneShown tells whether the summary was already lifted, and
 * resultStage picks which back event is recorded.
 */
package com.selvevik.free.activity.battery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.BBaseHadesView;
import com.daltedex.business.func.hades.BBaseTemplate;
import com.daltedex.business.func.hades.HadesManager;
import com.daltedex.feature.luckywheel.CoinLimits;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.activity.BaseActivity;
import com.selvevik.free.bean.BackType;
import com.selvevik.free.bean.SpeedSource;
import com.selvevik.free.utils.ActivityFragmentUtilsKt;
import com.selvevik.free.utils.HomeKeyHelper;
import com.selvevik.free.utils.IntentNavigator;
import com.selvevik.free.utils.MaterialManager;
import com.selvevik.free.utils.StatusBarTint;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.evrelia.common.ads.AdPlacements;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BatterySafeTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key the scan page uses to pass its launch source in.
     */
    public static final String EXTRA_SOURCE = "source";

    private BBaseHadesView adView;
    private BBaseHadesView secondAdView;
    private TextView speedResultTips;
    private View tipsGuide;
    private View speedUpResult, resultPanelOne, resultPanelTwo, resultPanelTwoBg;
    private ImageView signImage;
    private String source;
    /**
     * 0 until the first ad request runs, 1 during the first result stage and 2 once the second ad
     * has been requested; 0 and 1 both record the page-one back event.
     */
    private int resultStage = 0;
    /**
     * Set when panel one's slide-in starts, not when it ends; showSpeedUpPanel reads it so the
     * summary is not lifted twice.
     */
    private boolean panelOneShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_page_two);
        StatusBarTint.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_bg_battery), 0);
        initViews();
        showContent();
        // Runs after showContent, which only posts the ad request, so the stage stays 0 until that
        // post runs.
        resultStage = 0;
    }

    private void initViews() {
        signImage = findViewById(R.id.iv_sign);
        adView = findViewById(com.daltedex.business.R.id.ad_view);
        secondAdView = findViewById(R.id.ad_view_1);
        resultPanelTwoBg = findViewById(R.id.l_result_2_bg);
        resultPanelOne = findViewById(R.id.l_result_1);
        resultPanelTwo = findViewById(R.id.l_result_2);
        tipsGuide = findViewById(R.id.tips_guide);
        speedUpResult = findViewById(R.id.ll_speed_up_result);
        speedResultTips = findViewById(R.id.tv_speed_result_tips);
        findViewById(R.id.tv_result_close).setOnClickListener(this);
        findViewById(R.id.tv_speed_result_lucky_go).setOnClickListener(this);
        findViewById(R.id.tv_result_speed_go).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }


    private void showContent() {
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        Random random = new Random();
        // nextInt(10) gives 0 to 9, so the tip number falls between 20 and 29.
        int tips = random.nextInt(10) + 20;
        speedResultTips.setText(getString(R.string.battery_tips, tips));


        // The background has to be the animation drawable first, because startSignAnimation only
        // acts on an AnimationDrawable.
        signImage.setBackgroundResource(R.drawable.anim_battery_safe_sign);
        startSignAnimation();
        scheduleAdOne();

        recordResultPage1(source);
    }

    private void startSignAnimation() {
        Drawable drawable = signImage.getBackground();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private void stopSignAnimation() {
        Drawable drawable = signImage.getBackground();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    @Override
    public void onBackPressed() {
        recordBackEvent(BackType.H_BACK);
        super.onBackPressed();
    }

    private void scheduleAdOne() {
        // Resets both once-only flags before the first request.
        adOneRequested = false;
        adTwoRequested = false;
        // Posted so the request runs only after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadFirstAd();
            }
        });
    }

    private boolean adOneRequested = false;

    private void loadFirstAd() {
        if (ActivityFragmentUtilsKt.isDestroying(this)) return;
        // Once-only: a repeat call returns without making a second request.
        if (adOneRequested) return;
        adOneRequested = true;
        resultStage = 1;

        MaterialManager.getInstance().showEmbeddedMaterial(AdPlacements.placements.getBatteryResultAd1(), adView, BBaseTemplate.full_v7_with_large_icon,
                new HadesManager.OnEmbeddedMaterialFetchCallback() {
                    @Override
                    public void onFailed() {
                        // With no first ad, the page goes straight to the second placement and
                        // skips panel one.
                        loadSecondAd();
                    }

                    @Override
                    public void onSuccess(IEmbeddedMaterial material) {
                        // Panel work is posted to the view thread through the decor view.
                        postToDecorView(new Runnable() {
                            @Override
                            public void run() {
                                showResultPanelOne();
                            }
                        });
                    }
                });
    }

    private void postToDecorView(Runnable runnable) {
        getWindow().getDecorView().post(runnable);
    }

    private void showResultPanelOne() {
        if (ActivityFragmentUtilsKt.isDestroying(this)) return;
        resultPanelOne.setAlpha(0.0f);
        resultPanelOne.setVisibility(View.VISIBLE);
        // Before layout the panel's height is 0, so the distance from the tips guide's bottom to
        // the screen bottom is used as the start offset. Example: a 1920 px screen with the guide
        // ending at 600 px gives 1320 px.
        int height = resultPanelOne.getHeight();
        if (height == 0) {
            WindowManager wm = getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels - tipsGuide.getBottom();
        }
        // Lifts the summary so its bottom meets the tips guide's top. Example: a bottom at 800 px
        // and a top at 500 px give a 300 px rise.
        int step = speedUpResult.getBottom() - tipsGuide.getTop();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(speedUpResult, "translationY", 0, -step);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(resultPanelOne, "translationY", height, 0);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(resultPanelOne, "alpha", 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        // All three run together for 1000 ms after a 100 ms delay: the summary rises while panel
        // one slides up from below and fades in.
        set.playTogether(oa1, oa3, oa2);
        set.setStartDelay(100);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        set.start();
        panelOneShown = true;


    }

    private boolean adTwoRequested = false;

    private void loadSecondAd() {
        // Reached both from the first ad's failure and from the close button; the flag lets only
        // the first of these request the ad.
        if (ActivityFragmentUtilsKt.isDestroying(this) || adTwoRequested) return;
        adTwoRequested = true;
        // From here on, back events count as page two.
        resultStage = 2;
        MaterialManager.getInstance().showEmbeddedMaterial(AdPlacements.placements.getBatteryResultAd2(), secondAdView, BBaseTemplate.full_v7_with_large_icon,
                new HadesManager.OnEmbeddedMaterialFetchCallback() {
                    @Override
                    public void onFailed() {
                        // Panel two follows whether or not the second ad loads.
                        hideResultPanelOne();
                    }

                    @Override
                    public void onSuccess(IEmbeddedMaterial material) {
                        postToDecorView(new Runnable() {
                            @Override
                            public void run() {
                                hideResultPanelOne();
                            }
                        });
                    }
                });
    }

    private void hideResultPanelOne() {
        if (ActivityFragmentUtilsKt.isDestroying(this)) return;
        // Panel one slides down by its own height, or by the screen fallback, while it fades out;
        // the speed-up panel is shown only once that ends.
        int height = resultPanelOne.getHeight();
        if (height == 0) {
            WindowManager wm = getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels - tipsGuide.getBottom();
        }
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(resultPanelOne, "translationY", 0, height);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(resultPanelOne, "alpha", 0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(oa2, oa1);
        set.setStartDelay(100);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showSpeedUpPanel();
            }
        });
        set.start();
    }


    private void showSpeedUpPanel() {
        if (ActivityFragmentUtilsKt.isDestroying(this)) return;
        // The same lift as in showResultPanelOne, needed here when the first ad failed and panel
        // one never appeared.
        int step = speedUpResult.getBottom() - tipsGuide.getTop();
        ObjectAnimator sa1 = ObjectAnimator.ofFloat(speedUpResult, "translationY", 0, -step);
        // The speed-up result was already moved up if the first panel was shown
        if (!panelOneShown) {
            sa1.start();
        }
        // Taken out of the layout after its slide-out so it no longer takes up space.
        resultPanelOne.setVisibility(View.GONE);
        resultPanelTwoBg.setAlpha(0.0f);
        resultPanelTwoBg.setVisibility(View.VISIBLE);
        // Same height fallback as for panel one, applied to the panel-two background.
        int height = resultPanelTwoBg.getHeight();
        if (height == 0) {
            WindowManager wm = getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels - tipsGuide.getBottom();
        }
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(resultPanelTwoBg, "translationY", height, 0);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(resultPanelTwoBg, "alpha", 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(oa3, oa2);
        set.setStartDelay(100);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Panel two starts only after its background has settled.
                showResultPanelTwo();
            }
        });
        set.start();


    }

    private void showResultPanelTwo() {
        if (ActivityFragmentUtilsKt.isDestroying(this)) return;
        resultPanelTwo.setAlpha(0.0f);
        resultPanelTwo.setVisibility(View.VISIBLE);
        int height = resultPanelTwo.getHeight();
        if (height == 0) {
            WindowManager wm = getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels - tipsGuide.getBottom();
        }

        ObjectAnimator oa1 = ObjectAnimator.ofFloat(resultPanelTwo, "translationY", height, 0);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(resultPanelTwo, "alpha", 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(800);
        set.playTogether(oa2, oa1);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The page-two view is recorded only once panel two has fully appeared.
                recordResultPage2(source);
            }
        });
        set.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the sign's frame animation before the page goes away.
        stopSignAnimation();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Home-key listening runs from each resume until onStop.
        watchHomeKey();
    }

    boolean homePressed = false;

    @Override
    protected void onStop() {
        super.onStop();
        HomeKeyHelper.unregisterHomeKeyListener(this);
    }

    private void watchHomeKey() {
        homePressed = false;
        HomeKeyHelper.registerHomeKeyListener(this, new HomeKeyHelper.HomeKeyCallback() {
            @Override
            public void onHomeKey() {
                homePressed = true;
                // Recorded with the current stage before the page closes.
                recordBackEvent(BackType.HOME);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_result_close:
                // Close asks for the second ad, which then leads on to panel two; later taps do
                // nothing because of the once-only flag.
                loadSecondAd();
                break;
            case R.id.tv_result_speed_go:
                // Opens the speed-up flow tagged with the battery-result source, without finishing
                // this page.
                IntentNavigator.openSpeedUp(this, 1, 3, SpeedSource.BATTERY_RESULT);
                break;
            case R.id.tv_speed_result_lucky_go:
                CoinLimits.getInstance().openLuckyWheel(this, "battery");
                break;
            case R.id.iv_back:
                // The on-screen back arrow is recorded as S_BACK, while the hardware back key is
                // recorded as H_BACK in onBackPressed.
                recordBackEvent(BackType.S_BACK);
                finish();
                break;
        }
    }

    private void recordBackEvent(BackType type) {
        Map<String, String> params = new HashMap<>();
        params.put("backType", type.toString());
        params.put("source", source);
        // Stages 0 and 1 map to the page-one back event and stage 2 to the page-two event.
        bbase.usage().record(resultStage <= 1 ? "BATTERY_RESULTPAGE1_BACK" : "BATTERY_RESULTPAGE2_BACK", params);
    }

    private void recordResultPage2(String source) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        bbase.usage().record("BATTERY_RESULTPAGE2", params);
    }

    private void recordResultPage1(String source) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        bbase.usage().record("BATTERY_RESULTPAGE1", params);
    }
}
