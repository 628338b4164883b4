package com.huawei.hms.maps.provider.client.copyright.dto;

/**
 * The copyright text as the service sent it; null when the request failed.
 */
public class CopyrightResponseDTO {
    /**
     * Null until set, and it stays null after a failed request.
     */
    private String responseString;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }
}
