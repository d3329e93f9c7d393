package com.garsalix.sdk.mobileads.parser.impl;

import com.garsalix.sdk.mobileads.model.response.AdResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Parses the ad server's JSON answer; a body that is not a JSON object throws.
 */
public class ResponseParser {
    private final String reqId;
    private final String appId;

    public ResponseParser(String reqId, String appId) {
        this.reqId = reqId;
        this.appId = appId;
    }

    public AdResponse parseResponse(String body) {
        Gson gson = new Gson();
        AdResponse res = gson.fromJson(gson.fromJson(body, JsonObject.class), AdResponse.class);
        res.reqId = reqId;
        res.appId = appId;
        return res;
    }
}
