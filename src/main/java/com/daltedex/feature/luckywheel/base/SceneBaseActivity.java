/*
 * The Home-key receiver is registered in onResume and removed in onPause, so Home is only reported
 * while the screen is in the foreground, and every register has a matching unregister. In
 * onCreate, the hooks run in a fixed order after super.onCreate: onPrepare, initContentView,
 * onSceneCreate, then initData.
 */
package com.daltedex.feature.luckywheel.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.daltedex.feature.luckywheel.SdkInitializer;

/**
 * Base of the wheel's screens. onCreate runs the set-up hooks of both families of subclasses
 * (onPrepare / initContentView, onSceneCreate / initData); the Home key reaches onHomePressed and
 * onHome and the hosted scenes' onSceneDismiss; Back goes to the hosted scenes first.
 */
public class SceneBaseActivity extends AppCompatActivity {

    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_CLOSE_SYSTEM_DIALOGS is also sent for other reasons, such as the recent-apps
            // key, so only the "homekey" reason is acted on.
            if ("homekey".equals(intent.getStringExtra("reason"))) {
                onHomePressed();
                // Every hosted SceneBaseFragment is told, and only after the activity's own hook
                // has run.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof SceneBaseFragment) {
                        ((SceneBaseFragment) fragment).onSceneDismiss();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so anything that runs during it, such as restored fragments
        // reading the stores, already has the application context.
        SdkInitializer.init(this);
        super.onCreate(savedInstanceState);
        onPrepare();
        initContentView(savedInstanceState);
        onSceneCreate(savedInstanceState);
        initData();
    }

    protected void onPrepare() {
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void onSceneCreate(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two must stay in these matching
        // lifecycle calls.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(homeKeyReceiver);
    }

    protected void onHomePressed() {
        onHome();
    }

    protected void onHome() {
    }

    /**
     * Called when another scene takes this one's place.
     */
    protected void onSceneTriggered() {
    }

    @Override
    public void onBackPressed() {
        // Fragments are asked in getFragments order. The first one that returns true consumes the
        // press, and the later ones are not asked. If none does, the activity's default Back runs.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SceneBaseFragment && ((SceneBaseFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
