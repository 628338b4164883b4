package com.huawei.hms.maps.foundation.client;

/**
 * Outcome code of a request: ResultCodes.SUCCESS, one of ErrorCodes, or the HTTP status of a
 * failed answer.
 */
public final class ReturnInfo {
    private final int code;

    public ReturnInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Compare by code: HTTP failures create new instances, so identity checks would miss them.
     */
    public boolean codeEquals(int other) {
        return code == other;
    }
}
