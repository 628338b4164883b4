package com.huawei.hms.maps.provider.consts;

/**
 * ARGB text colours of the copyright dialog: strong for rows, middle for the statement.
 */
public final class TextColors {
    /**
     * Alpha 0xE6 is 230/255, about 90% opaque; 0x99 is 153/255, or 60%.
     */
    public static final int DARK_STRONG_TEXT_COLOR = 0xE6FFFFFF;
    public static final int DARK_MIDDLE_TEXT_COLOR = 0x99FFFFFF;
    public static final int LIGHT_STRONG_TEXT_COLOR = 0xE6000000;
    public static final int LIGHT_MIDDLE_TEXT_COLOR = 0x99000000;

    private TextColors() {
    }
}
