/*
 * Base response plus the layer style string, exposed only by a getter.
 */
package com.huawei.hms.maps.provider.client.layerstyle.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

public class LayerStyleResponseDTO extends BaseResponseDTO {
    private String layerStyle;

    public String getLayerStyle() {
        return layerStyle;
    }
}
