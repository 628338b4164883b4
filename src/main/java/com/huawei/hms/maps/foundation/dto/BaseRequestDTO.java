package com.huawei.hms.maps.foundation.dto;

/**
 * Body of a request that carries its request id; ClientRequest fills the id in.
 */
public class BaseRequestDTO {
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    /**
     * ClientRequest sets this; a value given beforehand is kept as the request id.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
