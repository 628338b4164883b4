/*
 * Reports a batch of tile ids to the tile-ids report API through the BaseClient request pipeline.
 * A call goes through the shared singleton: buildRequest fills a body with the app id, the request
 * id, fixed API and SDK fields and freshly read device details, and the body is wrapped in a
 * ClientRequest for the report endpoint. createCall(...).run then executes runRequest, which calls
 * doRequest. doRequest turns a ClientException into a BaseResponseDTO carrying the exception's
 * return info instead of throwing it. validateRequest supplies the parameter checks for this
 * request type.
 */
package com.huawei.hms.maps.provider.client.tile;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.AppInfoCache;
import com.huawei.hms.maps.foundation.client.BaseClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.ClientRequest;
import com.huawei.hms.maps.foundation.consts.ServiceApis;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.foundation.utils.AppVersionUtils;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.foundation.utils.DeviceUtils;
import com.huawei.hms.maps.provider.client.tile.dto.DeviceInfo;
import com.huawei.hms.maps.provider.client.tile.dto.TileIdsReportRequestDTO;
import com.huawei.hms.maps.provider.util.SdkVersionUtils;

import java.util.List;

/**
 * Client that posts a list of tile ids to ServiceApis.TILE_IDS_REPORT. Every body carries the app
 * id, the fixed API name "MapTileService.getVmpTile", provider 0, SDK type "ANDROID_SDK" and
 * device info gathered at call time.
 */
public class TileIdsReportClient extends BaseClient<TileIdsReportRequestDTO> {

    /**
     * Holder idiom: INSTANCE is created when ClientHolder is first initialized, on the first get()
     * call, and JVM class initialization runs that creation once.
     */
    public static class ClientHolder {
        private static final TileIdsReportClient INSTANCE = new TileIdsReportClient();

        public static TileIdsReportClient get() {
            return INSTANCE;
        }
    }

    private static TileIdsReportClient getInstance() {
        return ClientHolder.get();
    }

    /**
     * Delegates to the shared singleton rather than to this instance, so every instance yields the
     * same kind of request and result.
     */
    public BaseResponseDTO reportTileIds(List<String> tileIds, String requestId) {
        return getInstance().reportTileIdsAsync(tileIds, requestId);
    }

    /**
     * Builds the body, wraps it with the report URL and returns what runRequest yields for it when
     * run through createCall(...).run.
     */
    public BaseResponseDTO reportTileIdsAsync(List<String> tileIds, String requestId) {
        TileIdsReportRequestDTO requestDTO = buildRequest(tileIds, requestId);
        ClientRequest<TileIdsReportRequestDTO> request = new ClientRequest<>(ServiceApis.TILE_IDS_REPORT, requestDTO);
        // runRequest is static and takes the client explicitly; passing this keeps the call bound
        // to the instance that built the request.
        return createCall(request).run(() -> runRequest(this, request));
    }

    private TileIdsReportRequestDTO buildRequest(List<String> tileIds, String requestId) {
        TileIdsReportRequestDTO requestDTO = new TileIdsReportRequestDTO();
        requestDTO.setAgcAppId(AppInfoCache.getAgcAppId());
        requestDTO.setRequestId(requestId);
        requestDTO.setApiName("MapTileService.getVmpTile");
        requestDTO.setProvider(0);
        requestDTO.setSdkType("ANDROID_SDK");
        requestDTO.setTileIds(tileIds);
        // Device details are read again on every report and not cached, so each body reflects the
        // values at send time.
        requestDTO.setDeviceInfo(buildDeviceInfo());
        return requestDTO;
    }

    private DeviceInfo buildDeviceInfo() {
        String sdkVersion = SdkVersionUtils.getSdkVersion();
        String apkVersion = AppVersionUtils.getApkVersion();

        String deviceModel = DeviceUtils.getDeviceModel();
        String brand = DeviceUtils.getBrand();
        String memory = DeviceUtils.getMemory();
        String systemVersion = DeviceUtils.getSystemVersion();
        String osVersion = DeviceUtils.getOsVersion();
        String manufacture = DeviceUtils.getManufacturer();
        String deviceCountry = CountryUtils.getDeviceCountry();
        String packageName = AppInfoCache.getPackageName();

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setApkVersion(apkVersion);
        deviceInfo.setBrand(brand);
        deviceInfo.setDeviceCountry(deviceCountry);
        deviceInfo.setDeviceModel(deviceModel);
        deviceInfo.setManufacturer(manufacture);
        // getMemory returns a String. Integer.parseInt throws NumberFormatException for null or
        // non-integer text such as "3.5". This runs inside buildRequest, before the call is run,
        // so the exception propagates out of reportTileIdsAsync and doRequest never sees it.
        deviceInfo.setMemory(Integer.parseInt(memory));
        deviceInfo.setOsVersion(osVersion);
        deviceInfo.setPackageName(packageName);
        deviceInfo.setSdkVersion(sdkVersion);
        deviceInfo.setSystemVersion(systemVersion);
        return deviceInfo;
    }

    public static BaseResponseDTO runRequest(TileIdsReportClient client,
            ClientRequest<TileIdsReportRequestDTO> request) {
        return client.doRequest(request);
    }

    /**
     * A ClientException from requestAndParse is not rethrown. The caller receives a new
     * BaseResponseDTO whose return info is copied from the exception, so failures must be detected
     * by inspecting the response.
     */
    private BaseResponseDTO doRequest(ClientRequest<TileIdsReportRequestDTO> request) {
        try {
            return requestAndParse(request, BaseResponseDTO.class);
        } catch (ClientException e) {
            BaseResponseDTO responseDTO = new BaseResponseDTO();
            responseDTO.updateReturnInfo(e.getReturnInfo());
            return responseDTO;
        }
    }

    @Override
    public String getClientName() {
        return "TileIdsReportClient";
    }

    /**
     * Checks run in a fixed order: null body, empty app id, null or empty tile list, empty request
     * id. Each check carries a message naming its field.
     */
    @Override
    public void validateRequest(ClientRequest<TileIdsReportRequestDTO> request) throws ClientException {
        TileIdsReportRequestDTO requestDTO = request.getRequestDto();
        checkParam(requestDTO == null, "request object is null");
        checkParam(TextUtils.isEmpty(requestDTO.getAgcAppId()), "agcAppId is null or empty");
        checkParam(requestDTO.getTileIds() == null || requestDTO.getTileIds().isEmpty(), "tileIds is null or empty");
        checkParam(TextUtils.isEmpty(requestDTO.getRequestId()), "requestId is null or empty");
    }
}
