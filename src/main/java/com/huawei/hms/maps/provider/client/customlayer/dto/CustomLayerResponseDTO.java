/*
 * Base response plus one layer info string, which only a getter exposes.
 */
package com.huawei.hms.maps.provider.client.customlayer.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

public class CustomLayerResponseDTO extends BaseResponseDTO {
    private String layerInfo;

    public String getLayerInfo() {
        return layerInfo;
    }
}
