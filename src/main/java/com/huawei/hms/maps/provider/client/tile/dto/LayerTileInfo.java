/*
 * Immutable pair of a layer id and a tile id, fixed at construction, with no accessors.
 */
package com.huawei.hms.maps.provider.client.tile.dto;

/**
 * One tile a layer loaded.
 */
public class LayerTileInfo {
    private final String layerId;
    private final String tileId;

    public LayerTileInfo(String layerId, String tileId) {
        this.layerId = layerId;
        this.tileId = tileId;
    }
}
