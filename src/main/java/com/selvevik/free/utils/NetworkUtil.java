/*
 * Reports whether the active network is available, returning false when the context, the
 * ConnectivityManager or the active network info is missing.
 */
package com.selvevik.free.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context con) {
        if (con == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) con.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return false;
            } else {
                // This is null when no network is active, which counts as unavailable.
                NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                } else {
                    return false;
                }
            }
        }
    }
}
