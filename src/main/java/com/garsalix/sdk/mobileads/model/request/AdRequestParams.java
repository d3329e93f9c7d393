/*
 * Builds the JSON body of an ad request: create fills one JsonObject with the caller's ids and
 * with device and app facts from DeviceUtils, and getBody serializes that object to the string
 * that is posted.
 */
package com.garsalix.sdk.mobileads.model.request;

import android.content.Context;
import android.os.Build;

import com.garsalix.sdk.mobileads.utils.DeviceUtils;
import com.google.gson.JsonObject;

/**
 * The ad request sent to the ad server as a JSON object.
 */
public class AdRequestParams {
    private final JsonObject json = new JsonObject();

    public static AdRequestParams create(Context ctx, String adUnit, String appId, String reqId, String adm) {
        AdRequestParams p = new AdRequestParams();
        p.json.addProperty("ad_unit", adUnit);
        p.json.addProperty("app_id", appId);
        p.json.addProperty("req_id", reqId);
        p.json.addProperty("adm", adm);
        p.json.addProperty("sv", "2.2.6");
        p.json.addProperty("av", DeviceUtils.getAppVersion(ctx));
        p.json.addProperty("os", "0");
        p.json.addProperty("osv", Build.VERSION.RELEASE);
        // getGaid returns "" in this build, so gaid is always sent empty.
        p.json.addProperty("gaid", DeviceUtils.getGaid(ctx));
        p.json.addProperty("language", DeviceUtils.getLanguage());
        // nt is ConnectivityManager's type of the active network, or -1 when none is connected.
        p.json.addProperty("nt", DeviceUtils.getNetworkType(ctx));
        return p;
    }

    public String getBody() {
        return json.toString();
    }
}
