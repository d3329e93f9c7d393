/*
 * Runs the interactive page of a lucky wheel, where the user spins a wheel for coins or extra
 * spins and taps floating coin bubbles to collect coins. Each outcome opens a separate result
 * screen before a coin-fly animation updates the total. A spin picks its slot by weighted choice
 * over wheelSlots, the wheel reports the landed position back, and showSpinResult opens the
 * matching result screen. The outcome returns as a SceneResultEvent, which may show a popup ad
 * first and then plays the coin animation. The flags resultShown and resultInProgress block new
 * spins and the back key while a result is open or animating. Leaving after two or more spins may
 * offer a home-screen shortcut, and the banner, popup and native ad slots are loaded on show and
 * released in onDestroyView.
 */
package com.daltedex.feature.luckywheel.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.feature.luckywheel.LuckyWheelThreeActivity;
import com.daltedex.feature.luckywheel.LuckyWheelTwoActivity;
import com.daltedex.feature.luckywheel.SceneMediationSource;
import com.daltedex.feature.luckywheel.CoinFlyAnimator;
import com.daltedex.feature.luckywheel.WheelAnimationListener;
import com.daltedex.feature.luckywheel.RewardItem;
import com.daltedex.feature.luckywheel.event.SceneResultEvent;
import com.daltedex.feature.luckywheel.event.SceneStateEvent;
import com.daltedex.feature.luckywheel.event.SceneCloseEvent;
import com.daltedex.feature.luckywheel.base.SceneBaseFragment;
import com.daltedex.feature.luckywheel.util.CoinEventBus;
import com.daltedex.feature.luckywheel.util.ViewClickStream;
import com.daltedex.feature.luckywheel.util.PreferenceStore;
import com.daltedex.feature.luckywheel.util.ShortcutCreator;
import com.daltedex.feature.luckywheel.util.CoinFormatter;
import com.daltedex.feature.luckywheel.util.Rewardable;
import com.daltedex.feature.luckywheel.util.LuckyWheelStats;
import com.daltedex.feature.luckywheel.tracking.AdEventTracker;
import com.daltedex.feature.luckywheel.LuckyWheelNotification;
import com.daltedex.feature.luckywheel.LuckyWheelDialog;
import com.daltedex.feature.luckywheel.mediation.LuckyWheelMediation;
import com.daltedex.feature.luckywheel.random.CoinListener;
import com.daltedex.feature.luckywheel.random.RandomCoin;
import com.daltedex.feature.luckywheel.random.RandomCoinManager;
import com.daltedex.feature.luckywheel.CoinLimits;
import com.daltedex.feature.luckywheel.widget.CoinPopup;
import com.daltedex.feature.luckywheel.widget.LuckyWheel;
import com.daltedex.feature.luckywheel.R;
import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.api.IStripMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Receives coin changes through CoinListener, which is registered in onSceneShow and removed in
 * onDestroyView, and passes them on to the floating coin bubbles.
 */
public class LuckyWheelTwoFragment extends SceneBaseFragment implements CoinListener {

    /**
     * Value put in the SOURCE extra of the shortcut intent, so a launch from the home-screen
     * shortcut carries it.
     */
    public static final String SHORTCUT_SOURCE = "shortcut";
    /**
     * Boolean scene-intent extra. When it is absent it counts as true, and setupInitialState then
     * posts one spin.
     */
    public static final String AUTO_RUN_KEY = "auto_run_wheel";
    /**
     * Static, so every instance of this fragment shares it: while one banner request is in flight,
     * requestBannerAd starts no other. Every path that ends a request or releases the banner sets
     * it back to false.
     */
    private static volatile boolean bannerLoading = false;
    /**
     * Preference flag written only by createShortcut. Declining the prompt leaves it false, so the
     * prompt comes back on a later exit.
     */
    private final String shortcutPrefKey = "HAS_LUCKY_WHEEL_SHORTCUT";
    private LuckyWheel luckyWheel;
    private View placeholderView;
    private ViewGroup rootLayout;
    private ImageView loadingVideoImage;
    private TextView spinTimesText;
    private TextView coinsSumText;
    private Handler handler;
    /**
     * Slot list whose indices are the wheel positions. The wheel reports the landed position, and
     * showSpinResult uses it to index this list, so the order of entries decides what each
     * position pays out.
     */
    private List<RewardItem> wheelSlots = new ArrayList<>();
    private LuckyWheelDialog moreChancesDialog;
    private LuckyWheelDialog redeemDialog;
    /**
     * Number of spins started on this page. It is reset in setupInitialState and logged with most
     * events, and a value of two or more makes handleBack offer the shortcut.
     */
    private int playTimes = 0;
    private CoinFlyAnimator wheelCoinAnimation;
    private CoinFlyAnimator popupCoinAnimation;
    private ImageView fromImage;
    private ImageView coinImage;
    private RelativeLayout coinsAnimationLayout;
    // -1_000 means no result is waiting to be shown
    private int pendingResultCode = -1_000;
    private int pendingSpins = 0;
    private boolean hasCoinReward = false;
    /**
     * True from the moment a spin result is shown until its coin animation ends; handleBack
     * ignores the back key while it is set.
     */
    private boolean resultInProgress = false;
    private IPopupMaterial popupMaterial;
    private IStripMaterial bannerMaterial;
    private CompositeDisposable disposables = new CompositeDisposable();
    private NestedScrollView scrollRoot;
    private FrameLayout wheelContainer;
    /**
     * Whether the popup ad was clicked. The ad's click listener sets it, and it is passed on when
     * the waiting result is played.
     */
    private boolean materialClicked = false;
    private FrameLayout bannerFrame;
    /**
     * True while a result screen is open. startSpin refuses to spin until a SceneStateEvent clears
     * it.
     */
    private boolean resultShown = false;
    /**
     * Ad slot ids for the popup, native and banner materials, taken from SceneMediationSource and
     * used for every request, lookup and release.
     */
    private int popupAdSpace = SceneMediationSource.lucky_wheel_popup.getAdSpace();
    private int nativeAdSpace = SceneMediationSource.lucky_wheel_native.getAdSpace();
    private int bannerAdSpace = SceneMediationSource.lucky_wheel_banner.getAdSpace();

    /**
     * The bubble whose coins are being collected. When coinPopupSelected is also true, the result
     * animation flies coins from this bubble instead of from the wheel.
     */
    private CoinPopup selectedCoinPopup;
    /**
     * Set by a bubble tap or by a notification coin and cleared at the start of every spin, so the
     * next result animation knows where to start.
     */
    private boolean coinPopupSelected;
    /**
     * coinPopups and coinAnimators are filled together in loadCoinPopups, with one animator per
     * bubble at the same index.
     */
    private final List<CoinPopup> coinPopups = new ArrayList<>();
    private final List<Animator> coinAnimators = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_wheel_page_two, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first because initWheel and layoutCoinPopups use the container, wheel
        // and text views found here.
        bindViews(view);
        initWheel(view);
        layoutCoinPopups();
        // The click stream is built after layout and covers the bubbles present in coinPopups at
        // this moment.
        subscribeCoinClicks(view);
    }

    @Override
    protected void onSceneShow() {
        super.onSceneShow();
        // The coin manager is initialised before the listener is added and before initWheelSlots
        // reads its coin list to build the bubbles.
        RandomCoinManager.getInstance().init();
        RandomCoinManager.getInstance().addListener(this);
        loadAds();

        // Rebuilds the slots and the bubble list each time the scene is shown, clearing their
        // previous contents first.
        initWheelSlots();

        // A result screen reports its outcome through this event, and a popup ad may come up
        // before the coin animation plays. Events that arrive after the scene has finished are
        // ignored.
        disposables.add(CoinEventBus.getInstance().toObservable(SceneResultEvent.class).subscribe(event -> {
            if (!isSceneFinished()) {
                showPopupMaterial(event.resultCode, event.clicked);
            }
        }, Throwable::printStackTrace));
        // This event marks the result screen as gone, which lets startSpin run again.
        disposables.add(CoinEventBus.getInstance().toObservable(SceneStateEvent.class).subscribe(event -> {
            if (!isSceneFinished()) {
                resultShown = false;
            }
        }, Throwable::printStackTrace));

    }

    /**
     * Finds the views the rest of the page uses. The main button is wired to the back logic, and
     * the more-chances row reacts only when the wheel is not spinning.
     */
    private void bindViews(View view) {
        wheelContainer = view.findViewById(R.id.fl_lw_container);
        rootLayout = view.findViewById(R.id.fl_root);
        spinTimesText = view.findViewById(R.id.tv_spin_times);
        coinsSumText = view.findViewById(R.id.tv_coins_sum);
        scrollRoot = view.findViewById(R.id.sl_root);

        loadingVideoImage = view.findViewById(R.id.iv_loading_video);
        fromImage = view.findViewById(R.id.iv_from);
        coinImage = view.findViewById(R.id.iv_coin);
        coinsAnimationLayout = view.findViewById(R.id.fl_coins_animation);
        bannerFrame = view.findViewById(R.id.banner_frame);

        view.findViewById(R.id.iv_btn_main).setOnClickListener(this::onMainButtonClick);
        view.findViewById(R.id.rl_more_chances).setOnClickListener(v -> {
            if (!isSpinning()) {
                int remainCount = CoinLimits.getInstance().getRemainingSpins();
                LuckyWheelStats.record("LW_MORE_CHANCES_CLICK", getSceneIntent(), "REMAIN_COUNT", remainCount);
                onMoreChancesClick(v);
            }
        });
    }

    /**
     * Fills the ten wheel slots in position order, then rebuilds the coin bubbles. showSpinResult
     * pays coins from getMinCoins, pays spins from getMaxCoins, and pays nothing when isEmpty
     * holds.
     */
    private void initWheelSlots() {
        wheelSlots.clear();
        wheelSlots.add(new RewardItem(20, 0, 10));
        wheelSlots.add(new RewardItem(0, 2, 5));
        wheelSlots.add(new RewardItem(10, 0, 10));
        wheelSlots.add(new RewardItem(0, 3, 5));

        wheelSlots.add(new RewardItem(20, 0, 10));
        wheelSlots.add(new RewardItem(10, 0, 10));
        wheelSlots.add(new RewardItem(50, 0, 10));
        wheelSlots.add(new RewardItem(0, 1, 10));
        wheelSlots.add(new RewardItem(10, 0, 20));
        wheelSlots.add(new RewardItem(10, 0, 10));

        loadCoinPopups();
    }

    /**
     * Clears both lists, then makes one bubble and one bobbing animator per coin from the manager,
     * in shuffled order so the coins land in random corners. The animators are only created here;
     * startCoinAnimations starts them.
     */
    private void loadCoinPopups() {
        coinPopups.clear();
        coinAnimators.clear();

        List<RandomCoin> list = RandomCoinManager.getInstance().getSortedCoins();
        Collections.shuffle(list);

        for (RandomCoin coins : list) {
            CoinPopup popup = new CoinPopup(getContext());
            popup.setCoins(coins);
            coinPopups.add(popup);

            coinAnimators.add(createCoinAnimator(popup));
        }
    }

    /**
     * Adds each bubble to the wheel container in one of four corners, chosen by index modulo four
     * and pushed inward by a random offset, then starts the bobbing.
     */
    private void layoutCoinPopups() {
        // 0-top-start, 1-top-end, 2-bottom-start, 3-bottom-end
        int coinSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        int margin8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int margin28 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        // START and END alone stay at the top, since FrameLayout places a child at the top when no
        // vertical gravity is given.
        int[] gravity = {Gravity.START,
                Gravity.END,
                Gravity.BOTTOM,
                Gravity.BOTTOM | Gravity.END};
        // Each Random below gets its own seed, the time plus a running count, so offsets differ
        // between bubbles within one call.
        long seed = System.currentTimeMillis();
        for (int i = 0; i < coinPopups.size(); i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(coinSize, coinSize);
            CoinPopup coinPopup = coinPopups.get(i);
            int left = 0, top = 0, right = 0, bottom = 0;
            switch (i % 4) {
                case 0:
                    // Each offset is a base margin plus a value from 0 up to half the coin size
                    // minus one pixel. At a density of 2, coinSize is 112 px, so left falls
                    // between 16 and 71 px and top between 72 and 127 px.
                    left = margin8 + (new Random(seed++)).nextInt(coinSize / 2);
                    top = margin8 + margin28 + (new Random(seed++)).nextInt(coinSize / 2);
                    break;
                case 1:
                    right = margin8 + (new Random(seed++)).nextInt(coinSize / 2);
                    top = margin8 + margin28 + (new Random(seed++)).nextInt(coinSize / 2);
                    break;
                case 2:
                    left = margin8 + (new Random(seed++)).nextInt(coinSize / 2);
                    // The bottom corners take their base from the coin size instead of the 8 dp
                    // margin: a full coin size for bottom-start and half a coin size for
                    // bottom-end.
                    bottom = coinSize + (new Random(seed++)).nextInt(coinSize / 2);
                    break;
                case 3:
                    right = margin8 + (new Random(seed++)).nextInt(coinSize / 2);
                    bottom = coinSize / 2 + (new Random(seed++)).nextInt(coinSize / 2);
                    break;
            }
            // A fifth or later bubble reuses a corner; index 4 goes back to top-start with a fresh
            // offset.
            params.gravity = gravity[i % gravity.length];
            params.leftMargin = left;
            params.topMargin = top;
            params.rightMargin = right;
            params.bottomMargin = bottom;

            wheelContainer.addView(coinPopup, params);
        }
        startCoinAnimations();
    }

    /**
     * One click stream covers the coin-total row and every bubble. throttleFirst keeps a single
     * 1000 ms window for all of them, so after any accepted tap, taps on any of these views in the
     * next second are dropped. Taps while the wheel spins are dropped too.
     */
    private void subscribeCoinClicks(View view) {
        List<View> views = new ArrayList<>();
        views.add(view.findViewById(R.id.ll_coins_sum));
        views.addAll(coinPopups);
        Observable<View> stream = ViewClickStream.clicks(views);
        disposables.add(stream.throttleFirst(1000, TimeUnit.MILLISECONDS)
                .filter(v -> !isSpinning())
                .subscribe(v -> {
                    // The coin-total row is part of the stream but does nothing when tapped.
                    if (v.getId() == R.id.ll_coins_sum) return;
                    if (v instanceof CoinPopup) {
                        coinPopupSelected = true;
                        onCoinPopupClicked((CoinPopup) v);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Starts the bobbing animators one after another, 200 ms apart, so four bubbles begin at about
     * 200, 400, 600 and 800 ms. Each repeat subscribes to the timer again and starts the next
     * animator, and the filter stops once the iterator runs out. The timer fires on a background
     * scheduler, so observeOn moves start() to the main thread.
     */
    private void startCoinAnimations() {
        Iterator<Animator> iterator = coinAnimators.iterator();
        disposables.add(Observable.timer(200, TimeUnit.MILLISECONDS)
                .filter(l -> iterator.hasNext())
                .observeOn(AndroidSchedulers.mainThread())
                .repeat(coinAnimators.size())
                .subscribe(l -> iterator.next().start(), Throwable::printStackTrace));
    }

    /**
     * Handles a bubble tap. A lit bubble opens the coin result screen for its amount, then its
     * coin is collected and greyed. A grey bubble instead opens a dialog whose confirm button
     * spins the wheel. A bubble with no coin does nothing.
     */
    private void onCoinPopupClicked(@NonNull CoinPopup view) {
        RandomCoin coins = view.getCoins();
        selectedCoinPopup = view;
        if (coins != null) {
            Intent intent = buildResultIntent();
            intent.putExtra("STYLE", "coins");
            Map<String, Object> map = new HashMap<>();
            map.put("times", playTimes);
            map.put("state", coins.isEnabled() ? "light" : "grey");
            // A coin value of Integer.MAX_VALUE is logged as ?, the same rule buildCoinStats uses.
            map.put("coins", coins.getCoins() == Integer.MAX_VALUE ? "?" : String.valueOf(coins.getCoins()));
            LuckyWheelStats.record("LW_COINS_CLICK", getSceneIntent(), map);
            if (coins.isEnabled()) {
                intent.putExtra("SHOW_POPUP_FIRST", false);
                // The amount is taken once, so the description text and the coins passed to the
                // screen agree.
                int amount = view.getCoinsOrRandom();
                LuckyWheelThreeActivity.newBuilder()
                        .setTitle(getString(R.string.str_lucky_wheel_coins))
                        .setDesc(getString(R.string.str_lucky_wheel_coins_suffix, amount))
                        .setBackendRes(R.drawable.ic_lw_pop_bg, false)
                        .setBtnText(getString(R.string.scene_lucky_wheel_result_collect_coins))
                        .setCoins(amount)
                        .withRotateAnimation(true)
                        .setFrontRes(R.drawable.ic_lw_coins, true, -1)
                        .show(getActivity(), intent);

                // The coin is collected and greyed only after the result screen is requested, so a
                // second tap finds the bubble grey. coinPopupSelected, set by the click stream,
                // makes the later animation start at this bubble.
                RandomCoinManager.getInstance().collectCoin(view.getCoins());
                coins.setEnabled(false);
            } else {
                LuckyWheelDialog dialog = new LuckyWheelDialog(getContext())
                        .setIcon(LuckyWheelDialog.ICON_NONE)
                        .setDesc(getString(R.string.click_gray_coins_alert_desc))
                        .setCancelButton(getString(R.string.click_gray_coins_alert_cancel), v -> {
                            LuckyWheelStats.record("GREY_COINS_DIALOG_CLICK", getSceneIntent(), "record", "cancel");
                        })
                        .setConfirmButton(getString(R.string.click_gray_coins_alert_confirm), v -> {
                            LuckyWheelStats.record("GREY_COINS_DIALOG_CLICK", getSceneIntent(), "record", "play");
                            spin();
                        });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                LuckyWheelStats.record("GREY_COINS_DIALOG_SHOW", getSceneIntent());
            }
        }
    }

    /**
     * Bobs the view up and down: translationY goes from 0 to -8 dp and then to +8 dp over 2375 ms.
     * REVERSE with INFINITE repeats plays it back and forth until it is cancelled in
     * onDestroyView.
     */
    private Animator createCoinAnimator(View view) {
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0F, -margin, margin);
        animator.setDuration(2375);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * 根据规则选定本次的结果
     *
     * @return 结果对应在转盘的位置
     */
    private int pickWinningSlot() {
        // The new list holds the same RewardItem objects, so setWeight(0) also changes the entries
        // in wheelSlots until initWheelSlots rebuilds them.
        List<RewardItem> slots = new ArrayList<>(wheelSlots);
        long coins = CoinLimits.getInstance().getCollectedCoins();
        for (RewardItem slot : slots) {
            // A coin slot is left out when its payout would push the collected coins past the
            // limit. With 980 collected and a limit of 1000, a 50-coin slot gives 1030 and gets
            // weight 0, while a 20-coin slot gives exactly 1000 and stays. Slots whose getMinCoins
            // is 0 are never left out.
            if (slot.getMinCoins() != 0 && slot.getMinCoins() + coins > CoinLimits.getInstance().getCoinsLimit()) {
                slot.setWeight(0);
            }
        }
        RewardItem[] items = slots.toArray(new RewardItem[0]);
        // The returned index is the wheel position where the spin will stop.
        return Rewardable.pickWeightedIndex(items);
    }

    /**
     * Sets the wheel's images, sizes it to the slot count and routes its callbacks: the Go button
     * starts a spin, and a finished spin shows its result. setupInitialState runs last, after the
     * wheel is configured, because it may post a spin.
     */
    private void initWheel(View view) {
        luckyWheel = view.findViewById(R.id.fw);

        luckyWheel.setContentRes(R.drawable.ic_lw_bg);
        luckyWheel.setEdgeRes(R.drawable.ic_lw_edge);
        luckyWheel.setLuckGoRes(R.drawable.ic_lw_go_selector);
        luckyWheel.setMarqueeRes(R.drawable.lucky_wheel_light_anim);
        luckyWheel.setSpinConfig(wheelSlots.size(), 400, 4);
        luckyWheel.setAnimationListener(new WheelAnimationListener() {
            @Override
            public void onGoClick() {
                startSpin(true);
            }

            @Override
            public void onSpinEnd(int position) {
                showSpinResult(position);
                luckyWheel.startPulse();
            }
        });

        setupInitialState();
    }

    private void resetSpinState() {

    }

    /**
     * Shows the result screen for the landed slot, which is one of three outcomes: a blank, coins
     * from getMinCoins, or extra spins from getMaxCoins. Extra spins are credited to CoinLimits
     * right away. The showing itself is posted to the root layout, so it runs on a later
     * main-thread pass after the wheel's end callback returns.
     */
    private void showSpinResult(int position) {
        if (!isSceneFinished()) {
            // Stays set until the coin animation that follows this result ends, so the back key is
            // ignored in the meantime.
            resultInProgress = true;
            RewardItem rewardItem = wheelSlots.get(position);
            Intent intent = buildResultIntent();
            intent.putExtra("STYLE", "lw");

            LuckyWheelThreeActivity.Builder builder = null;
            String result = "", count = "";
            if (rewardItem.isEmpty()) {
                result = "none";
                count = "0";
                builder = LuckyWheelThreeActivity.newBuilder()
                        .setTitle(getString(R.string.str_lucky_wheel_nothing))
                        .setDesc("")
                        .setBackendRes(R.drawable.ic_wheel_nothing, false)
                        .setBtnText(getString(R.string.scene_lucky_wheel_result_null));
            } else if (rewardItem.getMinCoins() > 0) {
                result = "coins";
                count = String.valueOf(rewardItem.getMinCoins());
                builder = LuckyWheelThreeActivity.newBuilder()
                        .setTitle(getString(R.string.str_lucky_wheel_coins))
                        .setDesc(getString(R.string.str_lucky_wheel_coins_suffix, rewardItem.getMinCoins()))
                        .setBackendRes(R.drawable.ic_lw_pop_bg, false)
                        .setBtnText(getString(R.string.scene_lucky_wheel_result_collect_coins))
                        .setCoins(rewardItem.getMinCoins())
                        .withRotateAnimation(true)
                        .setFrontRes(R.drawable.ic_lw_coins, true, -1);
            } else {
                result = "spins";
                // Uses singular wording for exactly one spin and plural wording otherwise.
                String desc = rewardItem.getMaxCoins() == 1 ? getString(R.string.str_lucky_wheel_more_choices_suffix1,
                        rewardItem.getMaxCoins()) : getString(R.string.str_lucky_wheel_more_choices_suffix,
                        rewardItem.getMaxCoins());
                count = String.valueOf(rewardItem.getMaxCoins());
                CoinLimits.getInstance().addSpins(rewardItem.getMaxCoins());
                builder = LuckyWheelThreeActivity.newBuilder()
                        .setTitle(getString(R.string.str_lucky_wheel_more_choices))
                        .setDesc(desc)
                        .setBackendRes(R.drawable.ic_lw_pop_bg, false)
                        .withRotateAnimation(true)
                        .setBtnText(getString(R.string.scene_lucky_wheel_result_collect_spins))
                        .setFrontRes(R.drawable.ic_lw_more_choices, false, -1);
            }
            LuckyWheelThreeActivity.Builder finalBuilder = builder;

            final String finalResult = result;
            final String finalCount = count;
            rootLayout.post(() -> {
                Map<String, Object> map = new HashMap<>();
                map.put("TYPE", finalResult);
                map.put("COUNT", finalCount);
                LuckyWheelStats.record("LUCKY_WHEEL_RESULT", getSceneIntent(), map);
                // Set just before the screen opens, so no new spin starts until a SceneStateEvent
                // reports that the screen has closed.
                resultShown = true;
                finalBuilder.show(getActivity(), intent);
                // The used spin is charged here, when the result is shown, not when the spin
                // starts. The label is refreshed after both any credited spins and this charge.
                CoinLimits.getInstance().consumeSpins(1);
                if (spinTimesText != null) {
                    spinTimesText.setText(getString(R.string.scene_lucky_wheel_spin_times, CoinLimits.getInstance().getRemainingSpins()));
                }
            });
        }
    }

    /**
     * Returns a clone of the scene intent with the current spin count added, so result-specific
     * extras such as STYLE stay off the shared scene intent.
     */
    private Intent buildResultIntent() {
        Intent intent = (Intent) getSceneIntent().clone();
        intent.putExtra("PLAY_TIMES", playTimes);
        return intent;
    }

    /**
     * Plays a result at once; this path is taken when no popup ad is shown first.
     */
    private void showPendingResult(int resultCode) {
        playResultAnimation(resultCode, true);
    }

    /**
     * Runs the coin animation for a result. It starts from the tapped bubble if one was selected
     * since the last spin, and otherwise from the wheel's source image. Both paths clear
     * resultInProgress when the animation ends.
     */
    private void playResultAnimation(int resultCode, boolean showDialog) {
        // Played once: neither the popup's close nor a later onResume plays it again.
        pendingResultCode = -1_000;
        if (coinPopupSelected && selectedCoinPopup != null) {
            playPopupCoinAnimation();
        } else {
            refreshWheelAndCoins(true, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    resultInProgress = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Flies coins from the selected bubble to the total label, counting up from the number now on
     * the label to the stored total.
     */
    private void playPopupCoinAnimation() {
        resultInProgress = true;
        popupCoinAnimation = new CoinFlyAnimator(rootLayout, coinImage, coinsSumText, getCoinsSum(), CoinLimits.getInstance().getTotalCoins());
        popupCoinAnimation.start(getContext(), selectedCoinPopup, 8, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resultInProgress = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void updateSpinViews(boolean animate) {
        refreshWheelAndCoins(animate, null);
    }

    /**
     * Refreshes the spin-count label and sets whether the wheel accepts taps, which follows
     * hasSpins. With animate, it shows the coin overlay, flies coins from the wheel's source
     * image, hides the overlay on end and forwards each animator callback to the caller's
     * listener. Without animate, it writes the total directly and still calls onAnimationEnd with
     * a null animator, so a caller's completion step runs in both cases.
     */
    private void refreshWheelAndCoins(boolean animate, Animator.AnimatorListener animatorListener) {
        if (spinTimesText != null) {
            spinTimesText.setText(getString(R.string.scene_lucky_wheel_spin_times, CoinLimits.getInstance().getRemainingSpins()));
        }
        if (luckyWheel != null) {
            luckyWheel.setInteractive(CoinLimits.getInstance().hasSpins());
            if (animate) {
                resetSpinState();
                coinsAnimationLayout.setVisibility(View.VISIBLE);
                wheelCoinAnimation = new CoinFlyAnimator(rootLayout, coinImage, coinsSumText, getCoinsSum(), CoinLimits.getInstance().getTotalCoins());
                wheelCoinAnimation.start(getContext(), fromImage, 8, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (animatorListener != null) {
                            animatorListener.onAnimationStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        coinsAnimationLayout.setVisibility(View.GONE);
                        if (animatorListener != null) {
                            animatorListener.onAnimationEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animatorListener != null) {
                            animatorListener.onAnimationCancel(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (animatorListener != null) {
                            animatorListener.onAnimationRepeat(animation);
                        }
                    }
                });
            } else {
                // getTotalCoinsText must hold a plain decimal number, or Long.parseLong throws
                // NumberFormatException.
                coinsSumText.setText(CoinFormatter.format(Long.parseLong(CoinLimits.getInstance().getTotalCoinsText())));
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(null);
                }
            }
        }
    }

    /**
     * Reads the number back from the formatted label to give the coin animation its starting
     * value. CoinFormatter.format and parse have to round-trip for the count to start where the
     * label stands.
     */
    private long getCoinsSum() {
        String sum = coinsSumText.getText().toString();
        return CoinFormatter.parse(sum);
    }

    /**
     * Restarts the coin manager, plays a result still waiting behind a popup ad, logs the state of
     * every bubble and resumes the banner that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        RandomCoinManager.getInstance().onStart();

        if (pendingResultCode != -1_000) {
            playResultAnimation(pendingResultCode, !materialClicked);
        }
        LuckyWheelStats.record("LW_PAGE_ON_RESUME", getSceneIntent(), buildCoinStats());
        if (bannerMaterial != null) {
            bannerMaterial.resume();
        }
    }

    /**
     * Resets the spin count, grants starting spins and shows the label without animation. A coin
     * reward comes from the COINS extra or, failing that, from a notification coin; when there is
     * one, its result screen opens and resultShown is set.
     */
    private void setupInitialState() {
        this.playTimes = 0;
        CoinLimits.getInstance().grantSpins(1, 5);
        updateSpinViews(false);

        int coins = getSceneIntent().getIntExtra("COINS", 0);
        if (coins <= 0) {
            coins = consumeNotificationCoin();
        }
        // With COINS set to 30, the result screen opens and resultShown becomes true. The auto
        // spin posted below then reaches startSpin and does nothing.
        if (coins > 0) {
            hasCoinReward = true;
            resultShown = true;
            String title = getString(R.string.str_lucky_wheel_coins);
            String source = getSceneIntent().getStringExtra("SOURCE");
            // Only the two notification sources change the title; any other source keeps the plain
            // coins title.
            if ("SOURCE_GIFT_NOTIFICATION".equals(source)) {
                title = getString(R.string.str_lucky_wheel_gift_coins);
            } else if ("SOURCE_HANGOFF_NOTIFICATION".equals(source)) {
                title = getString(R.string.str_hangoff_reward_title);
            }
            LuckyWheelThreeActivity.newBuilder()
                    .setTitle(title)
                    .setDesc(getString(R.string.str_lucky_wheel_coins_suffix, coins))
                    .setBackendRes(R.drawable.ic_lw_pop_bg, false)
                    .setBtnText(getString(R.string.scene_lucky_wheel_result_collect_coins))
                    .setCoins(coins)
                    .withRotateAnimation(true)
                    .setFrontRes(R.drawable.ic_lw_coins, true, -1)
                    .show(getActivity(), getSceneIntent());
            // The extra is removed from the shared scene intent after the coin screen has been
            // shown with that intent.
            getSceneIntent().removeExtra("SHOW_POPUP_FIRST");
        }
        // Posted, so the spin runs after the view setup now in progress has finished.
        if (getSceneIntent().getBooleanExtra(AUTO_RUN_KEY, true) && luckyWheel != null) {
            luckyWheel.post(this::spin);
        }
        LuckyWheelStats.record("LW_PAGE_SHOW", getSceneIntent(), buildCoinStats());
    }

    /**
     * Maps each coin to lit or grey for logging, under the key coin-<amount>, or coin-? for
     * Integer.MAX_VALUE. Two coins with the same amount share one key, and the later one wins.
     */
    private Map<String, Object> buildCoinStats() {
        Map<String, Object> map = new HashMap<>();
        List<RandomCoin> coins = RandomCoinManager.getInstance().getSortedCoins();
        for (RandomCoin coin : coins) {
            int count = coin.getCoins();
            String key = "coin-" + count;
            if (count == Integer.MAX_VALUE) {
                key = "coin-?";
            }
            map.put(key, coin.isEnabled() ? "light" : "grey");
        }
        return map;
    }

    /**
     * When the page was opened from one of the two notification types, collects the first enabled
     * coin in sorted order and returns its amount. It returns 0 when the source does not match or
     * no coin is enabled. Only the plain notification source also reports the click to
     * LuckyWheelNotification.
     */
    private int consumeNotificationCoin() {
        String source = getSceneIntent().getStringExtra("TYPE");
        if (TextUtils.equals("SOURCE_FROM_COINS_MATURE_NOTIFICATION", source) ||
                TextUtils.equals("SOURCE_FROM_NOTIFICATION", source)) {
            if (TextUtils.equals("SOURCE_FROM_NOTIFICATION", source)) {
                LuckyWheelNotification.getInstance().handleNotificationClick(getContext());
            }
            List<RandomCoin> coins = RandomCoinManager.getInstance().getSortedCoins();
            RandomCoin coin = null;
            for (RandomCoin c : coins) {
                if (c.isEnabled()) {
                    coin = c;
                    break;
                }
            }
            if (coin != null) {
                // The coin's bubble is remembered so the later result animation starts there. When
                // no bubble matches, selectedCoinPopup is null and playResultAnimation falls back
                // to the wheel animation.
                selectedCoinPopup = findCoinPopup(coin);
                coinPopupSelected = true;
                RandomCoinManager.getInstance().collectCoin(coin);
                return coin.getCoinsOrRandom();
            }
        }
        return 0;
    }

    /**
     * Finds the bubble holding the given coin by equals, or returns null. It calls getCoins on
     * each bubble, so every bubble must have a coin set, as loadCoinPopups does.
     */
    private CoinPopup findCoinPopup(RandomCoin coin) {
        for (CoinPopup popup : coinPopups) {
            if (popup.getCoins().equals(coin)) {
                return popup;
            }
        }
        return null;
    }

    /**
     * Grants spins, refreshes the label and spins at once. startSpin still applies its own checks,
     * so the wheel does not turn while a result is open.
     */
    private void addSpins(int count) {
        CoinLimits.getInstance().grantSpins(1, count);
        if (spinTimesText != null) {
            spinTimesText.setText(getString(R.string.scene_lucky_wheel_spin_times, CoinLimits.getInstance().getRemainingSpins()));
        }
        spin();
    }

    private void spin() {
        startSpin(false);
    }

    /**
     * Starts a spin only when the scene is live, no result screen is open, and the wheel exists
     * and is idle. onGoClick passes true and spin() passes false; the logged auto value is the
     * negation, so a Go tap logs false. Every accepted call first unmarks the selected bubble and
     * drops any waiting result.
     */
    private void startSpin(boolean auto) {
        if (!isSceneFinished() && !resultShown && luckyWheel != null && !isSpinning()) {
            coinPopupSelected = false;
            Map<String, Object> map = new HashMap<>();
            map.put("auto", !auto);
            map.put("times", playTimes);
            map.put("effect", CoinLimits.getInstance().getRemainingSpins() > 0);
            LuckyWheelStats.record("LW_GO_CLICK", getSceneIntent(), map);
            pendingResultCode = -1_000;
            if (!CoinLimits.getInstance().hasSpins()) {
                // With no spins left it offers more instead of spinning, and a dialog already on
                // screen is not opened a second time. Confirm grants five spins through addSpins,
                // which spins again.
                if (moreChancesDialog == null || !moreChancesDialog.isShowing()) {
                    moreChancesDialog = new LuckyWheelDialog(getContext())
                            .setIcon(LuckyWheelDialog.ICON_NONE)
                            .setDesc(getString(R.string.scene_lucky_wheel_dlg_title_reward_new))
                            .setCancelButton(getString(R.string.scene_lucky_wheel_no_count_btn_cancel), v -> {
                                LuckyWheelStats.record("LW_NO_COUNT_DIALOG_CANCEL_CLICK", getSceneIntent());
                            })
                            .setConfirmButton(getString(R.string.scene_lucky_wheel_no_count_btn_confirm), v -> {
                                LuckyWheelStats.record("LW_NO_COUNT_DIALOG_CONFIRM_CLICK", getSceneIntent());
                                addSpins(5);
                            });
                    moreChancesDialog.setCanceledOnTouchOutside(false);
                    moreChancesDialog.show();
                    LuckyWheelStats.record("LW_NO_COUNT_DIALOG_SHOW", getSceneIntent());
                }
            } else {
                // With spins available, the count goes up and the target is chosen before the
                // wheel starts, so the landing slot is decided before the spin begins.
                resetSpinState();
                playTimes++;
                luckyWheel.setTargetPosition(pickWinningSlot());
                luckyWheel.startSpin();
            }
        }
    }

    /**
     * Requests popup and native ad materials only when none is cached for their slots, then sets
     * up the banner.
     */
    private void loadAds() {
        if (!LuckyWheelMediation.getInstance().hasMaterial(popupAdSpace)) {
            LuckyWheelMediation.getInstance().requestMaterial(popupAdSpace, null, 0L);
        }
        if (!LuckyWheelMediation.getInstance().hasMaterial(nativeAdSpace)) {
            LuckyWheelMediation.getInstance().requestMaterial(nativeAdSpace, null, 0L);
        }
        initBannerAd();
    }

    /**
     * Delegates to handleBack; the only false return comes from the path that closes the page
     * directly.
     */
    @Override
    public boolean onBackPressed() {
        return handleBack("HARD_PRESSED");
    }

    /**
     * False when the wheel view has not been bound yet.
     */
    private boolean isSpinning() {
        return luckyWheel != null && luckyWheel.isSpinning();
    }

    /**
     * Logs the page leaving with the HOME_PRESSED type, under the same event name that handleBack
     * uses.
     */
    @Override
    protected void onSceneDismiss() {
        super.onSceneDismiss();
        HashMap<String, Object> map = new HashMap<>();
        map.put("TYPE", "HOME_PRESSED");
        map.put("IS_RUNNING", isSpinning());
        map.put("PLAY_TIMES", playTimes);
        LuckyWheelStats.record("LW_PAGE_ON_DISMISS", getSceneIntent(), map);
    }

    @Override
    protected void onSceneTriggered() {
        super.onSceneTriggered();
        HashMap<String, Object> map = new HashMap<>();
        map.put("TYPE", "SCENE_TRIGGERED");
        map.put("IS_RUNNING", isSpinning());
        map.put("PLAY_TIMES", playTimes);
        LuckyWheelStats.record("LW_PAGE_ON_DISMISS", getSceneIntent(), map);

        closeScene();
    }

    public void onMainButtonClick(View view) {
        handleBack("SOFT_PRESSED");
    }

    /**
     * Decides what a back press does. A visible loading image is hidden and logged as a cancelled
     * reward request. During a spin or a result animation the press is swallowed. Otherwise, after
     * two or more spins with no shortcut made yet, a shortcut prompt opens and the page closes
     * when the prompt is dismissed; if neither applies, the page closes now and false is returned.
     * Every other path returns true.
     */
    private boolean handleBack(String trigger) {
        if (loadingVideoImage.getVisibility() == View.VISIBLE) {
            loadingVideoImage.setVisibility(View.GONE);
            logRewardRequest("back");
        } else if (isSpinning() || resultInProgress) {

        } else {
            if (playTimes >= 2 && !PreferenceStore.getInstance().getBoolean(shortcutPrefKey, false)) {
                LuckyWheelDialog dialog = new LuckyWheelDialog(getActivity())
                        .setDesc(getString(R.string.scene_lucky_wheel_shortcut_message))
                        .setDescGravity(Gravity.LEFT)
                        .setCancelButton(getString(R.string.scene_lucky_wheel_dlg_btn_cancel), v -> {
                            LuckyWheelStats.record("LW_SHORTCUT_CANCEL_CLICK", getSceneIntent());
                        })
                        .setConfirmButton(getString(R.string.scene_lucky_wheel_shortcut_create), v -> {
                            createShortcut();
                            LuckyWheelStats.record("LW_SHORTCUT_CONFIRM_CLICK", getSceneIntent());
                        });
                // setCancelable(false) stops the back key and outside taps from dismissing the
                // prompt. The page closes in the dismiss listener.
                dialog.setCancelable(false);
                dialog.setOnDismissListener(d -> {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("TYPE", trigger);
                    map.put("IS_RUNNING", isSpinning());
                    map.put("PLAY_TIMES", playTimes);
                    LuckyWheelStats.record("LW_PAGE_ON_DISMISS", getSceneIntent(), map);
                    finishScene();
                });
                dialog.show();
                LuckyWheelStats.record("LW_SHORTCUT_SHOW", getSceneIntent());
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("TYPE", trigger);
                map.put("IS_RUNNING", isSpinning());
                map.put("PLAY_TIMES", playTimes);
                LuckyWheelStats.record("LW_PAGE_ON_DISMISS", getSceneIntent(), map);
                finishScene();
                return false;
            }
        }
        return true;
    }

    /**
     * Posts a close event on the event bus before closing, so SceneCloseEvent listeners learn that
     * the page is going away.
     */
    private void finishScene() {
        CoinEventBus.getInstance().post(new SceneCloseEvent(0, false));
        closeScene();
    }

    public void onMoreChancesClick(View view) {
    }


    /**
     * Tears down everything the page started: wheel and coin animations, image loads, the popup
     * ad, Rx subscriptions, the bubbles' endless animators, the coin listener and the banner. Coin
     * state is saved before the listener is removed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (luckyWheel != null) {
            luckyWheel.clearAnimations();
        }
        if (wheelCoinAnimation != null) {
            wheelCoinAnimation.cancel();
        }
        if (loadingVideoImage != null) {
            Glide.clear(loadingVideoImage);
        }
        LuckyWheelMediation.getInstance().releaseMaterial(popupAdSpace);
        if (popupMaterial != null) {
            popupMaterial.destroy();
        }

        if (disposables != null) {
            // A disposed CompositeDisposable disposes anything added to it later, so subscriptions
            // added after this point end at once.
            disposables.dispose();
        }

        // The bobbing animators repeat forever and stop only when cancelled.
        for (Animator animator : coinAnimators) {
            animator.cancel();
        }

        RandomCoinManager.getInstance().save();
        RandomCoinManager.getInstance().removeListener(this);

        releaseBannerAd();
    }

    /**
     * Marks the shortcut as created, then builds a launch intent with an action derived from the
     * package name, the SOURCE extra set to SHORTCUT_SOURCE and the default category. It passes
     * that intent to ShortcutCreator along with the target activity. With no context nothing
     * happens, and the flag stays unset.
     */
    private void createShortcut() {
        if (getContext() != null) {
            PreferenceStore.getInstance().putBoolean(shortcutPrefKey, true);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(getContext().getPackageName() + ".InnerAction.LUCKY_WHEEL");
            intent.putExtra("SOURCE", SHORTCUT_SOURCE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            ShortcutCreator.create(getContext(), "lucky wheel", new ComponentName(getContext().getPackageName(), LuckyWheelTwoActivity.class.getName()), R.drawable.scene_lucky_wheel_shortcut, getString(R.string.scene_lucky_wheel), false, intent);
        }
    }

    private void logRewardShown(String result) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        LuckyWheelStats.record("LW_REWARD_SHOW_RESULT", getSceneIntent(), params);
    }

    /**
     * Logs the outcome of a reward request; handleBack passes back when it hides the loading
     * image.
     */
    private void logRewardRequest(String result) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        LuckyWheelStats.record("LW_REWARD_REQUEST_RESULT", getSceneIntent(), params);
    }

    /**
     * Shows one of two dialogs: with play, an offer to spin; without it, an offer of five spins
     * through addSpins. Any dialog of this kind still on screen is dismissed first, so only one
     * stays open.
     */
    private void showRedeemDialog(boolean play) {
        int icon;
        int title;
        String cancel, confirm;
        if (play) {
            icon = R.drawable.ic_dialog_pop_coins;
            title = R.string.scene_lucky_wheel_dlg_title_play;
            cancel = getString(R.string.scene_lucky_wheel_dlg_btn_cancel);
            confirm = getString(R.string.scene_lucky_wheel_dlg_btn_play);
        } else {
            icon = LuckyWheelDialog.ICON_NONE;
            title = R.string.scene_lucky_wheel_dlg_title_reward_new;
            cancel = getString(R.string.scene_lucky_wheel_no_count_btn_cancel);
            confirm = getString(R.string.scene_lucky_wheel_no_count_btn_confirm);
        }
        if (redeemDialog != null && redeemDialog.isShowing()) {
            redeemDialog.dismiss();
        }
        redeemDialog = new LuckyWheelDialog(getActivity())
                .setIcon(icon)
                .setDesc(getString(title))
                .setCancelButton(cancel, v -> {
                    LuckyWheelStats.record("LW_REDEEM_DIALOG_CANCEL_CLICK", getSceneIntent());
                })
                .setConfirmButton(confirm, v -> {
                    LuckyWheelStats.record("LW_REDEEM_DIALOG_PLAY_CLICK", getSceneIntent());
                    if (play) {
                        spin();
                    } else {
                        addSpins(5);
                    }
                });
        redeemDialog.setCanceledOnTouchOutside(false);
        redeemDialog.show();
        LuckyWheelStats.record("LW_REDEEM_DIALOG_SHOW", getSceneIntent());
    }

    /**
     * Called for each result-screen outcome. When a popup ad is ready and the outcome is not
     * RESULT_REWARD, the ad is shown first and the coin animation waits. Otherwise the animation
     * plays at once. Afterwards the popup slot is refilled if it is empty.
     */
    public void showPopupMaterial(int resultCode, boolean clicked) {
        materialClicked = clicked;
        hasCoinReward = false;
        AdEventTracker.getInstance().trackShouldShow(popupAdSpace, buildLogParams(getSceneIntent()));

        popupMaterial = LuckyWheelMediation.getInstance().getPopupMaterial(popupAdSpace);
        materialClicked = false;
        if (popupMaterial != null && resultCode != LuckyWheelThreeActivity.RESULT_REWARD) {
            // Keeps the result pending while the popup is showing. It is played once, when the
            // popup closes or on the next onResume, whichever comes first.
            pendingResultCode = resultCode;
            // The listener plays the resultCode argument and uses the field only to check that the
            // result has not been played yet.
            popupMaterial.setOnMaterialCloseListener(() -> {
                if (pendingResultCode != -1_000) {
                    playResultAnimation(resultCode, !materialClicked);
                }
            });
            // A click on the ad is recorded so the close listener can pass it on.
            popupMaterial.setOnMaterialClickListener(() -> materialClicked = true);
            AdEventTracker.getInstance().trackShow(popupAdSpace, buildLogParams(getSceneIntent()));
            popupMaterial.showAsPopup();
        } else {
            showPendingResult(resultCode);
        }

        if (!LuckyWheelMediation.getInstance().hasMaterial(popupAdSpace)) {
            LuckyWheelMediation.getInstance().requestMaterial(popupAdSpace, null, 0L);
        }
    }

    /**
     * Builds ad log parameters, adding SOURCE and TRIGGER only when they are non-empty and always
     * adding PLAY_TIMES. It also writes PLAY_TIMES into the given intent, which here is the scene
     * intent itself, so later readers of that intent see the current count.
     */
    private Map<String, Object> buildLogParams(Intent intent) {
        Map<String, Object> params = new HashMap<>();
        if (intent != null) {
            String trigger = intent.getStringExtra("TRIGGER");
            String source = intent.getStringExtra("SOURCE");
            if (!TextUtils.isEmpty(source)) {
                params.put("SOURCE", source);
            }
            if (!TextUtils.isEmpty(trigger)) {
                params.put("TRIGGER", trigger);
            }
            intent.putExtra("PLAY_TIMES", playTimes);
        }
        params.put("PLAY_TIMES", playTimes);
        return params;
    }

    @Override
    public void onCoinsChanged(RandomCoin coin) {
        if (coin != null) {
            for (CoinPopup popup : coinPopups) {
                popup.onCoinChanged(coin);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerMaterial != null) {
            bannerMaterial.pause();
        }
    }

    /**
     * Sets up the banner only when none is held. A cached material is shown at once; otherwise one
     * is requested.
     */
    private void initBannerAd() {
        if (bannerMaterial == null) {
            AdEventTracker.getInstance().trackShouldShow(bannerAdSpace);
            if (!showBannerAd()) {
                requestBannerAd();
            }
        }
    }

    /**
     * Requests a banner only when no request is in flight and none is cached. When the request
     * finishes, the banner is shown only if the host activity is alive, the fragment is still
     * attached and no banner was set in the meantime.
     */
    private void requestBannerAd() {
        if (!bannerLoading && !LuckyWheelMediation.getInstance().hasMaterial(bannerAdSpace)) {
            bannerLoading = true;
            LuckyWheelMediation.getInstance().requestMaterial(bannerAdSpace, new LoadMaterialCallBack() {
                @Override
                public void onFinished() {
                    bannerLoading = false;
                    if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                        if (bannerMaterial == null) {
                            showBannerAd();
                        }
                    }
                }

                @Override
                public void onFailed() {
                    bannerLoading = false;
                }
            }, 0);
        }
    }

    /**
     * Takes the cached banner, if there is one, and makes it the only child of the banner frame.
     * Closing it logs the event and releases it. The field is assigned even when the lookup
     * returns null, and the method returns true only when the banner was added.
     */
    private boolean showBannerAd() {
        boolean bannerShown = false;
        bannerMaterial = LuckyWheelMediation.getInstance().getStripMaterial(bannerAdSpace);
        if (bannerMaterial != null && bannerFrame != null) {
            bannerFrame.removeAllViews();
            bannerMaterial.addStrip(bannerFrame);
            bannerMaterial.setOnMaterialCloseListener(() -> {
                AdEventTracker.getInstance().trackEvent("LW_BANNER_CLOSE_CLICK", "");
                releaseBannerAd();
            });
            AdEventTracker.getInstance().trackShow(bannerAdSpace);
            AdEventTracker.getInstance().trackEvent("LW_BANNER_CLOSE_SHOW", "");
            bannerShown = true;
        }
        return bannerShown;
    }

    /**
     * Clears the close listener before destroying the banner, then nulls the field so initBannerAd
     * can load a new one. It also releases the slot and resets the shared loading flag.
     */
    private void releaseBannerAd() {
        if (bannerMaterial != null) {
            bannerMaterial.setOnMaterialCloseListener(null);
            bannerMaterial.destroy();
            bannerMaterial = null;
        }
        LuckyWheelMediation.getInstance().releaseMaterial(bannerAdSpace);
        bannerLoading = false;
    }

}
