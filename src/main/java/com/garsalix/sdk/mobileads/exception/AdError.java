package com.garsalix.sdk.mobileads.exception;

/**
 * Errors of an ad request. The server's non-zero answer codes map to these by code.
 */
public enum AdError {
    ERROR_NETWORK_ERROR(1001, "network error"),
    ERROR_NETWORK_TIMEOUT(1002, "network timeout"),
    ERROR_NETWORK_SEVER_RETURN_NOT_OK(1003, "server did not return ok"),
    ERROR_NETWORK_REQUESTPOOL_FULL(1004, "request pool full"),
    ERROR_PARSE_ERROR(1005, "parse error");

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * An unknown code is a server answer that is not ok.
     */
    public static AdError findByCode(int code) {
        for (AdError error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return ERROR_NETWORK_SEVER_RETURN_NOT_OK;
    }
}
