/*
 * Base request for reporting loaded tiles: it names the app, the API, a numeric provider and an
 * SDK type, lists the tile ids and attaches one DeviceInfo.
 */
package com.huawei.hms.maps.provider.client.tile.dto;

import com.huawei.hms.maps.foundation.dto.BaseRequestDTO;

import java.util.List;

public class TileIdsReportRequestDTO extends BaseRequestDTO {
    private String agcAppId;
    private String apiName;
    /**
     * An int, so it reads 0 when setProvider is never called.
     */
    private int provider;
    private String sdkType;
    private List<String> tileIds;
    private DeviceInfo deviceInfo;

    public String getAgcAppId() {
        return agcAppId;
    }

    public void setAgcAppId(String agcAppId) {
        this.agcAppId = agcAppId;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public List<String> getTileIds() {
        return tileIds;
    }

    /**
     * The list is stored as passed, so later changes to the caller's list show through getTileIds.
     */
    public void setTileIds(List<String> tileIds) {
        this.tileIds = tileIds;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
