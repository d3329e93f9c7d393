/*
 * Shows a full-screen page that hosts a fresh LuckyWheelTwoFragment in fl_real_content, and swaps
 * in another fresh one each time a new intent arrives.
 */
package com.daltedex.feature.luckywheel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.daltedex.feature.luckywheel.base.SceneBaseActivity;
import com.daltedex.feature.luckywheel.base.SceneBaseFragment;
import com.daltedex.feature.luckywheel.fragment.LuckyWheelTwoFragment;

public class LuckyWheelTwoActivity extends SceneBaseActivity {

    private SceneBaseFragment fragment;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView; Android throws if it comes
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lucky_wheel_two);

        showFragment(getIntent());

    }

    @Override
    protected void initData() {

    }


    private void showFragment(Intent intent) {
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap commit even after state has been saved, for
            // example when a new intent arrives while the page is stopped; a transaction committed
            // that way can be lost on restore.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fragment = new LuckyWheelTwoFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_real_content, fragment, "LUCKY_WHEEL_FOUR").commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls return the new intent.
        setIntent(intent);
        showFragment(intent);
    }
}
