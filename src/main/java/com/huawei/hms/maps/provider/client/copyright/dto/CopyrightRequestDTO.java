package com.huawei.hms.maps.provider.client.copyright.dto;

import com.huawei.hms.maps.foundation.dto.BaseRequestDTO;

/**
 * 1 asks for the dark variant of the copyright text, 0 for the light one.
 */
public class CopyrightRequestDTO extends BaseRequestDTO {
    /**
     * Stays 0, the light variant, until setIsDark is called.
     */
    private int isDark;

    public void setIsDark(int isDark) {
        this.isDark = isDark;
    }
}
