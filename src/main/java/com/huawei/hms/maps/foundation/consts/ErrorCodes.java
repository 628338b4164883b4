package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.client.ReturnInfo;

/**
 * Failures found by the client itself; a failed HTTP answer carries its status instead.
 */
public final class ErrorCodes {
    /**
     * Codes 1001 to 1005 lie above the HTTP status range, which ends at 599, so they never clash
     * with a status.
     */
    public static final ReturnInfo PARAM_ERROR = new ReturnInfo(1001);
    public static final ReturnInfo ADDRESS_ERROR = new ReturnInfo(1002);
    public static final ReturnInfo IO_ERROR = new ReturnInfo(1003);
    /** Requests are switched off: callers return an empty result without logging. */
    public static final ReturnInfo IGNORED_ERROR = new ReturnInfo(1004);
    public static final ReturnInfo INTERNAL_ERROR = new ReturnInfo(1005);

    private ErrorCodes() {
    }
}
