/*
 * Memory-boost loading page that reads flag and source from the launching intent and starts a
 * memory clean through MemoryUtil. Depending on the flag, it either plays a boost animation or
 * opens SpeedUpTwoActivity right away from onResume. With flag 1, a background colour fade, a
 * falling MB counter and a Lottie animation run for about 5.5 seconds. The result page then opens
 * only after both the clean callback and the Lottie end have set their flags. Flag 1 becomes 2
 * when MemoryUtil reports a recent clear, and flag 3 skips ad preloading and the page reports.
 */
package com.selvevik.free.activity;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.business.bbase;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.bean.SpeedType;
import com.selvevik.free.utils.ActivityFragmentUtilsKt;
import com.selvevik.free.utils.HomeKeyHelper;
import com.selvevik.free.utils.MaterialManager;
import com.selvevik.free.utils.MemoryUtil;
import com.evrelia.common.ads.AdPlacements;

import java.util.HashMap;
import java.util.Random;

public class SpeedUpOneActivity extends BaseActivity {

    private LottieAnimationView animView;
    private TextView memoryText;
    private String memorySize;
    private ValueAnimator memoryAnimator;
    private ValueAnimator backgroundAnimator;

    /**
     * cleanFinished is set by the MemoryUtil callback and animationFinished by the Lottie end;
     * navigateIfReady needs both, in either order.
     */
    private boolean cleanFinished;
    private boolean animationFinished;

    private int flag;
    private int source;
    private String sourceNew;
    boolean stopped = false;
    boolean scanFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_up_one);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        readIntentAndScan();
    }

    private void initViews(){
        animView = findViewById(R.id.lav_speed);
        memoryText = findViewById(R.id.tv_speed_memory);
    }

    private void readIntentAndScan() {
        // Missing extras give source 1 and flag 1, and sourceNew is null.
        source = getIntent().getIntExtra("source", 1);
        sourceNew = getIntent().getStringExtra("source_new");
        flag = getIntent().getIntExtra("flag", 1);

        // Example: a caller asks for flag 1 right after a clean, flag becomes 2, and onResume
        // opens the result page without the animation.
        if (flag == 1 && MemoryUtil.isClearedRecently()) {
            flag = 2;
        }
        // Runs after the flag change, so the flag-3 check sees the final value. The clean still
        // starts for flags 2 and 3, but its callback cannot navigate there because
        // animationFinished stays false.
        requestBoostTasks();
        MemoryUtil.clearMemory(new MemoryUtil.MemoryClearCallback() {
            @Override
            public void onClearFinished(boolean success, long bytesTotal, long bytesAvail, long bytesFreed) {
                onCleanResult(bytesTotal, bytesAvail);
            }
        });
    }

    /**
     * Nothing is reported for flag 3.
     */
    private void reportSpeedUpPage() {
        if(flag == 3){
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("source",source);
        paramMap.put("speedupType",getSpeedUpType());
        bbase.usage().record("PHONEBOOST_SPEEDUP_LOADINGPAGE", paramMap);
    }


    private void reportLoadingPage() {
        if(flag == 3){
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("source",sourceNew);
        paramMap.put("speedupType",getSpeedTypeLabel());
        bbase.usage().record("PHONEBOOST_LOADINGPAGE", paramMap);
    }

    /**
     * Maps flag 3 to 2, flag 2 to 3, and any other value, including 1, to 1; the result is
     * returned boxed for the parameter map.
     */
    private Object getSpeedUpType() {
        int speedupType = 1;
        switch(flag){
            case 3:
                speedupType = 2;break;
            case 2:
                speedupType = 3;break;
            default:
                break;
        }
        return speedupType;
    }

    /**
     * Flag 2 gives OPTIMIZED, flag 3 gives NOT, and anything else gives FINISH, as strings.
     */
    private Object getSpeedTypeLabel(){
        String speedType = SpeedType.FINISH.toString();
        switch(flag){
            case 2:
                speedType = SpeedType.OPTIMIZED.toString();break;
            case 3:
                speedType = SpeedType.NOT.toString();break;
            case 1:
                speedType = SpeedType.FINISH.toString();break;
            default:
                break;
        }
        return speedType;
    }

    private void requestBoostTasks() {
        if(flag == 3){
            return;
        }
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
        // Runs before the reports. For flags 2 and 3 openResultPage finishes the activity, but
        // both reports still run in this same onResume call.
        dispatchByFlag();
        reportSpeedUpPage();
        reportLoadingPage();
        startScan();
    }

    /**
     * The home-key listener is registered on every resume and removed in onStop; pressing home
     * reports backType 2, while a back press reports 1.
     */
    private void startScan() {
        scanFinished = false;
        HomeKeyHelper.registerHomeKeyListener(this, new HomeKeyHelper.HomeKeyCallback() {
            @Override
            public void onHomeKey() {
                scanFinished = true;
                reportBack(2);
            }
        });
    }

    private void dispatchByFlag() {
        stopped = false;
        // Any other flag value starts nothing here, and since animationFinished then never becomes
        // true, the clean callback does not navigate either.
        if (flag == 2) {
            openResultPage(flag);
        } else if (flag == 1) {
            startBoostAnimation();
        } else if (flag == 3){
            openResultPage(flag);
        }
    }

    private void startBoostAnimation() {
        animationFinished = false;
        View rootView = findViewById(R.id.speed_one_root);
        // The colour animator is built once and restarted on later resumes, fading the root
        // background between the two colour resources over 5500 ms.
        if (backgroundAnimator == null) {
            backgroundAnimator = ObjectAnimator.ofInt(rootView, "backgroundColor",
                    ContextCompat.getColor(this, R.color.speed_up_start), ContextCompat.getColor(this, R.color.speed_up_end));
            backgroundAnimator.setDuration(5500);
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
            backgroundAnimator.setRepeatCount(0);
        }
        backgroundAnimator.start();
        // Uses the same 5500 ms as the background fade, so the counter reaches 0 as the colours
        // finish.
        startMemoryCountdown(5500L);

        animView.setAnimation("lottie_anim_phone_boost.json");
        animView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animView.setRepeatCount(0);
        // playAnimation is posted, so it starts on a later main-thread turn after this method
        // returns.
        animView.post(new Runnable() {
            @Override
            public void run() {
                animView.playAnimation();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the page; the back event is still reported afterwards.
        super.onBackPressed();
        reportBack(1);
    }

    private void reportBack(int backType) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("source",source);
        paramMap.put("backType", backType);
        paramMap.put("speedupType", getSpeedUpType());
        bbase.usage().record("PHONEBOOST_LOADINGPAGE_BACK", paramMap);
    }

    private void startMemoryCountdown(long duration) {
        if (memoryAnimator == null) {
            // Shown amount in MB: the real freed memory when known and at least 100,
            // otherwise a value between 100 and 199
            int memory;
            // onCleanResult stores the available memory after the previous clean as this
            // threshold; zero or less means there is no stored value.
            long clearTarget = MemoryUtil.getLowMemoryThreshold();
            if (clearTarget > 0) {
                ActivityManager.MemoryInfo memoryInfo = MemoryUtil.getMemoryInfo();
                if (memoryInfo != null) {
                    // In-use bytes (total minus available) minus the threshold, converted to MB.
                    // Example: 4096 MB total, 1024 MB available and a 2560 MB threshold give 512;
                    // a result of 60 becomes 160, and zero or below becomes a random 100 to 199.
                    memory = (int) ((memoryInfo.totalMem - memoryInfo.availMem - clearTarget) * 1.0 / 1024 / 1024);
                    bbase.log("real remove Memory" + memory);
                    if (memory <= 0) {
                        memory = new Random().nextInt(100) + 100;
                    } else if (memory < 100) {
                        memory = Math.abs(memory) + 100;
                    }

                } else {
                    memory = new Random().nextInt(100) + 100;
                }
            } else {
                memory = new Random().nextInt(100) + 100;

            }
            memory = Math.abs(memory);
            // Kept as a string and passed to the result page as key_param, only for flag 1.
            memorySize = memory + "";
            // The counter value is chosen only once, when the animator is first built; later
            // resumes replay the same number.
            memoryAnimator = ValueAnimator.ofInt(memory, 0);
            memoryAnimator.setDuration(duration);
            // With FastOutLinearIn, the counter drops slowly at first and speeds up toward 0.
            memoryAnimator.setInterpolator(new FastOutLinearInInterpolator());
            memoryAnimator.setRepeatCount(0);
            memoryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    memoryText.setText(value + "MB");
                }
            });
        }
        memoryAnimator.start();
    }


    private void onCleanResult(long memTotal, long memAvail) {
        cleanFinished = true;
        long currentTime = System.currentTimeMillis();
        // The available memory becomes the threshold for the next count calculation, and the clear
        // and notification times are stamped with the same moment.
        MemoryUtil.setLowMemoryThreshold(memAvail);
        MemoryUtil.setClearTime(currentTime);
        MemoryUtil.setNotificationTime(currentTime);
        // The clean callback may arrive before or after the animation ends; whichever comes second
        // triggers navigation.
        navigateIfReady();
    }

    private void onAnimationFinished() {
        animationFinished = true;
        navigateIfReady();
    }

    // Moves on only once both the memory clean and the boost animation are done
    private void navigateIfReady() {
        if (animationFinished && cleanFinished) {
            openResultPage(flag);
        }
    }

    private void openResultPage(int flag) {
        // The same guard covers the direct calls from dispatchByFlag and the call after both
        // completion flags are set.
        if (stopped || ActivityFragmentUtilsKt.isDestroying(this)) {
            return;
        }
        Intent intent = new Intent(this, SpeedUpTwoActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("source", source);
        intent.putExtra("source_new", sourceNew);
        // memorySize is only filled when the boost animation ran, so only flag 1 sends it.
        if (flag == 1) {
            intent.putExtra("key_param", memorySize);
        }
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The flag is set before the cancels, so any callback they trigger cannot reach
        // openResultPage; the home-key listener is removed last.
        stopped = true;
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        if (memoryAnimator != null) {
            memoryAnimator.cancel();
        }
        if (animView != null) {
            animView.cancelAnimation();
        }
        super.onStop();
        HomeKeyHelper.unregisterHomeKeyListener(this);
    }
}
