/*
 * Sends a layer-style request to the LAYER_STYLE service API and turns the outcome into a
 * LayerStyleResponseDTO. requestLayerStyle wraps the request in a call from the base client and
 * runs executeLayerStyle inside it. executeLayerStyle leaves sending and JSON parsing to
 * requestAndParse, and records client and JSON syntax failures as return info on the response
 * instead of throwing. Headers from the base client are kept, with a JSON content type added.
 */
package com.huawei.hms.maps.provider.client.layerstyle;

import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.client.BaseClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.ClientRequest;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.consts.ServiceApis;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleRequestDTO;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;

public class LayerStyleClient extends BaseClient<LayerStyleRequestDTO> {
    public LayerStyleResponseDTO requestLayerStyle(LayerStyleRequestDTO requestDTO) {
        ClientRequest<LayerStyleRequestDTO> request
            = new ClientRequest<LayerStyleRequestDTO>(ServiceApis.LAYER_STYLE, requestDTO);
        // The lambda is what runs the request; its result comes back as the call result.
        return createCall(request).run(() -> executeLayerStyle(request));
    }

    @Override
    public void addHeaders(ClientRequest<LayerStyleRequestDTO> request) {
        super.addHeaders(request);
        request.addHeader("Content-Type", "application/json");
    }

    private LayerStyleResponseDTO executeLayerStyle(ClientRequest<LayerStyleRequestDTO> request) {
        // Built up front so that the error branches have an object to fill; on the ignored error
        // code it is returned exactly as constructed.
        LayerStyleResponseDTO layerStyleDto = new LayerStyleResponseDTO();
        try {
            layerStyleDto = requestAndParse(request, LayerStyleResponseDTO.class);
        } catch (ClientException error) {
            // errors with this code yield an empty response without logging
            if (error.getReturnInfo().codeEquals(ErrorCodes.IGNORED_ERROR.getCode())) {
                return layerStyleDto;
            }
            LogM.e("LayerStyleClient", error.getMessage(), true);
            // The failure's own return info is copied onto the response so the caller can see the
            // server or client error code.
            layerStyleDto.updateReturnInfo(error.getReturnInfo());
        } catch (JsonSyntaxException error) {
            // A body that is not valid JSON has no return info of its own, so it is reported as
            // INTERNAL_ERROR.
            LogM.e("LayerStyleClient", error.getMessage(), true);
            layerStyleDto.updateReturnInfo(ErrorCodes.INTERNAL_ERROR);
        }
        return layerStyleDto;
    }

    @Override
    public String getClientName() {
        return "LayerStyleClient";
    }
}
