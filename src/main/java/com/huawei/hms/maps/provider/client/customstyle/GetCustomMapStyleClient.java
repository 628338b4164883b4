/*
 * Fetches a custom map style by styleId and previewId and reports the download outcome as a
 * DOWNLOAD_STYLE_FILE log push event. fetchStyle-like entry point fetchCustomStyle stores both ids
 * in instance fields before the call runs, and execute records in returnSuccess whether the return
 * code was SUCCESS. logRequest then reads those fields together with the request's LogParam
 * timings and status code to build the event. The fields hold only the most recent call's values,
 * so the event reflects whichever fetch last ran on this instance.
 */
package com.huawei.hms.maps.provider.client.customstyle;

import com.huawei.hms.maps.foundation.client.BaseClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.ClientRequest;
import com.huawei.hms.maps.foundation.consts.ResultCodes;
import com.huawei.hms.maps.foundation.consts.ServiceApis;
import com.huawei.hms.maps.foundation.logpush.LogPushManager;
import com.huawei.hms.maps.foundation.logpush.dto.LogParam;
import com.huawei.hms.maps.foundation.logpush.dto.LogPushEvent;
import com.huawei.hms.maps.provider.client.customstyle.dto.CustomStyleRequestDTO;
import com.huawei.hms.maps.provider.client.customstyle.dto.CustomStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取自定义风格
 */
public class GetCustomMapStyleClient extends BaseClient<CustomStyleRequestDTO> {
    /**
     * Set by execute to true only when the response's return code equals SUCCESS, and read by
     * logRequest.
     */
    private boolean returnSuccess;

    private String styleId;

    private String previewId;

    @Override
    public void logRequest(ClientRequest<CustomStyleRequestDTO> clientRequest) {
        LogParam logParam = clientRequest.getLogParam();
        LogPushEvent logPushEvent = new LogPushEvent();
        logPushEvent.setEventName("DOWNLOAD_STYLE_FILE");
        logPushEvent.setStartTime(logParam.getStartTime());
        // The URL path becomes a one-key JSON object, so a path "/style" gives {"/style":1}.
        logPushEvent.setRequestParams(buildJsonParam(logParam.getUrlPath()));
        logPushEvent.setEndTime(logParam.getEndTime());
        logPushEvent.setStatusCode(logParam.getStatusCode());
        logPushEvent.putResult("DOWNLOAD_STYLE_FILE", String.valueOf(returnSuccess));
        // styleId is added as a request parameter and previewId as an extra, each only when
        // non-null.
        if (styleId != null) {
            logPushEvent.putRequestParam("styleId", styleId);
        }
        if (previewId != null) {
            logPushEvent.putExtra("previewId", previewId);
        }
        LogPushManager.report(logPushEvent);
    }

    public String buildJsonParam(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(path, 1);
        } catch (JSONException e) {
            LogM.e(getClientName(), "JSONException,error :" + e.getMessage());
            // On a JSONException the event gets an empty string instead of a JSON object.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 获取风格信息并将返回信息填充到返回类中
     *
     * @return CustomStyleResponseDTO
     */
    public CustomStyleResponseDTO fetchCustomStyle(String styleId, String previewId) {
        // The ids are stored before the call runs so that logRequest can still read them after the
        // request finishes.
        this.styleId = styleId;
        this.previewId = previewId;
        CustomStyleRequestDTO requestDTO = new CustomStyleRequestDTO();
        requestDTO.setStyleId(styleId);
        requestDTO.setPreviewId(previewId);
        ClientRequest<CustomStyleRequestDTO> clientRequest = new ClientRequest<>(ServiceApis.CUSTOM_STYLE, requestDTO);
        return createCall(clientRequest).run(() -> execute(clientRequest));
    }

    private CustomStyleResponseDTO execute(ClientRequest clientRequest) {
        CustomStyleResponseDTO responseDTO;
        try {
            responseDTO = requestAndParse(clientRequest, CustomStyleResponseDTO.class);
        } catch (ClientException e) {
            // A ClientException yields a fresh DTO carrying its return info, so returnSuccess
            // below comes out false for it.
            responseDTO = new CustomStyleResponseDTO();
            responseDTO.updateReturnInfo(e.getReturnInfo());
        }
        returnSuccess = ResultCodes.SUCCESS.codeEquals(responseDTO.getReturnCode());
        return responseDTO;
    }

    @Override
    public String getClientName() {
        return "GetCustomMapStyleClient";
    }
}
