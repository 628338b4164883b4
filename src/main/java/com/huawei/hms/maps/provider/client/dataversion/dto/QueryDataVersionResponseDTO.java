/*
 * Base response plus the data version string, which only a getter exposes.
 */
package com.huawei.hms.maps.provider.client.dataversion.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

public class QueryDataVersionResponseDTO extends BaseResponseDTO {
    private String dataVersion;

    public String getDataVersion() {
        return dataVersion;
    }
}
