/*
 * Shows a lucky wheel result page built from a serialized Builder passed in the launching intent.
 * It binds the Builder's texts, loads its front and back images with Glide, can spin the back
 * image, and shows an embedded ad from the lucky_wheel_native space. onCreate builds the rotation
 * first, then binds views and runs showResultPage, which logs the page, starts the rotation and
 * loads the ad; onNewIntent repeats the binding for a reused instance. The close, button,
 * outer-tap, back and reward routes all end in finishWithResult, which acts only once per
 * instance: it grants the held coins, logs the dismissal and posts a SceneResultEvent. The
 * coinsGranted flag is shared by onNewIntent, onHomePressed and finishWithResult, so those three
 * paths add one Builder's coins only once, and the lifecycle callbacks post SceneStateEvent values
 * 1 to 4 on the CoinEventBus.
 */
package com.daltedex.feature.luckywheel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daltedex.feature.luckywheel.event.SceneResultEvent;
import com.daltedex.feature.luckywheel.event.SceneStateEvent;
import com.daltedex.feature.luckywheel.base.SceneBaseActivity;
import com.daltedex.feature.luckywheel.tracking.AdEventTracker;
import com.daltedex.feature.luckywheel.util.CoinEventBus;
import com.daltedex.feature.luckywheel.util.LuckyWheelStats;
import com.daltedex.feature.luckywheel.mediation.LuckyWheelMediation;
import com.daltedex.feature.luckywheel.widget.CoinPopup;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;
import com.mobutils.android.mediation.compat.MaterialViewCompat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuckyWheelThreeActivity extends SceneBaseActivity {

    /**
     * Result code for a tap on the outer relativeLayout; logDismissResult has no case for it, so
     * it is logged as "other".
     */
    public static final int RESULT_NONE = -1;
    /**
     * Starting value of resultCode, also set by onBackPressed; logged as "hard_back".
     */
    public static final int RESULT_BACK_PRESSED = 0;
    // 点击按钮的resultCode值为: 1
    public static final int RESULT_BUTTON = 1;
    // 点击X，关闭插屏的resultCode值为：2
    public static final int RESULT_CLOSE = 2;
    /**
     * Set by onRewardEarned after its coins are added; logged with the action "BUTTON" in upper
     * case, unlike "button" for RESULT_BUTTON.
     */
    public static final int RESULT_REWARD = 3;

    public static final int ERROR_CODE_GENERIC = -1000;
    public static final int ERROR_CODE_NO_AD = -10004;

    private ImageView frontSmallImage;
    private ImageView backImage;
    private ImageView centerImage;
    private MaterialViewCompat adView;
    /**
     * Copied from the Builder; startBackRotation does nothing while this is false.
     */
    private boolean needRotateAnimation;
    private RotateAnimation rotateAnimation;
    private IEmbeddedMaterial embeddedMaterial;
    private ImageView loadingVideoImage;
    RelativeLayout doubleCoinsLayout;
    private IPopupMaterial popupMaterial;
    private Builder builder;
    /**
     * Coins from the current Builder, held until a granting path adds them through CoinLimits;
     * values of zero or below are never added.
     */
    private int coins;
    /**
     * Set by the first finishWithResult call, so later taps or back presses on a finishing page do
     * not log, grant or post again.
     */
    private boolean finished;
    /**
     * True once the current Builder's coins have been added; bindBuilderData resets it to false
     * each time it reads a Builder.
     */
    private boolean coinsGranted;

    private TextView titleView;
    private TextView descView;
    private TextView ctaView;
    private FrameLayout contentLayout;

    /**
     * Ad space of the native placement, 3770 in SceneMediationSource; used to track, load and
     * release the ad.
     */
    private int adSpace = SceneMediationSource.lucky_wheel_native.getAdSpace();
    /**
     * Each exit route sets this just before finishWithResult, so the logged action and the posted
     * event match that route.
     */
    private int resultCode = RESULT_BACK_PRESSED;
    /**
     * Sent along in the SceneResultEvent that finishWithResult posts.
     */
    private boolean rewardFlag = false;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Serializable so that show can put the whole builder into the intent under the "Builder" key
     * and bindBuilderData can read it back with getSerializableExtra. Fields left unset keep Java
     * defaults: bindText hides null texts, and coins of 0 are never granted.
     */
    public static class Builder implements Serializable {
        String title;
        String desc;
        boolean needRotateAnimation;
        String btnText;
        int frontRes, backRes;
        boolean useFrontSmall, isBackGif;
        int coins;
        int frontLoopCount;

        private Builder() {
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder withRotateAnimation(boolean needRotateAnimation) {
            this.needRotateAnimation = needRotateAnimation;
            return this;
        }

        public Builder setBtnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        /**
         * useFrontSmall puts the image into frontSmallImage instead of centerImage; loopCount is
         * applied only when the loaded resource is a GIF.
         */
        public Builder setFrontRes(int frontRes, boolean useFrontSmall, int loopCount) {
            this.frontRes = frontRes;
            this.useFrontSmall = useFrontSmall;
            this.frontLoopCount = loopCount;
            return this;
        }

        /**
         * Whether the back image animates is decided in loadBackImage by the type of the loaded
         * drawable.
         */
        public Builder setBackendRes(int backRes, boolean isBackGif) {
            this.backRes = backRes;
            this.isBackGif = isBackGif;
            return this;
        }

        /**
         * 直接显示固定的金币。
         *
         * @param coins 固定的金币数
         */
        public Builder setCoins(int coins) {
            this.coins = coins;
            return this;
        }

        /**
         * 自动决定显示的金币数。
         *
         * @param coinPopup 金币数量的范围，传null时不修改金币数。
         */
        public Builder setCoins(CoinPopup coinPopup) {
            if (coinPopup != null) {
                this.coins = coinPopup.getCoinsOrRandom();
            }
            return this;
        }

        /**
         * Starts a new LuckyWheelThreeActivity that carries this builder as an extra. The given
         * intent's extras are copied too when it has any, and they are added after "Builder", so a
         * "Builder" key among them would replace this one. A null intent, or one without extras,
         * adds nothing more.
         */
        public void show(Activity activity, Intent intent) {

            Intent pageIntent = new Intent(activity, LuckyWheelThreeActivity.class);
            pageIntent.putExtra("Builder", this);
            if (intent != null && intent.getExtras() != null) {
                pageIntent.putExtras(intent);
            }

            activity.startActivity(pageIntent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luck_wheel_pop);
        // Must run before showResultPage, because startBackRotation skips the start while
        // rotateAnimation is null.
        initRotateAnimation();

        bindViews();
        bindClickListeners();
        showResultPage();
        adjustContentTopMargin();
        // State 1 marks a finished setup; onResume, onPause and onDestroy post 2, 3 and 4.
        CoinEventBus.getInstance().post(new SceneStateEvent(1));
    }

    /**
     * Centers an assumed 550 dp content block by setting its top margin to half the leftover
     * screen height. For example, at density 2.0 the block is 1100 px, so a 1920 px screen gives
     * (1920 - 1100) / 2 = 410 px; a screen shorter than the block gives a negative value, which
     * Math.max turns into 0.
     */
    private void adjustContentTopMargin() {
        int actualContentHeightDp = 550;
        contentLayout = (FrameLayout) findViewById(R.id.fl_real_content);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The cast needs fl_real_content to have margin layout params from its parent; any other
        // kind throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        int actualContentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, actualContentHeightDp, displayMetrics);
        int topMargin = (displayMetrics.heightPixels - actualContentHeight) / 2;
        lp.topMargin = Math.max(topMargin, 0);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A reused instance adds the coins held from the previous Builder, unless the home key already
     * granted them, before rebinding. It then reads the new intent, because setIntent must come
     * first.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (coins > 0 && !coinsGranted) {
            CoinLimits.getInstance().addCoins(coins);
            coinsGranted = true;
        }
        bindViews();
        showResultPage();
    }

    /**
     * Runs from onCreate and again from onNewIntent. It looks up the views each time, rebinds the
     * current intent's Builder, and sets the double-coins listener, replacing any earlier one.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_dialog_desc);
        ctaView = (TextView) findViewById(R.id.tv_cta);
        frontSmallImage = (ImageView) findViewById(R.id.iv_front_small);
        backImage = (ImageView) findViewById(R.id.iv_backend);
        centerImage = (ImageView) findViewById(R.id.iv_lw_center);
        adView = (MaterialViewCompat) findViewById(R.id.ads_view);
        doubleCoinsLayout = (RelativeLayout) findViewById(R.id.rl_double_coins);

        bindBuilderData();
        doubleCoinsLayout.setOnClickListener(v -> {
            onDoubleCoinsClick();
        });
    }

    private void bindBuilderData() {
        // Reads from the current intent, so onNewIntent must call setIntent before this runs. A
        // missing Builder leaves the texts, images, coins and flags from the earlier bind as they
        // were.
        builder = (Builder) getIntent().getSerializableExtra("Builder");
        loadingVideoImage = (ImageView) findViewById(R.id.iv_loading_video);

        if (builder != null) {
            needRotateAnimation = builder.needRotateAnimation;
            coins = builder.coins;
            // A new Builder brings new coins, so the grant guard starts over for it.
            coinsGranted = false;
            bindText(titleView, builder.title);
            bindText(descView, builder.desc);
            bindText(ctaView, builder.btnText);
            loadFrontImage(builder.frontRes, builder.useFrontSmall, builder.frontLoopCount);
            loadBackImage(builder.backRes, builder.isBackGif);
        }
    }

    private void reportResultPage() {
        // Logs PLAY_TIMES, which is 0 when the extra is absent, and STYLE, which may be null.
        int play_times = getIntent().getIntExtra("PLAY_TIMES", 0);
        String style = getIntent().getStringExtra("STYLE");
        Map<String, Object> params = new HashMap<>();
        params.put("times", play_times);
        params.put("STYLE", style);
        LuckyWheelStats.record("LW_RESULT_PAGE", getIntent(), params);
    }

    /**
     * Runs on every create and every new intent, so each showing logs one result page, restarts
     * the rotation and checks the ad again.
     */
    private void showResultPage() {
        reportResultPage();
        startBackRotation();
        loadNativeAd();
    }

    public void loadFrontImage(int frontRes, final boolean useFrontSmall, final int loopCount) {
        // Glide decodes the resource asynchronously and calls onResourceReady later on the main
        // thread; if the load fails, the target is never filled and the chosen view keeps its
        // earlier image.
        Glide.with(this)
                .load(frontRes)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        GlideDrawable drawable = (GlideDrawable) resource;
                        showDrawable(drawable, glideAnimation);
                    }

                    protected void showDrawable(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (useFrontSmall) {
                            frontSmallImage.setImageDrawable(drawable);
                        } else {
                            centerImage.setImageDrawable(drawable);
                        }
                        // Only an animated resource gets the loop count and is started; a still
                        // image is just shown.
                        if (drawable instanceof GifDrawable) {
                            drawable.setLoopCount(loopCount);
                            drawable.start();
                        }
                    }
                });
    }

    public void loadBackImage(int backRes, final boolean isBackGif) {
        Glide.with(this)
                .load(backRes)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        GlideDrawable drawable = (GlideDrawable) resource;
                        showDrawable(drawable, glideAnimation);
                    }

                    protected void showDrawable(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (backImage != null) {
                            backImage.setImageDrawable(drawable);
                            if (drawable instanceof GifDrawable) {
                                drawable.start();
                            }

                            // The rotation starts again once the back image arrives, because the
                            // earlier start in showResultPage may have run before any image was
                            // set; startBackRotation clears the view's animation first, so runs do
                            // not stack.
                            if (needRotateAnimation) {
                                startBackRotation();
                            }
                        }
                    }
                });
    }

    /**
     * Null or empty text hides the view with GONE, so it takes no space; any other text is set and
     * the view is shown.
     */
    private void bindText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void initRotateAnimation() {
        // One full turn about the view's center every 2400 ms at constant speed, repeating until
        // cancelled, which is 150 degrees per second. The listener callbacks do nothing.
        rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2400);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Takes the first embedded material that the mediation holds for the space and shows it at
     * once. When none is held and none was kept from an earlier call, it requests one and shows it
     * in the callback. A background request refills the cache whenever the space has nothing
     * cached left, so a later showing can find a material ready.
     */
    public void loadNativeAd() {
        // Counted on every call, before it is known whether an ad will appear; trackShow counts
        // only when a material is bound.
        AdEventTracker.getInstance().trackShouldShow(adSpace);
        List<IEmbeddedMaterial> materials = LuckyWheelMediation.getInstance().getEmbeddedMaterials(adSpace);
        if (materials != null && materials.size() > 0) {
            // embeddedMaterial is never cleared here. If a later call finds an empty list, the
            // earlier material is shown again; one replaced by a new material is destroyed.
            if (embeddedMaterial != null && embeddedMaterial != materials.get(0)) {
                embeddedMaterial.destroy();
            }
            embeddedMaterial = materials.get(0);
        }

        if (null != embeddedMaterial) {
            adView.setMaterial(embeddedMaterial, "full_bottom", LuckyWheelMediation.getInstance().getMaterialConfig());
            adView.setVisibility(View.VISIBLE);
            AdEventTracker.getInstance().trackShow(adSpace);
            if (!LuckyWheelMediation.getInstance().hasCachedMaterial(adSpace)) {
                LuckyWheelMediation.getInstance().requestMaterial(adSpace, null, 0L);
            }
        } else {
            LuckyWheelMediation.getInstance().requestMaterial(adSpace, new LoadMaterialCallBack() {

                @Override
                public void onFinished() {
                    List<IEmbeddedMaterial> materials = LuckyWheelMediation.getInstance().getEmbeddedMaterials(adSpace);
                    if (materials != null && materials.size() > 0) {
                        embeddedMaterial = materials.get(0);
                    }
                    // If onFinished finds no material and none was kept, the ad view keeps its
                    // earlier visibility.
                    if (null != embeddedMaterial) {
                        adView.setMaterial(embeddedMaterial, "full_bottom", LuckyWheelMediation.getInstance().getMaterialConfig());
                        adView.setVisibility(View.VISIBLE);
                        AdEventTracker.getInstance().trackShow(adSpace);
                    }

                    if (!LuckyWheelMediation.getInstance().hasCachedMaterial(adSpace)) {
                        LuckyWheelMediation.getInstance().requestMaterial(adSpace, null, 0L);
                    }
                }

                @Override
                public void onFailed() {
                    // After a failed load, one more request without a callback is still issued
                    // when nothing is cached.
                    if (!LuckyWheelMediation.getInstance().hasCachedMaterial(adSpace)) {
                        LuckyWheelMediation.getInstance().requestMaterial(adSpace, null, 0L);
                    }
                }
            }, 0L);
        }
    }

    private void startBackRotation() {
        // All three conditions must hold: backImage is bound, rotateAnimation is built, and the
        // Builder asked for rotation. Clearing first restarts the shared animation from 0 degrees
        // instead of leaving an old run on the view.
        if (backImage != null && rotateAnimation != null && needRotateAnimation) {
            backImage.clearAnimation();
            backImage.startAnimation(rotateAnimation);
        }
    }

    private void onDoubleCoinsClick() {
    }

    private void onRewardEarned() {
        logRewardShowResult("on_reward");
        if (coins > 0) {
            CoinLimits.getInstance().addCoins(coins);
        }
        resultCode = RESULT_REWARD;
        finishWithResult();
    }

    private void logRewardRequestResult(String result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        LuckyWheelStats.record("LW_REWARD_REQUEST_RESULT", getIntent(), params);
    }

    private void logRewardShowResult(String result) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", result);
        LuckyWheelStats.record("LW_REWARD_SHOW_RESULT", getIntent(), params);
    }


    /**
     * Acts only on the first call, guarded by finished. That call finishes the activity, adds the
     * coins if coinsGranted is still false, destroys the popup material, logs the dismissal with
     * the current resultCode and posts the result. finish() only schedules destruction, so the
     * later steps still run in this call.
     */
    public void finishWithResult() {
        if (!finished) {
            finished = true;
            finish();
            if (coins > 0 && !coinsGranted) {
                CoinLimits.getInstance().addCoins(coins);
                coinsGranted = true;
            }
            if (popupMaterial != null) {
                popupMaterial.destroy();
            }
            logDismissResult(resultCode);
            CoinEventBus.getInstance().post(new SceneResultEvent(resultCode, rewardFlag));
        }
    }

    /**
     * Maps the result code to a logged action. For example, RESULT_CLOSE (2) becomes "close",
     * while RESULT_NONE (-1) or any code without a case becomes "other".
     */
    private void logDismissResult(int resultCode) {
        String action = "other";
        switch (resultCode) {
            case RESULT_BACK_PRESSED:
                action = "hard_back";
                break;
            case RESULT_BUTTON:
                action = "button";
                break;
            case RESULT_CLOSE:
                action = "close";
                break;
            case RESULT_REWARD:
                action = "BUTTON";
                break;
            default:
                action = "other";
        }
        String style = getIntent().getStringExtra("STYLE");
        Map<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("STYLE", style);
        LuckyWheelStats.record("LW_RESULT_DISMISS", getIntent(), params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoinEventBus.getInstance().post(new SceneStateEvent(2));
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoinEventBus.getInstance().post(new SceneStateEvent(3));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The held embedded material is destroyed only here, or in loadNativeAd when a newer
        // material replaces it.
        if (embeddedMaterial != null) {
            embeddedMaterial.destroy();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (backImage != null) {
            backImage.clearAnimation();
        }
        LuckyWheelMediation.getInstance().releaseSpace(adSpace);
        CoinEventBus.getInstance().post(new SceneStateEvent(4));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishWithResult checks its own finished flag, not whether super has begun finishing, so
        // the coins are still granted and the result is still logged and posted.
        resultCode = RESULT_BACK_PRESSED;
        finishWithResult();
    }

    /**
     * The home key does not finish the page, so the coins are granted here, and coinsGranted stops
     * a later finishWithResult or onNewIntent from adding them again. The dismissal is logged with
     * action "home", but no SceneResultEvent is posted.
     */
    @Override
    protected void onHomePressed() {
        super.onHomePressed();
        if (coins > 0 && !coinsGranted) {
            CoinLimits.getInstance().addCoins(coins);
            coinsGranted = true;
        }
        String style = getIntent().getStringExtra("STYLE");
        Map<String, Object> params = new HashMap<>();
        params.put("action", "home");
        params.put("STYLE", style);
        LuckyWheelStats.record("LW_RESULT_DISMISS", getIntent(), params);
    }

    @Override
    protected void onSceneTriggered() {
        super.onSceneTriggered();
        LuckyWheelStats.record("LW_RESULT_DISMISS", getIntent(), "TYPE", "SCENE_TRIGGERED");
        // Finishes directly without finishWithResult, so no coins are granted, no result event is
        // posted and finished stays false.
        finish();

    }


    /**
     * Each route sets resultCode before calling finishWithResult: the outer relativeLayout gives
     * RESULT_NONE, tv_cta gives RESULT_BUTTON and the close icon gives RESULT_CLOSE.
     */
    public void bindClickListeners() {
        findViewById(R.id.relativeLayout).setOnClickListener((View v) -> {
            resultCode = RESULT_NONE;
            finishWithResult();
        });

        findViewById(R.id.tv_cta).setOnClickListener((View v) -> {
            resultCode = RESULT_BUTTON;
            finishWithResult();
        });

        findViewById(R.id.iv_lw_result_close).setOnClickListener((View v) -> {
            resultCode = RESULT_CLOSE;
            finishWithResult();
        });
    }

    /**
     * Returns an empty map for a null intent. SOURCE and TRIGGER are added only when they are not
     * empty, while PLAY_TIMES is always added and defaults to 0.
     */
    private Map<String, Object> buildTrackingParams(Intent intent) {
        Map<String, Object> params = new HashMap<>();
        if (intent != null) {
            String trigger = intent.getStringExtra("TRIGGER");
            String source = intent.getStringExtra("SOURCE");
            int times = intent.getIntExtra("PLAY_TIMES", 0);
            if (!TextUtils.isEmpty(source)) {
                params.put("SOURCE", source);
            }
            if (!TextUtils.isEmpty(trigger)) {
                params.put("TRIGGER", trigger);
            }
            params.put("PLAY_TIMES", times);
        }
        return params;
    }
}
