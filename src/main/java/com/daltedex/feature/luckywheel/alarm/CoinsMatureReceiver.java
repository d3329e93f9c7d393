package com.daltedex.feature.luckywheel.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltedex.feature.luckywheel.LuckyWheelNotification;
import com.daltedex.feature.luckywheel.SdkInitializer;
import com.daltedex.feature.luckywheel.random.RandomCoinManager;

/**
 * Receives the alarm RandomCoinManager sets when a coin is collected: once the coins are back,
 * the user is told with a notification that opens the wheel.
 */
public class CoinsMatureReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SdkInitializer.init(context);
        RandomCoinManager.getInstance().init();
        if (RandomCoinManager.getInstance().hasEnabledCoin()) {
            LuckyWheelNotification.getInstance().show(context);
        }
    }
}
