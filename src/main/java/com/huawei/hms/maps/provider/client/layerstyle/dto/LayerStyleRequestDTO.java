/*
 * Request holding one layer id, set through its setter.
 */
package com.huawei.hms.maps.provider.client.layerstyle.dto;

public class LayerStyleRequestDTO {
    private String layerId;

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }
}
