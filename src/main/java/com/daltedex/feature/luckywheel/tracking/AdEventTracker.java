/*
 * The ad helpers build a fresh parameter map, add the space id and hand the map to record under a
 * fixed event name. trackEvent puts its single value under "value". Everything ends in record,
 * which is the only place the listener is called.
 */
package com.daltedex.feature.luckywheel.tracking;

import com.daltedex.feature.luckywheel.settings.SdkListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The wheel's one sink of events (usage events and ad impressions): each goes to the listener
 * the app gives in LuckyWheelSdk.SdkConfig; without one, events are dropped.
 */
public class AdEventTracker {

    private static final AdEventTracker INSTANCE = new AdEventTracker();

    private SdkListener listener;

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public void setListener(SdkListener listener) {
        this.listener = listener;
    }

    public void trackShouldShow(int adSpace) {
        trackShouldShow(adSpace, new HashMap<>());
    }

    public void trackShouldShow(int adSpace, Map<String, Object> params) {
        // Copying leaves the caller's map unchanged, and AD_SPACE then replaces any AD_SPACE the
        // caller passed.
        Map<String, Object> values = new HashMap<>(params);
        values.put("AD_SPACE", adSpace);
        record("AD_SHOULD_SHOW", values);
    }

    public void trackShow(int adSpace) {
        trackShow(adSpace, new HashMap<>());
    }

    public void trackShow(int adSpace, Map<String, Object> params) {
        Map<String, Object> values = new HashMap<>(params);
        values.put("AD_SPACE", adSpace);
        record("AD_SHOWN", values);
    }

    public void trackEvent(String event, String value) {
        Map<String, Object> values = new HashMap<>();
        values.put("value", value);
        record(event, values);
    }

    public void record(String event, Map<String, Object> params) {
        // The field is read once into a local, so a setListener(null) from another thread between
        // the check and the call cannot cause a NullPointerException.
        SdkListener current = listener;
        if (current != null) {
            current.onEvent(event, params);
        }
    }
}
