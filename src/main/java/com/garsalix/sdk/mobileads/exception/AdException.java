/*
 * Carries an AdError as a checked exception whose message reads code, colon and text, e.g. "1002:
 * network timeout".
 */
package com.garsalix.sdk.mobileads.exception;

public class AdException extends Exception {
    private final AdError adError;

    public AdException(AdError adError) {
        super(adError.getCode() + ": " + adError.getMessage());
        this.adError = adError;
    }

    public AdError getAdError() {
        return adError;
    }
}
