package com.huawei.hms.maps.foundation.logpush.dto;

/**
 * Figures of one request for its log: times in ms, HTTP status (0 when none came) and URL path.
 */
public class LogParam {
    /**
     * ClientCall sets both from System.currentTimeMillis. Each is 0 until set, so a request that
     * was never run logs "0 ms".
     */
    private long startTime;
    private long endTime;
    /**
     * Also stays 0 when the request fails before any answer arrives.
     */
    private int statusCode;
    private String urlPath;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }
}
