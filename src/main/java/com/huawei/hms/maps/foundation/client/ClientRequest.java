package com.huawei.hms.maps.foundation.client;

import com.huawei.hms.maps.foundation.dto.BaseRequestDTO;
import com.huawei.hms.maps.foundation.logpush.dto.LogParam;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One request: the API it calls, its body (null for a GET that carries only query parameters),
 * headers, the URL built for it and the figures its log needs.
 */
public class ClientRequest<T> {
    private final String api;
    private final T requestDto;
    private final String requestId;
    /**
     * Insertion order is kept for the query string. Adding a name again replaces its value.
     */
    private final Map<String, String> queryParamMap = new LinkedHashMap<>();
    private final LogParam logParam = new LogParam();
    /**
     * Package access: BaseClient reads headers, url and error directly.
     */
    final Map<String, String> headers = new LinkedHashMap<>();
    URL url;
    String error;

    public ClientRequest(String api, T requestDto) {
        this.api = api;
        this.requestDto = requestDto;
        // The body carries the same request id as the x-requestId header: the caller's, or a new
        // one when the body has none.
        String bodyRequestId = requestDto instanceof BaseRequestDTO ? ((BaseRequestDTO) requestDto).getRequestId() : null;
        requestId = bodyRequestId != null ? bodyRequestId : UUID.randomUUID().toString();
        if (requestDto instanceof BaseRequestDTO) {
            ((BaseRequestDTO) requestDto).setRequestId(requestId);
        }
    }

    public String getApi() {
        return api;
    }

    public T getRequestDto() {
        return requestDto;
    }

    public String getRequestId() {
        return requestId;
    }

    public Map<String, String> getQueryParamMap() {
        return queryParamMap;
    }

    public void addQueryParam(String name, String value) {
        queryParamMap.put(name, value);
    }

    /**
     * A null value removes the header, e.g. the Content-Type of a request without body.
     */
    public void addHeader(String name, String value) {
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    public void setUrl(URL url) {
        this.url = url;
        logParam.setUrlPath(url.getPath());
    }

    public LogParam getLogParam() {
        return logParam;
    }

    public void setError(ReturnInfo returnInfo, Throwable e) {
        // Example: code 1003 and message "timeout" give "1003 timeout"; a null message shows as
        // "null".
        error = returnInfo.getCode() + " " + e.getMessage();
    }
}
