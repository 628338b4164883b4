/*
 * Holds the single success code, 0, which matches the success returnCode of BaseResponseDTO.
 */
package com.huawei.hms.maps.foundation.consts;

import com.huawei.hms.maps.foundation.client.ReturnInfo;

public final class ResultCodes {
    public static final ReturnInfo SUCCESS = new ReturnInfo(0);

    private ResultCodes() {
    }
}
