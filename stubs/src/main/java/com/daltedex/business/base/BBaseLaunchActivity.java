// Stand-in for the maker's base SDK launch screen (com.daltedex.business.base.BBaseLaunchActivity): it hands
// the intent to the subclass, finishes a launch over an existing task, and runs the entry-ad step. No ad ever
// fills, so the step ends as "no ad": enterMaterialRequestFail() when the entry ad is enabled, otherwise
// enterMaterialDisableMinTimeOut(), each once minLoadTime() has passed since the screen was created.
package com.daltedex.business.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.business.bbase;
import com.daltedex.business.func.hades.HadesManager;

public class BBaseLaunchActivity extends AppCompatActivity {
    private static final long MIN_LOAD_TIME_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mCreateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateTime = SystemClock.uptimeMillis();
        Intent intent = getIntent();
        boolean launcherIntent = intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
        if (handleIntent(intent) || (launcherIntent && !isTaskRoot())) {
            shouldFinish();
            return;
        }
        if (isEnterMaterialMaterialEnable()) {
            bbase.hades().checkCanLoad(new HadesManager.OnCheckCanLoadCallBack() {
                @Override
                public void OnSuccess() {
                    afterMinLoadTime(BBaseLaunchActivity.this::enterMaterialRequestFail);
                }

                @Override
                public void OnTokenFail() {
                    afterMinLoadTime(BBaseLaunchActivity.this::enterMaterialRequestFail);
                }

                @Override
                public void OnError() {
                    afterMinLoadTime(BBaseLaunchActivity.this::enterMaterialRequestFail);
                }
            });
        } else {
            afterMinLoadTime(this::enterMaterialDisableMinTimeOut);
        }
    }

    private void afterMinLoadTime(Runnable step) {
        long wait = Math.max(0, mCreateTime + minLoadTime() - SystemClock.uptimeMillis());
        mHandler.postDelayed(() -> {
            if (!isFinishing()) {
                step.run();
            }
        }, wait);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** How long the launch screen stays at least, in ms. */
    public long minLoadTime() {
        return MIN_LOAD_TIME_MS;
    }

    /** Whether the entry ad is requested. */
    public boolean isEnterMaterialMaterialEnable() {
        return true;
    }

    public void enterMaterialRequestSuccess() {
    }

    public void enterMaterialRequestFail() {
    }

    public void enterMaterialDisableMinTimeOut() {
    }

    /** Called when this launch must not go on; the subclass finishes. */
    public void shouldFinish() {
        finish();
    }

    /** Returns true when the intent was handled and the launch should not go on. */
    public boolean handleIntent(Intent intent) {
        return false;
    }
}
