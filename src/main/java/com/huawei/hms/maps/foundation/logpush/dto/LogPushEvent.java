/*
 * A plain holder of one event that Gson serialises field by field. It has setters and put methods
 * but no getters, so its values are read only through the JSON.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * One event for the log push, sent as JSON.
 */
public class LogPushEvent {
    private String eventName;
    private long startTime;
    private long endTime;
    private int statusCode;
    private String requestParams;
    /**
     * The three maps start empty and are final, so puts only add or overwrite keys, and the JSON
     * always contains these maps, possibly as empty objects.
     */
    private final Map<String, String> requestParamMap = new HashMap<>();
    private final Map<String, String> result = new HashMap<>();
    private final Map<String, String> extra = new HashMap<>();

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    public void putRequestParam(String key, String value) {
        requestParamMap.put(key, value);
    }

    public void putResult(String key, String value) {
        result.put(key, value);
    }

    public void putExtra(String key, String value) {
        extra.put(key, value);
    }
}
