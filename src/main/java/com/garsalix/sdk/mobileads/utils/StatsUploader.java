package com.garsalix.sdk.mobileads.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Posts statistics as a JSON object to the statistics server; runs on the caller's thread.
 */
public class StatsUploader {
    public static boolean upload(String url, Map<String, String> params) {
        try {
            return HttpUtils.post(url, new Gson().toJson(params)) != null;
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
            return false;
        }
    }
}
