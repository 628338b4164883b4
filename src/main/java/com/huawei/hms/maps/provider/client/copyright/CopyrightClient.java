package com.huawei.hms.maps.provider.client.copyright;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.client.BaseClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.ClientRequest;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.consts.ServiceApis;
import com.huawei.hms.maps.provider.client.copyright.dto.CopyrightRequestDTO;
import com.huawei.hms.maps.provider.client.copyright.dto.CopyrightResponseDTO;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.network.httpclient.Response;

import java.io.IOException;

/**
 * 请求版权信息
 */
public class CopyrightClient extends BaseClient<CopyrightRequestDTO> {
    @Override
    public String getClientName() {
        return "CopyrightClient";
    }

    /**
     * 请求版权信息
     * @return CopyrightResponseDTO 版权信息
     */
    public CopyrightResponseDTO queryCopyright(boolean isDark) {
        CopyrightRequestDTO requestDTO = new CopyrightRequestDTO();
        // The flag is sent as an integer: true becomes 1 and false becomes 0.
        requestDTO.setIsDark(isDark ? 1 : 0);

        ClientRequest<CopyrightRequestDTO> clientRequest =
                new ClientRequest<>(ServiceApis.COPYRIGHT, requestDTO);

        return createCall(clientRequest).run(() -> execute(clientRequest));
    }

    private CopyrightResponseDTO execute(ClientRequest clientRequest) {
        CopyrightResponseDTO responseDTO = new CopyrightResponseDTO();
        Response response = null;
        try {
            response = sendRequest(clientRequest);
            // The body bytes are decoded with the charset that getCharset derives from the
            // response.
            responseDTO.setResponseString(new String(response.getBody().bytes(), getCharset(response)));
        } catch (ClientException e) {
            // 该错误码不记录日志，直接返回空结果
            if (e.getReturnInfo().codeEquals(ErrorCodes.IGNORED_ERROR.getCode())) {
                // The finally block still closes the response on this early return.
                return responseDTO;
            }

            LogM.e(getClientName(), e.getMessage(), true);
        } catch (IOException | JsonSyntaxException e) {
            LogM.e(getClientName(), e.getMessage(), true);
        } finally {
            closeResponse(response);
        }

        // On any caught failure the DTO comes back without a response string, and no return info
        // is set on it here.
        return responseDTO;
    }

    @Override
    public void validateRequest(ClientRequest<CopyrightRequestDTO> clientRequest) throws ClientException {
        CopyrightRequestDTO requestDTO = clientRequest.getRequestDto();
        checkParam(requestDTO == null, "request object is null");
        // The null check comes before this line, which reads from requestDTO.
        checkParam(TextUtils.isEmpty(requestDTO.getRequestId()), "requestId is null or empty");
    }
}
