/*
 * Lets an activity hear when the user presses the Home key. It registers a broadcast receiver for
 * the system-dialog close broadcast and calls back when the broadcast's reason extra is the home
 * key. registerHomeKeyListener first drops any receiver held for the same activity, then registers
 * a new one and stores it in the static receivers map under activity.toString();
 * unregisterHomeKeyListener looks it up by the same key. Each register should be matched by an
 * unregister on the same activity instance before that instance is destroyed, since the map holds
 * the receiver until then.
 */
package com.selvevik.free.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daltedex.business.bbase;

import java.util.HashMap;

public class HomeKeyHelper {
    public interface HomeKeyCallback {
        void onHomeKey();
    }

    static class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";
        private HomeKeyCallback callback;

        public HomeKeyReceiver(HomeKeyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions and a missing reason are ignored; only the exact reason "homekey"
            // reaches the callback.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKeyReason)) {
                        callback.onHomeKey();
                    } else if (reason.equals(recentAppsReason)) {
                        // 长按Home键 或者 activity切换键
                    }
                }
            }
        }
    }

    /**
     * Keyed by the activity instance (class name and hash), so two live instances of the same
     * activity class each release their own receiver.
     */
    public static HashMap<String, HomeKeyReceiver> receivers = new HashMap<>();

    public static void registerHomeKeyListener(Activity activity, HomeKeyCallback callback) {
        if (activity != null) {
            // Unregistering first keeps one receiver per activity, so calling register twice does
            // not deliver each Home press twice.
            unregisterHomeKeyListener(activity);
            try {
                String key = activity.toString();
                bbase.log("registerReceiver key : " + key);
                HomeKeyReceiver receiver = new HomeKeyReceiver(callback);
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                activity.registerReceiver(receiver, intentFilter);
                receivers.put(key, receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void unregisterHomeKeyListener(Activity activity) {
        if (activity != null) {
            try {
                String key = activity.toString();
                HomeKeyReceiver receiver = receivers.get(key);
                if (receiver != null) {
                    // The entry is removed before unregisterReceiver, so even if that call throws,
                    // the map no longer references the receiver.
                    receivers.remove(key);
                    activity.unregisterReceiver(receiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
