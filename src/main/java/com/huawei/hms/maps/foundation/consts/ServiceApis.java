/*
 * Each API name is joined below URL_PATH on the map API address to form an endpoint path, as
 * BaseClient.buildUrl and LogPushManager both do.
 */
package com.huawei.hms.maps.foundation.consts;

/**
 * Paths of the map service, below URL_PATH on the service address.
 */
public final class ServiceApis {
    public static final String URL_PATH = "mapApi/v1";
    public static final String COPYRIGHT = "copyright";
    public static final String BRAND_STYLE = "brandStyle";
    public static final String CUSTOM_LAYER = "customLayer";
    public static final String CUSTOM_STYLE = "customStyle";
    public static final String DATA_VERSION = "dataVersion";
    public static final String LAYER_STYLE = "layerStyle";
    public static final String MAP_STYLE = "mapStyle";
    public static final String LAYER_TILE_REPORT = "layerTileReport";
    public static final String TILE_IDS_REPORT = "tileIdsReport";
    /**
     * This is the endpoint that LogPushManager posts every event to.
     */
    public static final String LOG_PUSH = "logPush";

    private ServiceApis() {
    }
}
