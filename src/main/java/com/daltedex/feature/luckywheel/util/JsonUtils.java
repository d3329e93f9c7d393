/*
 * Converts between JSON text and objects through one shared Gson instance with default settings,
 * which is thread-safe.
 */
package com.daltedex.feature.luckywheel.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
