/*
 * Queries the map data version for the current app through one shared client instance.
 * requestDataVersion fills the request DTO with the app id from AppInfoCache and runs execute
 * through the call from createCall. execute parses the response into QueryDataVersionResponseDTO
 * or, on a ClientException, returns an empty DTO carrying that exception's return info.
 * validateRequest requires a request DTO with non-empty appId and requestId.
 */
package com.huawei.hms.maps.provider.client.dataversion;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.AppInfoCache;
import com.huawei.hms.maps.foundation.client.BaseClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.ClientRequest;
import com.huawei.hms.maps.foundation.consts.ServiceApis;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionRequestDTO;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;

/**
 * 地图数据版本号客户端请求：获取地图数据版本号
 */
public class MapDataVersionClient extends BaseClient<QueryDataVersionRequestDTO> {
    /**
     * 查询地图数据版本号
     *
     * @return QueryDataVersionResponseDTO 地图数据版本号
     */
    public static QueryDataVersionResponseDTO queryDataVersion() {
        return getInstance().requestDataVersion();
    }

    public QueryDataVersionResponseDTO requestDataVersion() {
        QueryDataVersionRequestDTO requestDTO = new QueryDataVersionRequestDTO();
        // The app id is read from the cache each time, so an empty cached value fails
        // validateRequest.
        requestDTO.setAppId(AppInfoCache.getAppId());

        ClientRequest<QueryDataVersionRequestDTO> clientRequest =
                new ClientRequest<>(ServiceApis.DATA_VERSION, requestDTO);

        return createCall(clientRequest).run(() -> execute(clientRequest));
    }

    private QueryDataVersionResponseDTO execute(ClientRequest clientRequest) {
        QueryDataVersionResponseDTO versionResponseDTO;
        try {
            // Only ClientException is caught here; any other exception from requestAndParse
            // propagates out of execute.
            versionResponseDTO = requestAndParse(clientRequest, QueryDataVersionResponseDTO.class);
        } catch (ClientException e) {
            versionResponseDTO = new QueryDataVersionResponseDTO();
            versionResponseDTO.updateReturnInfo(e.getReturnInfo());
        }
        return versionResponseDTO;
    }

    @Override
    public void validateRequest(ClientRequest<QueryDataVersionRequestDTO> clientRequest) throws ClientException {
        QueryDataVersionRequestDTO requestDTO = clientRequest.getRequestDto();
        // The null check comes before the appId and requestId lookups, which read from requestDTO.
        checkParam(requestDTO == null, "request object is null");
        checkParam(TextUtils.isEmpty(requestDTO.getAppId()), "appId is null or empty");
        checkParam(TextUtils.isEmpty(requestDTO.getRequestId()), "requestId is null or empty");

    }

    @Override
    public String getClientName() {
        return "MapDataVersionClient";
    }

    /**
     * The holder's static field is created when the holder class is first used, and the private
     * constructor keeps it the only instance.
     */
    private static MapDataVersionClient getInstance() {
        return DataVersionClientHolder.getInstance();
    }

    public static class DataVersionClientHolder {
        private static final MapDataVersionClient instance = new MapDataVersionClient();
        public static MapDataVersionClient getInstance() {
            return instance;
        }
    }

    private MapDataVersionClient() {

    }
}
