/*
 * Runs a timed battery-scan screen: a radar animation with a 0–100% counter plays while a
 * background task gathers app entries. Once both are done, the radar slides away, the list slides
 * up and its rows are removed one at a time through the item animator and a weakly held handler.
 * After the last removal a finish animation plays, then a cached interstitial is offered and the
 * result page opens with the same source extra. The flags stopped, radarFinished and appsLoaded,
 * and whether finishAnimation is set, decide where startScan picks up after each onResume;
 * loadingStage picks which back event is recorded.
 */
package com.selvevik.free.activity.battery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.business.bbase;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.bean.BackType;
import com.selvevik.free.utils.ActivityFragmentUtilsKt;
import com.selvevik.free.utils.HomeKeyHelper;
import com.selvevik.free.utils.MaterialManager;
import com.selvevik.free.utils.StatusBarTint;
import com.mobutils.android.mediation.api.OnMaterialCloseListener;
import com.evrelia.common.ads.AdPlacements;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BatterySafeOneActivity extends AppCompatActivity {
    private TextView scanPercent;
    private LottieAnimationView radarAnimation;
    private Handler handler;
    /**
     * Message code for one delayed row removal. The handler ignores every other code, and
     * removeMessages uses it so at most one removal waits in the queue.
     */
    private static int MSG_NEXT_APP = 1001;
    //apps VIEW
    private List<AppInfo> apps = new ArrayList<>();
    /**
     * Created in showAppList; until then scanNextApp does nothing, since it needs this animator to
     * hang the removal-finished listener on.
     */
    private AppItemAnimator itemAnimator;
    private AppListAdapter adapter;
    /**
     * Counts the rows removed so far in the scan chain, which starts again from 0 when it goes on
     * after a stop. It is not a list position, because removals always take index 0.
     */
    private int appIndex = 0;

    private TextView appsTitle;
    /**
     * Launch source read from the "source" extra. It is null when the extra is missing, and it is
     * passed to every usage record and on to the result page.
     */
    private String source;

    // 1 卫星扫描中,,2 app加载中
    private int loadingStage = 1;
    // 列表加载完成
    private boolean appsLoaded = false;
    /**
     * Set when the radar animation ends; from then on startScan goes on with the removal chain
     * instead of replaying the radar.
     */
    private boolean radarFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_page_one);
        // Built on the main thread, so its messages run there, on the same thread as the list and
        // view updates they make.
        handler = new ActivityHandler(this);
        StatusBarTint.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_bg_battery), 0);
        initViews();
        // Warms up the interstitial and both result-page placements so that showAdThenNext and the
        // next page can use cached material.
        preloadAds();
        source = getIntent().getStringExtra("source");

        // Loads the app list off the main thread; onPostExecute hands it to showAppList, which can
        // run before or after the radar ends.
        new LoadAppsTask().execute(BatterySafeOneActivity.this);
    }

    private void preloadAds() {
        MaterialManager.getInstance().preloadMaterial(AdPlacements.placements.getBatteryInterstitial());
        MaterialManager.getInstance().preloadMaterial(AdPlacements.placements.getBatteryResultAd1());
        MaterialManager.getInstance().preloadMaterial(AdPlacements.placements.getBatteryResultAd2());
    }


    /**
     * Runs 500 ms after every onResume. Returning to the page before the radar has finished
     * restarts the radar and the counter and sets the back-event stage to scanning again; after it,
     * the row removals or the finish animation go on from where the stop left them.
     */
    protected void startScan() {
        // The call is posted, so it can land after onStop or while the page is closing; this check
        // keeps such a page from starting anything.
        if (ActivityFragmentUtilsKt.isDestroying(this) || stopped) return;
        // The finish animation exists only after every row has been removed, so replaying it leads
        // to its end listener and on to the ad.
        if (finishAnimation != null) {
            finishAnimation.playAnimation();
            return;
        }
        if (radarFinished) {
            scanNextApp();
            return;
        }
        // Counted as a new scan-page visit each time the radar starts over.
        recordScanPage();
        loadingStage = 1;
        radarAnimation.playAnimation();
        // The percentage counter runs on its own 3300 ms timer and is not tied to the radar's
        // length; reaching 100% triggers nothing.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(3300);
        animator.setInterpolator(new FastOutLinearInInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                scanPercent.setText(value + "%");

            }
        });
        animator.start();
    }

    private void initViews() {
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setVisibility(View.VISIBLE);
        radarAnimation = findViewById(R.id.anim_radar);
        radarAnimation.setAnimation("radar_anim.json");

        // Sizes the list container to the screen height minus the status bar, so it fills the rest
        // of the screen once startLoadingAnimation lifts it just under the status bar. Example: a
        // 1920 px screen with a 60 px status bar gives a 1860 px container.
        RelativeLayout recyclerContainer = findViewById(R.id.app_container);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerContainer.getLayoutParams();
        layoutParams.height = getResources().getDisplayMetrics().heightPixels - StatusBarTint.getStatusBarHeight(this);
        recyclerContainer.setLayoutParams(layoutParams);
        radarAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Set before the call because startLoadingAnimation checks it together with
                // appsLoaded.
                radarFinished = true;
                startLoadingAnimation();
            }
        });
        scanPercent = findViewById(R.id.tv_scan);
    }

    private void showAppList(List<AppInfo> apps) {
        // Replaces the field with the loaded list, so later removals and counts act on the same
        // list the adapter shows.
        this.apps = apps;
        adapter = new AppListAdapter(this.apps);
        itemAnimator = new AppItemAnimator();
        RecyclerView recyclerView = findViewById(R.id.app_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // A short move time lets the remaining rows close the gap quickly after each 200 ms
        // removal.
        itemAnimator.setMoveDuration(50);
        itemAnimator.setRemoveDuration(200);
        recyclerView.setItemAnimator(itemAnimator);

        // Whichever of this and the radar end comes second starts the transition.
        appsLoaded = true;
        startLoadingAnimation();
    }


    // Runs only once both the radar animation and the app list are ready
    private void startLoadingAnimation() {
        if (!appsLoaded || !radarFinished) return;
        loadingStage = 2;
        recordLoadingPage();
        int[] location = new int[2];
        final RelativeLayout appContainer = findViewById(R.id.app_container);
        appContainer.getLocationInWindow(location);
        // Offset that puts the container's top right under the status bar. Example: with the top
        // at 900 px in the window and a 60 px status bar, y is -840, lifting the container by 840
        // px.
        int y = -location[1] + StatusBarTint.getStatusBarHeight(this);
        // Slides the radar up by its own height, out of view above where it started.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(radarAnimation, "translationY", -radarAnimation.getHeight());
        oa1.setDuration(700);
        oa1.start();
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(appContainer, "translationY", y);
        oa2.setDuration(700);
        oa2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Waits 1200 ms after the list has settled before the first removal.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanNextApp();
                    }
                }, 1200);
            }
        });
        oa2.start();
        TextView scanTips = findViewById(R.id.tv_scan_tips);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(scanTips, "alpha", 0.0f);
        oa3.setDuration(700);
        oa3.start();
        appsTitle = findViewById(R.id.apps_title);
        // Uses the title's current text as the format pattern, so the layout string must hold one
        // integer placeholder for the app count; a null list counts as 0.
        appsTitle.setText(String.format(Locale.US, appsTitle.getText().toString(), apps != null ? apps.size() : 0));
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(appsTitle, "alpha", 1.0f);
        oa4.setDuration(700);
        oa4.start();
        ObjectAnimator oa5 = ObjectAnimator.ofFloat(scanPercent, "alpha", 0.0f);
        oa5.setDuration(700);
        oa5.start();

    }

    private LottieAnimationView finishAnimation;

    @Override
    protected void onDestroy() {
        // Stops the finish animation so it does not keep playing once the page is gone.
        if (finishAnimation != null) {
            finishAnimation.cancelAnimation();
        }
        super.onDestroy();
        // A null token clears every pending message, so no queued removal runs after destruction.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding the page only weakly, so a queued removal does not keep a finished page
     * alive; if the reference has been cleared, the message does nothing.
     */
    static class ActivityHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && msg.what == MSG_NEXT_APP) {
                BatterySafeOneActivity activity = activityRef.get();
                if (activity != null) {
                    // Always takes the head row, because earlier removals have shifted the rest up
                    // and index 0 is the next row in order.
                    activity.removeAppAt(0);
                }
            }
        }

        private WeakReference<BatterySafeOneActivity> activityRef;

        ActivityHandler(BatterySafeOneActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

    }

    /**
     * Set in onStop and cleared in onResume; each step of the removal chain and the ad path checks
     * it before scheduling more work.
     */
    boolean stopped = false;

    // Removes the apps one by one; each finished removal schedules the next one
    private void scanNextApp() {
        if (stopped) return;
        // Called at the start of every chain, including each one resumed after a stop.
        AppInfo.killOtherAppsInBackground();
        // Taken from the rows left at this moment, so a chain resumed after a stop counts only the
        // remaining rows.
        final int appCount = apps != null ? apps.size() : 0;
        appIndex = 0;
        if (itemAnimator != null) {
            itemAnimator.setRemoveFinishedListener(new AppItemAnimator.RemoveFinishedListener() {
                @Override
                public void onRemoveFinished() {
                    // Ends once appCount removals are done. Example: with 3 rows, removals run at
                    // appIndex 0, 1 and 2, and after the third one 2 >= 2 calls showScanFinished.
                    if (appIndex >= appCount - 1)
                        showScanFinished();
                    else if (!stopped) {
                        appIndex++;
                        // Drops any pending step so only one removal is queued at a time, then
                        // waits 50 ms before the next one.
                        handler.removeMessages(MSG_NEXT_APP);
                        android.os.Message message = handler.obtainMessage(MSG_NEXT_APP);
                        handler.sendMessageDelayed(message, 50);
                    }
                }
            });
            // The first removal runs at once; with an empty list removeAppAt removes nothing.
            removeAppAt(appIndex);
        }
    }

    private void showScanFinished() {
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(appsTitle, "alpha", 0.0f);
        oa1.setDuration(500);
        oa1.start();

        // Setting this field also tells startScan that the list is done, so later resumes replay
        // this animation instead of the list.
        finishAnimation = findViewById(R.id.anim_scan_finish);

        ObjectAnimator oa2 = ObjectAnimator.ofFloat(finishAnimation, "alpha", 1.0f);
        oa2.setDuration(500);
        oa2.start();
        finishAnimation.setAnimation("anim_battery_scan_finish.json");
        finishAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When stopped mid-animation nothing follows; the replay started by startScan on
                // the next resume fires this listener again.
                if (ActivityFragmentUtilsKt.isDestroying(BatterySafeOneActivity.this) || stopped) return;
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        showAdThenNext();
                    }
                });
            }
        });
        finishAnimation.playAnimation();
    }

    public void removeAppAt(int index) {
        // Ignores an out-of-range index, a missing list or a missing adapter, so a stray handler
        // message changes nothing.
        if (apps != null && apps.size() > index && adapter != null) {
            apps.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    public void showAdThenNext() {
        if (ActivityFragmentUtilsKt.isDestroying(this) || stopped) return;
        // Both skipping and closing the ad lead to the result page; onShow does nothing, so while
        // the ad is up the page waits for it to close.
        MaterialManager.getInstance().showCachedPopup(AdPlacements.placements.getBatteryInterstitial(), new MaterialManager.PopupCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSkip() {
                openResultPage();
            }
        }, null, new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
                openResultPage();
            }
        });
    }

    private void openResultPage() {
        // Checked again because the ad callbacks can arrive after the page was stopped or closed.
        if (stopped || ActivityFragmentUtilsKt.isDestroying(this)) return;
        Intent intent = new Intent(this, BatterySafeTwoActivity.class);
        // Passes the same source on so the result page records its events under it.
        intent.putExtra(BatterySafeTwoActivity.EXTRA_SOURCE, source);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before posting so that startScan, run 500 ms later, can go ahead.
        stopped = false;
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        }, 500);

        // Registered on each resume and removed in onStop, so the home key only acts while this
        // page is in front.
        watchHomeKey();
    }

    boolean homePressed = false;

    private void watchHomeKey() {
        homePressed = false;
        HomeKeyHelper.registerHomeKeyListener(this, new HomeKeyHelper.HomeKeyCallback() {
            @Override
            public void onHomeKey() {
                homePressed = true;
                // The event name follows loadingStage, so it shows whether home was pressed during
                // the radar or during the list.
                recordBackEvent(BackType.HOME);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        recordBackEvent(BackType.H_BACK);
        super.onBackPressed();
    }

    private void recordBackEvent(BackType type) {
        Map<String, String> params = new HashMap<>();
        params.put("backType", type.toString());
        params.put("source", source);
        // Stage 1 (radar) maps to the scanning-page event and stage 2 (list) to the loading-page
        // event; a missing source is stored as a null value, which HashMap accepts.
        bbase.usage().record(loadingStage <= 1 ? "BATTERY_SCANINGPAGE_BACK" : "BATTERY_LOADINGPAGE_BACK", params);
    }

    private void recordScanPage() {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        bbase.usage().record("BATTERY_SCANINGPAGE", params);
    }

    private void recordLoadingPage() {
        Map<String, String> params = new HashMap<>();
        params.put("source", source);
        bbase.usage().record("BATTERY_LOADINGPAGE", params);
    }

    @Override
    protected void onStop() {
        // Set first so that callbacks arriving while the page is stopped halt the chain; startScan
        // picks up again from the same point on resume.
        stopped = true;
        if (radarAnimation != null) {
            // Cancelling the radar means a return before it ended replays it from the start.
            radarAnimation.cancelAnimation();
        }
        super.onStop();
        HomeKeyHelper.unregisterHomeKeyListener(this);
    }

    /**
     * Inner class, so it keeps a reference to the page until the task is done.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadAppsTask extends AsyncTask<Context, Void, List<AppInfo>> {

        List<AppInfo> installedApps;

        @Override
        protected List<AppInfo> doInBackground(Context... params) {
            return loadApps(params);
        }

        @Override
        protected void onPostExecute(List<AppInfo> apps) {
            onAppsLoaded(apps);
        }

        protected List<AppInfo> loadApps(Context... params) {
            // Both lists are built on the background thread; the random installed apps are kept in
            // a field as the fallback that onAppsLoaded uses.
            installedApps = AppInfo.getRandomApps(params[0]);
            return AppInfo.getRunningApps(params[0]);
        }

        // Falls back to the randomly picked installed apps when no running apps were found
        protected void onAppsLoaded(List<AppInfo> apps) {
            if (apps == null || apps.size() == 0) {
                showAppList(installedApps);
            } else {
                showAppList(apps);
            }
        }
    }
}
