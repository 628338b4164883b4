/*
 * Fetches custom layer information for a caller-supplied request DTO and returns the parsed
 * response. The call from createCall runs execute, which uses requestAndParse to send the request
 * and map the body to CustomLayerResponseDTO. A ClientException keeps its return info and
 * malformed JSON becomes INTERNAL_ERROR; other exceptions propagate out of execute.
 */
package com.huawei.hms.maps.provider.client.customlayer;

import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.client.BaseClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.ClientRequest;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.consts.ServiceApis;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerRequestDTO;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerResponseDTO;

/**
 * 获取自定义图层信息
 */
public class CustomLayerClient extends BaseClient<CustomLayerRequestDTO> {
    /**
     * 获取自定义图层信息
     *
     * @return CustomLayerResponseDTO 图层信息
     */
    public CustomLayerResponseDTO queryCustomLayer(CustomLayerRequestDTO requestDTO) {
        ClientRequest<CustomLayerRequestDTO> clientRequest = new ClientRequest<>(ServiceApis.CUSTOM_LAYER, requestDTO);
        return createCall(clientRequest).run(() -> execute(clientRequest));
    }

    private CustomLayerResponseDTO execute(ClientRequest clientRequest) {
        // This DTO is returned only when requestAndParse throws; on success the parsed DTO is
        // returned in its place.
        CustomLayerResponseDTO clientResponseDTO = new CustomLayerResponseDTO();
        try {
            return requestAndParse(clientRequest, CustomLayerResponseDTO.class);
        } catch (ClientException e) {
            clientResponseDTO.updateReturnInfo(e.getReturnInfo());
        } catch (JsonSyntaxException e) {
            // A body that does not parse as the expected JSON is reported as INTERNAL_ERROR.
            clientResponseDTO.updateReturnInfo(ErrorCodes.INTERNAL_ERROR);
        }
        return clientResponseDTO;
    }

    @Override
    public String getClientName() {
        return "CustomLayerClient";
    }
}
