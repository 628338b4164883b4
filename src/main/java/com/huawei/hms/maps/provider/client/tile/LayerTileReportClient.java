/*
 * Reports a batch of layer tile infos to the LAYER_TILE_REPORT service API. reportLayerTiles
 * copies the list into an array on a new request DTO and passes it to the shared holder instance,
 * not to the instance it was called on. reportLayerTileRequest runs executeTileReport inside the
 * base client's call. executeTileReport parses the reply as a BaseResponseDTO, or turns a
 * ClientException into one that carries the exception's return info.
 */
package com.huawei.hms.maps.provider.client.tile;

import com.huawei.hms.maps.foundation.client.BaseClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.ClientRequest;
import com.huawei.hms.maps.foundation.consts.ServiceApis;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfo;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfoRequestDTO;

import java.util.List;

public class LayerTileReportClient extends BaseClient<LayerTileInfoRequestDTO> {

    private static LayerTileReportClient getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final LayerTileReportClient instance = new LayerTileReportClient();

        public static LayerTileReportClient getInstance() {
            return instance;
        }
    }

    public BaseResponseDTO reportLayerTileRequest(LayerTileInfoRequestDTO requestInfo) {
        ClientRequest request = new ClientRequest(ServiceApis.LAYER_TILE_REPORT, requestInfo);
        return createCall(request).run(() -> executeTileReport(request));
    }

    private BaseResponseDTO executeTileReport(ClientRequest request) {
        // Only ClientException is caught; any other exception from requestAndParse is not handled
        // here.
        try {
            return requestAndParse(request, BaseResponseDTO.class);
        } catch (ClientException error) {
            BaseResponseDTO reportResult = new BaseResponseDTO();
            reportResult.updateReturnInfo(error.getReturnInfo());
            return reportResult;
        }
    }

    public BaseResponseDTO reportLayerTiles(List<LayerTileInfo> layerTilesList) {
        LayerTileInfoRequestDTO requestInfo = new LayerTileInfoRequestDTO();
        // The array is sized to the list exactly, so toArray fills it in place; an empty list
        // gives an empty array.
        LayerTileInfo[] layerTiles = new LayerTileInfo[layerTilesList.size()];
        layerTilesList.toArray(layerTiles);
        requestInfo.setLayerTiles(layerTiles);
        return LayerTileReportClient.getInstance().reportLayerTileRequest(requestInfo);
    }

    @Override
    public String getClientName() {
        return "LayerTileReportClient";
    }
}
