/*
 * Shows the result page after a phone speed-up and drives an ad-gated chain of panel animations.
 * The intent's flag picks the sign image and tip text. A cached popup comes first; closing or
 * skipping it requests the main embedded ad, and success slides panel one in. A main-ad failure or
 * a close tap requests the alternate ad, and either outcome slides panel one out, then the
 * background, then panel two in. The two request flags stop each ad request from repeating, and
 * adStage tells back events which result page was showing.
 */
package com.selvevik.free.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.selvevik.free.activity.battery.BatteryNotifier;
import com.selvevik.free.bean.BatterySource;
import com.selvevik.free.bean.SpeedType;
import com.selvevik.free.utils.ActivityFragmentUtilsKt;
import com.selvevik.free.utils.HomeKeyHelper;
import com.selvevik.free.utils.MaterialManager;
import com.selvevik.free.utils.StatusBarTint;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.OnMaterialCloseListener;
import com.evrelia.common.ads.AdPlacements;

import java.util.HashMap;
import java.util.Random;

/**
 * Boost Page
 */
public class SpeedUpTwoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Int extra that selects the result state: 1 (the default) is speed-up finished, 2 shows the
     * animated sign, 3 shows the no-speed-up sign; any other value keeps the default image and
     * leaves the tip text as laid out.
     */
    public static final String FLAG_KEY = "flag";
    public static final String SOURCE_KEY = "source";
    public static final String SOURCE_NEW_KEY = "source_new";
    /**
     * String extra with the amount shown in the tip text and parsed into memoryValue; it is read
     * only when flag is 1.
     */
    public static final String PARAM_KEY = "key_param";

    private ImageView signImage;
    private BBaseHadesView adViewMain;
    private BBaseHadesView adViewAlt;

    private View resultPanelOne;
    private View resultPanelTwo;
    private View resultPanelBg;

    private View speedUpResult;
    private View tipsGuide;

    private TextView resultTipsText;
    private int flag;
    private int source;
    /**
     * String source sent with the two result-page events, while the int source goes with all other
     * events.
     */
    private String sourceNew;

    private String param;
    /**
     * 0 before any embedded ad request, 1 once the main ad is requested, 2 once the alternate ad
     * is requested; recordBackClick reports page one for any value up to 1.
     */
    private int adStage = 0;

    /**
     * Set as soon as panel one's entrance starts, so animateResultTwoIn knows speedUpResult has
     * already been lifted.
     */
    private boolean resultOneShown = false;
    /**
     * Both flags are cleared by loadMainAd and each is set once its ad request goes out.
     */
    private boolean mainAdRequested = false;
    private boolean altAdRequested = false;
    /**
     * Set by the home-key callback and cleared on every onResume.
     */
    boolean returnedFromHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_up_two);
        StatusBarTint.setStatusBarColor(this, ContextCompat.getColor(this, R.color.no_speed_bg), 0);
        initViews();
        // initViews must run first, because applyResultState writes into signImage and
        // resultTipsText.
        readIntentExtras();
        adStage = 0;
    }

    private void initViews() {
        signImage = findViewById(R.id.iv_sign);
        // This view's id comes from the ad library's R class, not the app's own.
        adViewMain = findViewById(com.daltedex.business.R.id.ad_view);
        adViewAlt = findViewById(R.id.ad_view_1);

        resultPanelBg = findViewById(R.id.l_result_2_bg);
        resultPanelOne = findViewById(R.id.l_result_1);
        resultPanelTwo = findViewById(R.id.l_result_2);

        tipsGuide = findViewById(R.id.tips_guide);
        speedUpResult = findViewById(R.id.ll_speed_up_result);
        resultTipsText = findViewById(R.id.tv_speed_result_tips);

        findViewById(R.id.tv_result_close).setOnClickListener(this);
        findViewById(R.id.tv_speed_result_lucky_go).setOnClickListener(this);
        findViewById(R.id.tv_result_battery).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void readIntentExtras() {
        flag = getIntent().getIntExtra(FLAG_KEY, 1);
        source = getIntent().getIntExtra(SOURCE_KEY, 1);
        sourceNew = getIntent().getStringExtra(SOURCE_NEW_KEY);
        bbase.log("source:" + source);
        // applyResultState sets param before recordSpeedUpFinish parses it; for flags other than
        // 1, param stays null and parses to 0.
        applyResultState(flag);
        recordSpeedUpFinish(flag);
        loadMainAd();
    }

    private void applyResultState(int flag) {
        int signRes = R.mipmap.ic_has_speed_up;
        // The default image covers flag 1 and unknown flags; flag 2 gets an animation drawable,
        // which is started just below.
        if (flag == 3) {
            signRes = R.mipmap.ic_no_speed_sign;
        } else if (flag == 2) {
            signRes = R.drawable.anim_just_speed_sign;
        }
        signImage.setBackgroundResource(signRes);
        if (flag == 2) {
            startSignAnimation();
        }

        if (flag == 1) {

            param = getIntent().getStringExtra(PARAM_KEY);
            if (TextUtils.isEmpty(param)) {
                // nextInt(100) gives 0 to 99, so the shown value falls between 100 and 199; a draw
                // of 42 gives "142".
                param = ((new Random().nextInt(100) + 100)) + "";
            }

            try {
                // The string resource formats param into the text; if formatting throws, the plain
                // just_speed text is shown instead.
                resultTipsText.setText(getString(R.string.has_speeded_up, param));
            } catch (Exception e) {
                e.printStackTrace();
                resultTipsText.setText(R.string.just_speed);
            }
        } else if (flag == 3) {
            resultTipsText.setText(R.string.no_speed_up);
        } else if (flag == 2) {
            resultTipsText.setText(R.string.just_speed);
        }
    }

    private void startSignAnimation() {
        Drawable drawable = signImage.getBackground();
        // Only an AnimationDrawable background is started; any other background is left alone.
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
        // backType 1 is recorded before the default handling finishes the activity.
        recordBackClick(1);
        super.onBackPressed();
    }

    private void loadMainAd() {
        // Clearing both guards lets a fresh chain request each ad once.
        mainAdRequested = false;
        altAdRequested = false;

        // The main ad is requested when the popup is skipped or closed; onShow does nothing, so a
        // shown popup delays the main ad until it is closed.
        MaterialManager.getInstance().showCachedPopup(AdPlacements.INSTANCE.getResultPopupPlacement(),
                new MaterialManager.PopupCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSkip() {
                        showMainAd();
                    }
                }, null, new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
                showMainAd();
            }
        });
    }

    private void showMainAd() {
        // Ad callbacks can arrive after the activity starts finishing, so the chain stops there.
        if (ActivityFragmentUtilsKt.isDestroying(this))
            return;
        // Both the skip and the close callbacks can reach this point; only the first continues.
        if (mainAdRequested)
            return;
        // The first-result event is recorded once per chain, before the request and whatever its
        // outcome.
        recordFirstResult(flag);
        mainAdRequested = true;
        adStage = 1;
        MaterialManager.getInstance().showEmbeddedMaterial(AdPlacements.INSTANCE.getResultFirstPlacement(),
                adViewMain, BBaseTemplate.full_v7_with_large_icon, new HadesManager.OnEmbeddedMaterialFetchCallback() {
                    @Override
                    public void onFailed() {
                        // On failure the chain skips panel one and goes straight to the alternate
                        // ad.
                        loadAltAd();
                    }

                    @Override
                    public void onSuccess(IEmbeddedMaterial material) {
                        // View.post runs the entrance animation on the UI thread.
                        postOnDecorView(new Runnable() {
                            @Override
                            public void run() {
                                animateResultOneIn();
                            }
                        });
                    }
                });
    }

    private void postOnDecorView(Runnable runnable) {
        getWindow().getDecorView().post(runnable);
    }

    private void animateResultOneIn() {
        // Once the panel-two chain has started (close tapped or main ad failed), a main ad that
        // loads late no longer brings panel one back.
        if (ActivityFragmentUtilsKt.isDestroying(this) || altAdRequested)
            return;
        // Alpha is zeroed before the panel becomes visible, so it never flashes at full opacity.
        resultPanelOne.setAlpha(0);
        resultPanelOne.setVisibility(View.VISIBLE);

        // Slide distance is the panel's height; before it is measured the height is 0, so the
        // screen height minus tipsGuide's bottom is used instead. For example, 1920 minus 600
        // makes the panel start 1320 px below its resting place.
        int delta = resultPanelOne.getHeight();
        if (delta == 0) {
            WindowManager wm = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            delta = displayMetrics.heightPixels - tipsGuide.getBottom();
        }
        // Lift that brings speedUpResult's bottom up to tipsGuide's top; a bottom of 900 and a top
        // of 700 lift it by 200 px.
        int step = speedUpResult.getBottom() - tipsGuide.getTop();

        ObjectAnimator liftAnimator = ObjectAnimator.ofFloat(speedUpResult, "translationY",
                0, -step);
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(resultPanelOne, "translationY",
                delta, 0);
        // With a single value, the animator runs from the current alpha, which was set to 0 above,
        // up to 1.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(resultPanelOne, "alpha",
                1);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(liftAnimator, alphaAnimator, slideAnimator);
        set.setStartDelay(100);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        set.start();

        // Set when the animation starts, not when it ends, so a close tap during the animation
        // still avoids a second lift.
        resultOneShown = true;
    }

    private void loadAltAd() {
        if (ActivityFragmentUtilsKt.isDestroying(this))
            return;

        // The close button and a main-ad failure can both call this; only the first call requests
        // the ad.
        if (altAdRequested)
            return;

        // Setting this also blocks a late main-ad success from bringing panel one back, because
        // animateResultOneIn checks it.
        altAdRequested = true;
        adStage = 2;
        MaterialManager.getInstance().showEmbeddedMaterial(AdPlacements.INSTANCE.getResultSecondPlacement(),
                adViewAlt, BBaseTemplate.full_v7_with_large_icon, new HadesManager.OnEmbeddedMaterialFetchCallback() {
                    @Override
                    public void onFailed() {
                        // Either outcome continues the chain; the alternate ad only changes what
                        // adViewAlt shows.
                        animateResultOneOut();
                    }

                    @Override
                    public void onSuccess(IEmbeddedMaterial material) {
                        postOnDecorView(new Runnable() {
                            @Override
                            public void run() {
                                animateResultOneOut();
                            }
                        });
                    }
                });
    }

    private void animateResultOneOut() {
        if (ActivityFragmentUtilsKt.isDestroying(this))
            return;

        // Same distance fallback as the entrance; the panel drops by delta while fading to 0 over
        // 300 ms.
        int delta = resultPanelOne.getHeight();
        if (delta == 0) {
            WindowManager wm = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            delta = displayMetrics.heightPixels - tipsGuide.getBottom();

        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(resultPanelOne, "translationY",
                0, delta);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(resultPanelOne, "alpha",
                0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(alphaAnimator, animator);
        set.setStartDelay(100);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The background enters only after panel one has finished leaving.
                animateResultTwoIn();
            }
        });
        set.start();
    }

    private void animateResultTwoIn() {
        if (ActivityFragmentUtilsKt.isDestroying(this))
            return;

        // Same lift distance as in animateResultOneIn.
        int step = speedUpResult.getBottom() - tipsGuide.getTop();
        final ObjectAnimator liftAnimator = ObjectAnimator.ofFloat(speedUpResult, "translationY",
                0, -step);

        // If panel one never entered (main ad failed, or close was tapped first), speedUpResult
        // has not been lifted yet, so it is lifted here with ObjectAnimator's default 300 ms
        // duration.
        if (!resultOneShown)
            liftAnimator.start();

        // GONE also removes panel one from layout, so it takes no space under the panels that
        // follow.
        resultPanelOne.setVisibility(View.GONE);

        resultPanelBg.setAlpha(0);
        resultPanelBg.setVisibility(View.VISIBLE);

        // Same fallback distance rule, here measured on the background panel.
        int delta = resultPanelBg.getHeight();
        if (delta == 0) {
            WindowManager wm = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            delta = displayMetrics.heightPixels - tipsGuide.getBottom();
        }
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(resultPanelBg, "translationY",
                delta, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(resultPanelBg, "alpha",
                1);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(alphaAnimator, slideAnimator);
        set.setStartDelay(100);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Panel two follows only after the background has finished its slide.
                animateResultThreeIn();
            }
        });

        set.start();
    }

    private void animateResultThreeIn() {
        if (ActivityFragmentUtilsKt.isDestroying(this))
            return;
        resultPanelTwo.setAlpha(0);
        resultPanelTwo.setVisibility(View.VISIBLE);

        int delta = resultPanelTwo.getHeight();
        if (delta == 0) {
            WindowManager wm = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            delta = displayMetrics.heightPixels - tipsGuide.getBottom();
        }
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(resultPanelTwo, "translationY",
                delta, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(resultPanelTwo, "alpha",
                1);

        AnimatorSet set = new AnimatorSet();
        // There is no start delay here, unlike the earlier steps; the panel rises over 800 ms.
        set.setDuration(800);
        set.playTogether(alphaAnimator, slideAnimator);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The second-result event fires only when the whole chain completes; an early
                // return on a destroying activity skips it.
                recordSecondResult(flag);
            }
        });
        set.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the sign animation if it is still running.
        stopSignAnimation();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered on every resume and removed in onStop, so home presses are
        // counted only while the page is in front.
        watchHomeKey();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HomeKeyHelper.unregisterHomeKeyListener(this);
    }

    private void watchHomeKey() {
        returnedFromHome = false;
        HomeKeyHelper.registerHomeKeyListener(this, new HomeKeyHelper.HomeKeyCallback() {
            @Override
            public void onHomeKey() {
                returnedFromHome = true;
                // backType 2 marks the home key.
                recordBackClick(2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_result_close:
                // The first tap starts the alternate-ad chain; later taps request nothing, but
                // each one is still recorded.
                loadAltAd();
                recordCloseClick(flag);
                break;
            case R.id.tv_speed_result_lucky_go:
                recordLuckyWheelClose(flag);
                // The "speed_up" tag is passed to CoinLimits' show call.
                CoinLimits.getInstance().show(this, "speed_up");
                break;
            case R.id.tv_result_battery:
                BatteryNotifier.startBatterySafeActivity(this, BatterySource.BOOST_RESULT);
                break;
            case R.id.iv_back:
                recordBackClick(3);
                // finish() does not go through onBackPressed, so this path records only backType
                // 3.
                finish();
                break;
            default:
                break;
        }
    }

    // flag 2 reports as type 3 and flag 3 as type 2
    private Object getSpeedUpType() {
        // Unknown flags report type 1; the int is returned boxed as an Object for the event map.
        int speedType = 1;
        switch (flag) {
            case 1:
                speedType = 1;
                break;
            case 2:
                speedType = 3;
                break;
            case 3:
                speedType = 2;
                break;
        }
        return speedType;
    }

    /**
     * backType: 1 system back, 2 home key, 3 back icon.
     */
    private void recordBackClick(int backType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", this.source);
        map.put("backType", backType);
        map.put("speedupType", getSpeedUpType());
        // A stage of 0 or 1 means the alternate ad was never requested, so the event is filed
        // under page one.
        bbase.usage().record(adStage <= 1 ? "PHONEBOOST_RESULTPAGE1_BACK" : "PHONEBOOST_RESULTPAGE2_BACK", map);
    }

    private void recordFirstResult(int flag) {
        HashMap<String, Object> map = new HashMap<>();
        // getStringExtra returns null when the extra is absent, so source can be null here.
        map.put("source", sourceNew);
        // Non-zero only for flag 1; for flags 2 and 3 param is null and parses to 0.
        map.put("memoryValue", parseMemoryValue(param));
        // An unknown flag adds no speedupType key at all.
        switch (flag) {
            case 1: {
                map.put("speedupType", SpeedType.FINISH);
                break;
            }
            case 3:
                map.put("speedupType", SpeedType.NOT);
                break;
            case 2:
                map.put("speedupType", SpeedType.OPTIMIZED);
                break;
        }

        bbase.usage().record("PHONEBOOST_RESULTPAGE1", map);
    }

    private void recordSecondResult(int flag) {
        HashMap<String, Object> map = new HashMap<>();
        // Unlike the first-result event, no memoryValue is sent.
        map.put("source", sourceNew);

        switch (flag) {
            case 1: {
                map.put("speedupType", SpeedType.FINISH);
                break;
            }
            case 3:
                map.put("speedupType", SpeedType.NOT);
                break;
            case 2:
                map.put("speedupType", SpeedType.OPTIMIZED);
                break;
        }

        bbase.usage().record("PHONEBOOST_RESULTPAGE2", map);
    }

    private void recordSpeedUpFinish(int flag) {
        HashMap<String, Object> map = new HashMap<>();
        // Uses the int source, not sourceNew.
        map.put("source", source);
        switch (flag) {
            case 1: {
                // Only the finished case carries memoryValue; the other two send a fixed record
                // value of 1 under their own event names.
                map.put("memoryValue", parseMemoryValue(param));
                bbase.usage().record("PHONEBOOST_SPEEDUP_FINISH", map);
                break;
            }
            case 3:
                map.put("record", 1);
                bbase.usage().record("PHONEBOOST_SPEEDUP_NOT", map);
                break;
            case 2:
                map.put("record", 1);
                bbase.usage().record("PHONEBOOST_SPEEDUP_OPTIMIZED", map);
                break;
        }
    }

    private float parseMemoryValue(String param) {
        Float value;
        try {
            // Float.valueOf throws NumberFormatException for non-numeric text and
            // NullPointerException for null; both are caught and give 0. "142" gives 142.0.
            value = Float.valueOf(param);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0f;
        }
        return value;
    }

    /**
     * Called from the lucky-go button handler; an unknown flag records nothing.
     */
    private void recordLuckyWheelClose(int flag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("record", 1);
        switch (flag) {
            case 1:
                bbase.usage().record("PHONEBOOST_SPEEDUP_FINISH_CLOSE_LUCKYWHEEL", map);
                break;
            case 3:
                bbase.usage().record("PHONEBOOST_SPEEDUP_NOT_CLOSE_LUCKYWHEEL", map);
                break;
            case 2:
                bbase.usage().record("PHONEBOOST_SPEEDUP_OPTIMIZED_CLOSE_LUCKYWHEEL", map);
                break;
        }
    }

    /**
     * Recorded on every close tap, including taps after the chain has already started.
     */
    private void recordCloseClick(int flag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("record", 1);
        switch (flag) {
            case 1:
                bbase.usage().record("PHONEBOOST_SPEEDUP_FINISH_CLOSE", map);
                break;
            case 3:
                bbase.usage().record("PHONEBOOST_SPEEDUP_NOT_CLOSE", map);
                break;
            case 2:
                bbase.usage().record("PHONEBOOST_SPEEDUP_OPTIMIZED_CLOSE", map);
                break;
        }
    }
}
