/*
 * Request holding a style id and a preview id, each set by its own setter.
 */
package com.huawei.hms.maps.provider.client.customstyle.dto;

public class CustomStyleRequestDTO {
    private String styleId;
    private String previewId;

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public void setPreviewId(String previewId) {
        this.previewId = previewId;
    }
}
