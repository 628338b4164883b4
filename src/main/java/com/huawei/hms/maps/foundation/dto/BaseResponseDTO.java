package com.huawei.hms.maps.foundation.dto;

import com.huawei.hms.maps.foundation.client.ReturnInfo;

/**
 * Answer of the map service; returnCode 0 is success.
 */
public class BaseResponseDTO {
    private int returnCode;

    public int getReturnCode() {
        return returnCode;
    }

    /**
     * Overwrites the service's code with returnInfo's, e.g. 1003 for IO_ERROR.
     */
    public void updateReturnInfo(ReturnInfo returnInfo) {
        returnCode = returnInfo.getCode();
    }
}
