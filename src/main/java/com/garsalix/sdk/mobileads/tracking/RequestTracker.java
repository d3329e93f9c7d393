package com.garsalix.sdk.mobileads.tracking;

import android.util.Log;

/**
 * Logs the start of each ad request and the answer of a failed one.
 */
public class RequestTracker {
    private static final String TAG = "RequestTracker";
    private static final RequestTracker INSTANCE = new RequestTracker();

    public static RequestTracker getInstance() {
        return INSTANCE;
    }

    public void onRequestStart(String reqId, String appId) {
        Log.d(TAG, "start " + reqId + " app " + appId);
    }

    public void onRequestFailed(String reqId, String response) {
        Log.w(TAG, "failed " + reqId + " response " + response);
    }
}
