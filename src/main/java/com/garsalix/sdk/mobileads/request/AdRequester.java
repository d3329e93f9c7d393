/*
 * Contract of one ad request: the caller sets a formatter and a listener, then calls request; the
 * parsed answer arrives in onAdRequestResponse, and a failure arrives as an AdException in
 * onAdRequestError.
 */
package com.garsalix.sdk.mobileads.request;

import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.response.AdResponse;

/**
 * Requests one ad answer and reports it to the listener.
 */
public interface AdRequester {
    void setFormatter(AdFormatter formatter);

    void setListener(Listener listener);

    void request(String adUnit, String appId, String reqId, String adm);

    interface Listener {
        void onAdRequestResponse(AdResponse response);

        void onAdRequestError(AdException e);
    }
}
