package com.daltedex.business.webview;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's default bridge, added as "BBaseJsInterface".
 */
public class BBaseJsInterface {
    private final Context mContext;

    public BBaseJsInterface(Context context) {
        mContext = context;
    }

    /**
     * A JSON object's text as a usage map; empty for null or text that is not a JSON object.
     */
    public static Map<String, Object> parseJsonToUsageMap(String json) {
        Map<String, Object> map = null;
        try {
            map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
        } catch (RuntimeException e) {
            // not a JSON object
        }
        return map != null ? map : new HashMap<String, Object>();
    }
}
