/*
 * Request holding an array of layer and tile pairs, kept as passed.
 */
package com.huawei.hms.maps.provider.client.tile.dto;

public class LayerTileInfoRequestDTO {
    private LayerTileInfo[] layerTiles;

    public void setLayerTiles(LayerTileInfo[] layerTiles) {
        this.layerTiles = layerTiles;
    }
}
