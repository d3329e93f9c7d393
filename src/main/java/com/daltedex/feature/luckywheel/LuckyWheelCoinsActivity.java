/*
 * Screen that shows the user's coin balance, with actions to play the lucky wheel, open the main
 * activity's skin tab, or go back, plus a collapsible usage description. Each create or new intent
 * records a page show, and each action records a click with an action name, both tagged with the
 * current intent. The balance is refreshed from CoinLimits in onResume. Throttled Rx click
 * subscriptions are collected in disposables and disposed in onDestroy.
 */
package com.daltedex.feature.luckywheel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.feature.luckywheel.base.SceneBaseActivity;
import com.daltedex.feature.luckywheel.event.LuckyWheelEvent;
import com.daltedex.feature.luckywheel.util.CoinEventBus;
import com.daltedex.feature.luckywheel.util.CoinFormatter;
import com.daltedex.feature.luckywheel.util.LuckyWheelStats;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class LuckyWheelCoinsActivity extends SceneBaseActivity {

    private TextView coinsBalanceView;
    private TextView usageDescView;
    /**
     * Expanded state shared by both toggle streams; the description starts collapsed.
     */
    private boolean usageExpanded = false;
    /**
     * Holds the throttled click subscriptions so onDestroy can dispose them together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, LuckyWheelCoinsActivity.class);
        intent.putExtra("SOURCE", source);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected void onSceneCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_coins);
        bindViews();
        reportPageShow();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so reportPageShow and reportClick read the new intent's SOURCE rather than the
        // first one's.
        setIntent(intent);
        reportPageShow();
    }

    private void reportPageShow() {
        LuckyWheelStats.record("MY_COINS_PAGE_SHOW", getIntent());
    }

    private void bindViews() {
        coinsBalanceView = findViewById(R.id.tv_coins_balance);
        usageDescView = findViewById(R.id.tv_usage_desc);
        findViewById(R.id.tv_lucky_wheel_play).setOnClickListener(v -> {
            // Both the play and unlock buttons post LuckyWheelEvent(1) before leaving the screen;
            // only the order relative to reportClick differs.
            CoinEventBus.getInstance().post(new LuckyWheelEvent(1));
            reportClick("play");
            CoinLimits.getInstance().startLuckyWheel(this, "my_coins");
        });
        findViewById(R.id.tv_caller_unlock).setOnClickListener(v -> {
            reportClick("unlock");
            CoinEventBus.getInstance().post(new LuckyWheelEvent(1));
            Bundle extras = new Bundle();
            extras.putString("EXTRA_TAB_NAME", "skin");
            LuckyWheelSdk.startMainActivityWithExtras(this, extras);
        });
        findViewById(R.id.tv_title).setOnClickListener(v -> {
            reportClick("back");
            finish();
        });
        // Both the arrow and its container toggle the usage description
        final ImageView usageArrow = findViewById(R.id.iv_usage_arrow);
        // throttleFirst drops clicks within 300 ms of the last accepted one, but each view has its
        // own stream, so tapping the arrow and then the container quickly toggles twice.
        disposables.add(RxView.clicks(usageArrow).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    usageExpanded = !usageExpanded;
                    rotateArrow(usageArrow);
                    usageDescView.setVisibility(usageExpanded ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace));
        disposables.add(RxView.clicks(findViewById(R.id.rl_usage_container)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    usageExpanded = !usageExpanded;
                    rotateArrow(usageArrow);
                    usageDescView.setVisibility(usageExpanded ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace));
    }

    private void rotateArrow(View arrow) {
        // Absolute rotation, 180 when expanded and 0 when collapsed, over 160 ms, so repeated
        // toggles never accumulate angle.
        arrow.animate().rotation(usageExpanded ? 180 : 0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(160)
                .start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default handling runs first, then the click is recorded from the same intent.
        reportClick("hardback");
    }

    @Override
    protected void onHome() {
        super.onHome();
        reportClick("home");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getCoins returns a String that is parsed as a long; a non-numeric value throws
        // NumberFormatException, and coinsBalanceView must already be bound.
        coinsBalanceView.setText(CoinFormatter.format(Long.parseLong(CoinLimits.getInstance().getCoins())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends both click streams so their lambdas stop referencing this activity.
        disposables.dispose();
    }

    private void reportClick(String action) {
        LuckyWheelStats.recordWithParam("MY_COINS_PAGE_CLICK", getIntent(), "action", action);
    }

}
