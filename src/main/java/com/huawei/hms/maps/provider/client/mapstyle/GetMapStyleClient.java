/*
 * Fetches map style content for a local data version through one shared instance. The static
 * fetchMapStyle goes through the holder's instance, builds a MAP_STYLE request with no body and a
 * dataVersion query parameter, and runs executeMapStyle inside the base client's call. buildUrl
 * takes the base address from the GRS address cache, and validateRequest rejects a request without
 * a dataVersion. The response body is stored as raw style content rather than parsed. Every
 * failure, including non-client throwables, ends up as return info on the returned DTO.
 */
package com.huawei.hms.maps.provider.client.mapstyle;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.GrsAddressCache;
import com.huawei.hms.maps.foundation.client.BaseClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.ClientRequest;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.consts.ServiceApis;
import com.huawei.hms.maps.foundation.utils.UrlUtils;
import com.huawei.hms.maps.foundation.utils.VersionUtils;
import com.huawei.hms.maps.provider.client.mapstyle.dto.GetMapStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.network.httpclient.Response;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Fetches the map style content for a data version.
 */
public class GetMapStyleClient extends BaseClient {
    /**
     * Private so that the holder's field is the only place an instance is created.
     */
    private GetMapStyleClient() {
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialised, which the JVM does once, on first
         * use.
         */
        private static final GetMapStyleClient instance = new GetMapStyleClient();

        public static GetMapStyleClient getInstance() {
            return instance;
        }
    }

    private static GetMapStyleClient getInstance() {
        return SingletonHolder.getInstance();
    }

    public static GetMapStyleResponseDTO fetchMapStyle(String localDataVersion) {
        return getInstance().requestMapStyle(localDataVersion);
    }

    private GetMapStyleResponseDTO requestMapStyle(String localDataVersion) {
        // The request has no body; the data version travels only as a query parameter, which
        // validateRequest checks.
        ClientRequest request = new ClientRequest(ServiceApis.MAP_STYLE, null);
        request.addQueryParam("dataVersion", localDataVersion);
        return (GetMapStyleResponseDTO) createCall(request).run(() -> executeMapStyle(request));
    }

    /**
     * 构建endpoint地址
     */
    @Override
    public void buildUrl(ClientRequest request) throws ClientException, MalformedURLException {
        String baseUrl = GrsAddressCache.getMapStyleAddress();
        // An empty or missing style address fails before any URL is built, with error code
        // ADDRESS_ERROR.
        if (TextUtils.isEmpty(baseUrl)) {
            throw createException(ErrorCodes.ADDRESS_ERROR, "MapStyle Address from GRS is empty.", -1, null);
        }
        // The client path and the request's API are joined by UrlUtils.buildPath and appended to
        // the GRS base address.
        baseUrl = baseUrl + UrlUtils.buildPath(getUrlPath(), request.getApi());
        LogM.i("GetMapStyleClient", "buildServiceURL: " + baseUrl + ", clientVersion: " + VersionUtils.getClientVersion());
        // A MalformedURLException from the URL constructor is not caught here; it leaves buildUrl
        // to the caller.
        request.setUrl(new URL(baseUrl));
    }


    private Object executeMapStyle(ClientRequest request) {
        GetMapStyleResponseDTO responseDto = new GetMapStyleResponseDTO();
        // Declared outside the try so that the finally block can reach it; it stays null when
        // sendRequest throws.
        Response response = null;
        try {
            response = sendRequest(request);
            // The success code is set only after the body has been read, so a failure while
            // reading never leaves SUCCESS on the DTO.
            responseDto.setStyleContent(readBody(response));
            responseDto.updateReturnInfo(ResultCodes.SUCCESS);
        } catch (ClientException error) {
            // The error is recorded both on the request and on the response DTO.
            request.setError(error.getReturnInfo(), error);
            responseDto.updateReturnInfo(error.getReturnInfo());
        } catch (Throwable error) {
            // Any other throwable, unchecked exceptions and errors included, is reported as
            // INTERNAL_ERROR.
            request.setError(ErrorCodes.INTERNAL_ERROR, error);
            responseDto.updateReturnInfo(ErrorCodes.INTERNAL_ERROR);
        } finally {
            // Runs on success and failure alike, so the response is handed to closeResponse on
            // every path.
            closeResponse(response);
        }
        return responseDto;
    }


    @Override
    public String getClientName() {
        return "GetMapStyleClient";
    }

    @Override
    public void validateRequest(ClientRequest request) throws ClientException {
        Map<String, String> queryParams = request.getQueryParamMap();
        // The null check runs first because the map is read on the next line.
        checkParam(queryParams == null, "queryParamMap is null or empty");
        String dataVersion = queryParams.get("dataVersion");
        // TextUtils.isEmpty rejects both a missing value and an empty string.
        checkParam(TextUtils.isEmpty(dataVersion), "dataVersion is null or empty");
    }

    @Override
    public void addHeaders(ClientRequest request) {
        super.addHeaders(request);
        request.addHeader("x-requestId", request.getRequestId());
    }
}
