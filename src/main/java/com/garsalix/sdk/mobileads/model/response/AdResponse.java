package com.garsalix.sdk.mobileads.model.response;

import com.google.gson.JsonElement;

/**
 * The ad server's answer: code 0 is success, data holds the ads.
 */
public class AdResponse {
    public int code;
    public String msg;
    public JsonElement data;
    public String reqId;
    public String appId;
}
