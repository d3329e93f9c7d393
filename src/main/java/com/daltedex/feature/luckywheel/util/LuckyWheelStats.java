/*
 * Every overload ends in the map form of record. That form copies the given pairs, fills SOURCE
 * and TRIGGER from the intent's extras and passes the result on.
 */
package com.daltedex.feature.luckywheel.util;

import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.feature.luckywheel.tracking.AdEventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The wheel's usage events: each carries the SOURCE and TRIGGER of the screen's intent and is
 * handed to AdEventTracker, which passes it to the app's listener.
 */
public class LuckyWheelStats {

    public static void record(String event, Intent intent) {
        record(event, intent, new HashMap<>());
    }

    public static void record(String event, Intent intent, String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        record(event, intent, params);
    }

    public static void recordWithParam(String event, Intent intent, String key, String value) {
        record(event, intent, key, value);
    }

    public static void record(String event, Intent intent, Map<String, Object> params) {
        // The copy keeps the caller's map unchanged.
        Map<String, Object> values = new HashMap<>(params);
        // With a null intent, only the given pairs are sent.
        if (intent != null) {
            String source = intent.getStringExtra("SOURCE");
            String trigger = intent.getStringExtra("TRIGGER");
            // A value the caller gives wins, and empty or missing extras are skipped. For example,
            // params {SOURCE: "push"} with the intent extra SOURCE "home" stays "push".
            if (!TextUtils.isEmpty(source) && !values.containsKey("SOURCE")) {
                values.put("SOURCE", source);
            }
            if (!TextUtils.isEmpty(trigger) && !values.containsKey("TRIGGER")) {
                values.put("TRIGGER", trigger);
            }
        }
        AdEventTracker.getInstance().record(event, values);
    }
}
