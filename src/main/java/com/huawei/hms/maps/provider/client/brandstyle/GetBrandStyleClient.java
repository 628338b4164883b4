/*
 * Fetches brand style content for a given style version through one shared client instance and
 * returns it in a map style response DTO. fetchStyle builds a request whose only input is the
 * styleVersion query parameter, and the call created by createCall runs execute. validateRequest
 * rejects a missing parameter map or an empty styleVersion, and buildUrl joins the cached GRS map
 * style address with the API path. execute turns every failure into a return code on the DTO and
 * closes the response in all cases.
 */
package com.huawei.hms.maps.provider.client.brandstyle;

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
 * 获取品牌风格数据
 */
public class GetBrandStyleClient extends BaseClient {
    public static GetMapStyleResponseDTO fetchStyle(String styleVersion) {
        return getInstance().requestStyle(styleVersion);
    }

    private GetMapStyleResponseDTO requestStyle(String styleVersion) {
        // The request carries no body DTO, so styleVersion travels only as a query parameter,
        // which validateRequest then requires.
        ClientRequest clientRequest = new ClientRequest<>(ServiceApis.BRAND_STYLE, null);
        clientRequest.addQueryParam("styleVersion", styleVersion);

        // execute is declared to return Object, so the result is cast back to the
        // GetMapStyleResponseDTO it builds.
        return (GetMapStyleResponseDTO) createCall(clientRequest).run(() -> execute(clientRequest));
    }

    private Object execute(ClientRequest clientRequest) {
        GetMapStyleResponseDTO responseDto = new GetMapStyleResponseDTO();
        Response response = null;
        try {
            response = sendRequest(clientRequest);
            // SUCCESS is recorded only after the body has been read, so a failure in sending or
            // reading skips it and lands in a catch.
            responseDto.setStyleContent(readBody(response));
            responseDto.updateReturnInfo(ResultCodes.SUCCESS);
        } catch (ClientException e) {
            clientRequest.setError(e.getReturnInfo(), e);
            responseDto.updateReturnInfo(e.getReturnInfo());
        } catch (Throwable e) {
            clientRequest.setError(ErrorCodes.INTERNAL_ERROR, e);
            responseDto.updateReturnInfo(ErrorCodes.INTERNAL_ERROR);
        } finally {
            // Runs with a null response when sendRequest failed before assigning one.
            closeResponse(response);
        }
        return responseDto;
    }

    /**
     * The holder's static field is created when the holder class is first used, and the private
     * constructor keeps it the only instance.
     */
    private static GetBrandStyleClient getInstance() {
        return BrandStyleClientHolder.getInstance();
    }

    public static class BrandStyleClientHolder {
        private static final GetBrandStyleClient instance = new GetBrandStyleClient();
        public static GetBrandStyleClient getInstance() {
            return instance;
        }
    }

    private GetBrandStyleClient() {

    }

    @Override
    public String getClientName() {
        return "GetBrandStyleClient";
    }

    @Override
    public void buildUrl(ClientRequest clientRequest) throws ClientException, MalformedURLException {
        String addressUrl = GrsAddressCache.getMapStyleAddress();
        // Both a null and an empty address fail here with ADDRESS_ERROR before any URL is built.
        if (TextUtils.isEmpty(addressUrl)) {
            throw createException(ErrorCodes.ADDRESS_ERROR,
                    "MapStyle Address from GRS is empty.", -1, null);
        }
        // The URL is the GRS address followed by the path built from getUrlPath() and the
        // request's API.
        String url = new StringBuilder()
                .append(addressUrl)
                .append(UrlUtils.buildPath(getUrlPath(), clientRequest.getApi()))
                .toString();
        LogM.i(getClientName(), new StringBuilder()
                .append("buildServiceURL: ")
                .append(url)
                .append(", clientVersion: ")
                .append(VersionUtils.getClientVersion()).toString());
        // A malformed joined string makes new URL throw MalformedURLException, which this method
        // declares.
        clientRequest.setUrl(new URL(url));
    }

    @Override
    public void addHeaders(ClientRequest clientRequest) {
        super.addHeaders(clientRequest);
        clientRequest.addHeader("Content-Type", null);
        clientRequest.addHeader("x-requestId", clientRequest.getRequestId());
    }

    @Override
    public void validateRequest(ClientRequest clientRequest) throws ClientException {
        Map<String, String> queryParamMap = clientRequest.getQueryParamMap();
        // The null check comes before the styleVersion lookup, which reads from the map.
        checkParam(queryParamMap == null, "queryParamMap is null or empty");
        checkParam(TextUtils.isEmpty(queryParamMap.get(
                "styleVersion")),
                "styleVersion is null or empty");
    }
}
