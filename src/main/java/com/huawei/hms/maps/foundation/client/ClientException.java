package com.huawei.hms.maps.foundation.client;

/**
 * A request that failed before or while it was sent; the return info says why.
 */
public class ClientException extends Exception {
    private final ReturnInfo returnInfo;

    public ClientException(ReturnInfo returnInfo, String message, Throwable cause) {
        super(message, cause);
        this.returnInfo = returnInfo;
    }

    /**
     * One of ErrorCodes, or a new ReturnInfo carrying the HTTP status; compare codes with
     * codeEquals.
     */
    public ReturnInfo getReturnInfo() {
        return returnInfo;
    }
}
