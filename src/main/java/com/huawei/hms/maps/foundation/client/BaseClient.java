/*
 * Holds the request pipeline shared by the map service clients; subclasses supply their name and
 * may override the URL path, header and validation hooks. sendRequest runs the checks in order and
 * turns the built URL plus the query map into an HTTP request, using one shared client and Gson.
 * It hands back a successful answer still open, while requestAndParse closes it after parsing.
 * createCall wraps the work in a ClientCall so that logRequest reports timing and status.
 */
package com.huawei.hms.maps.foundation.client;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hms.maps.foundation.cache.GrsAddressCache;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.consts.ServiceApis;
import com.huawei.hms.maps.foundation.logpush.dto.LogParam;
import com.huawei.hms.maps.foundation.utils.RequestSwitch;
import com.huawei.hms.maps.foundation.utils.UrlUtils;
import com.huawei.hms.maps.foundation.utils.VersionUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.network.httpclient.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Base of the map service clients. sendRequest checks the request switch, validates, builds the
 * URL from the address cache, adds headers and sends the body DTO as JSON (POST), or a GET when
 * there is none; failures become a ClientException whose return info is one of ErrorCodes or the
 * HTTP status.
 */
public abstract class BaseClient<T> {
    /**
     * One HTTP client is used for all subclasses and requests, so connections and threads are
     * pooled rather than created per call.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public abstract String getClientName();

    public ClientCall createCall(ClientRequest<T> clientRequest) {
        return new ClientCall(this, clientRequest);
    }

    /**
     * Reads the LogParam figures filled in by setUrl, sendRequest and ClientCall. The duration is
     * end minus start, so times of 1200 and 1450 give 250 ms. The error suffix appears only after
     * setError has been called.
     */
    public void logRequest(ClientRequest<T> clientRequest) {
        final LogParam logParam = clientRequest.getLogParam();
        LogM.i(getClientName(), logParam.getUrlPath() + " status " + logParam.getStatusCode() + " in "
                + (logParam.getEndTime() - logParam.getStartTime()) + " ms"
                + (clientRequest.error == null ? "" : ", error " + clientRequest.error));
    }

    public String getUrlPath() {
        return ServiceApis.URL_PATH;
    }

    public void buildUrl(ClientRequest<T> clientRequest) throws ClientException, MalformedURLException {
        final String address = GrsAddressCache.getMapApiAddress();
        if (TextUtils.isEmpty(address)) {
            // A null or empty address fails before any URL is built. The status is -1, so the
            // message carries no HTTP suffix.
            throw createException(ErrorCodes.ADDRESS_ERROR, "Map API Address from GRS is empty.", -1, null);
        }
        // The path is appended to the address with no separator added here. setUrl also records
        // that path for the log.
        clientRequest.setUrl(new URL(address + UrlUtils.buildPath(getUrlPath(), clientRequest.getApi())));
    }

    public void addHeaders(ClientRequest<T> clientRequest) {
        clientRequest.addHeader("Content-Type", "application/json");
        clientRequest.addHeader("x-clientVersion", VersionUtils.getClientVersion());
    }

    /**
     * Runs before anything is sent; the default accepts every request.
     */
    public void validateRequest(ClientRequest<T> clientRequest) throws ClientException {
    }

    public void checkParam(boolean failed, String message) throws ClientException {
        if (failed) {
            throw createException(ErrorCodes.PARAM_ERROR, message, -1, null);
        }
    }

    /**
     * statusCode is the HTTP status of the answer, or -1 when there was none.
     */
    public ClientException createException(ReturnInfo returnInfo, String message, int statusCode, Throwable cause) {
        // A negative status keeps the message as it is. Otherwise, status 404 with "request
        // failed" gives "request failed (HTTP 404)".
        return new ClientException(returnInfo, statusCode < 0 ? message : message + " (HTTP " + statusCode + ")", cause);
    }

    /**
     * Returns the successful answer, which the caller closes.
     */
    public Response sendRequest(ClientRequest<T> clientRequest) throws ClientException {
        // Requests switched off end with the code that callers drop without logging.
        if (!RequestSwitch.isEnabled()) {
            throw createException(ErrorCodes.IGNORED_ERROR, "requests are switched off", -1, null);
        }
        // Validation runs before the URL is built, so a subclass can reject a request without
        // touching the address cache or the network.
        validateRequest(clientRequest);
        try {
            buildUrl(clientRequest);
        } catch (MalformedURLException e) {
            throw createException(ErrorCodes.ADDRESS_ERROR, e.getMessage(), -1, e);
        }
        addHeaders(clientRequest);
        // Query parameters go through HttpUrl so they are encoded, and they are added in the map's
        // insertion order.
        final HttpUrl.Builder url = HttpUrl.get(clientRequest.url.toString()).newBuilder();
        clientRequest.getQueryParamMap().forEach(url::addQueryParameter);
        final Request.Builder builder = new Request.Builder().url(url.build()).headers(Headers.of(clientRequest.headers));
        // A body turns the request into a JSON POST. Without one the builder stays a GET, though
        // the Content-Type header from addHeaders is still sent unless it is removed.
        if (clientRequest.getRequestDto() != null) {
            builder.post(RequestBody.create(GSON.toJson(clientRequest.getRequestDto()), JSON));
        }
        final okhttp3.Response response;
        try {
            response = HTTP_CLIENT.newCall(builder.build()).execute();
        } catch (IOException e) {
            throw createException(ErrorCodes.IO_ERROR, e.getMessage(), -1, e);
        }
        // The status is recorded before the success check, so failed answers are logged with their
        // code too.
        clientRequest.getLogParam().setStatusCode(response.code());
        if (!response.isSuccessful()) {
            // The failing answer is closed here because the caller never receives it; its HTTP
            // status becomes the return info code.
            response.close();
            throw createException(new ReturnInfo(response.code()), "request failed", response.code(), null);
        }
        return new Response(response);
    }

    /**
     * Sends the request and parses the JSON answer; malformed JSON throws JsonSyntaxException.
     */
    public <R> R requestAndParse(ClientRequest clientRequest, Class<R> type) throws ClientException {
        final Response response = sendRequest(clientRequest);
        try {
            // The finally block below closes the answer on success, on a parse failure and on the
            // empty-answer exception alike.
            final R result = GSON.fromJson(readBody(response), type);
            if (result == null) {
                throw createException(ErrorCodes.INTERNAL_ERROR, "empty answer", -1, null);
            }
            return result;
        } finally {
            closeResponse(response);
        }
    }

    public String readBody(Response response) throws ClientException {
        try {
            return new String(response.getBody().bytes(), getCharset(response));
        } catch (IOException e) {
            throw createException(ErrorCodes.IO_ERROR, e.getMessage(), -1, e);
        }
    }

    /**
     * The charset named by the answer's Content-Type, UTF-8 when it names none.
     */
    public Charset getCharset(Response response) {
        final String contentType = response.getBody().getContentType();
        final MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        // An unparsable Content-Type gives a null MediaType, which falls back to UTF-8. A type
        // without a charset parameter gets UTF-8 from the default passed to charset.
        return mediaType == null ? StandardCharsets.UTF_8 : mediaType.charset(StandardCharsets.UTF_8);
    }

    public void closeResponse(Response response) {
        if (response != null) {
            response.close();
        }
    }
}
