package com.huawei.hms.maps.provider.client.mapstyle.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * The style file as the service sent it.
 */
public class GetMapStyleResponseDTO extends BaseResponseDTO {
    /**
     * Kept as raw text; nothing here parses or checks the style.
     */
    private String styleContent;

    public String getStyleContent() {
        return styleContent;
    }

    public void setStyleContent(String styleContent) {
        this.styleContent = styleContent;
    }
}
