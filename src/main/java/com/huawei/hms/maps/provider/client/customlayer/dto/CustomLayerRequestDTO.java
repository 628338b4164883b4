/*
 * Request holding a single layer id, set through its setter.
 */
package com.huawei.hms.maps.provider.client.customlayer.dto;

public class CustomLayerRequestDTO {
    private String layerId;

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }
}
