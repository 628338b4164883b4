/*
 * Sends each log event as a fire-and-forget JSON POST: report returns at once, enqueue runs the
 * call on the HTTP client's own threads, and the outcome reaches only the log. Nothing is retried
 * or queued, so an event dropped because the address is empty or requests are off is lost.
 */
package com.huawei.hms.maps.foundation.logpush;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hms.maps.foundation.cache.GrsAddressCache;
import com.huawei.hms.maps.foundation.consts.ServiceApis;
import com.huawei.hms.maps.foundation.logpush.dto.LogPushEvent;
import com.huawei.hms.maps.foundation.utils.RequestSwitch;
import com.huawei.hms.maps.foundation.utils.UrlUtils;
import com.huawei.hms.maps.utils.LogM;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts log events as JSON to the log push API, off the caller's thread. Events are dropped while
 * the map API address is unset or requests are switched off.
 */
public final class LogPushManager {
    /**
     * This client is separate from BaseClient's and is shared by every report call.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    private LogPushManager() {
    }

    public static void report(LogPushEvent event) {
        final String address = GrsAddressCache.getMapApiAddress();
        if (TextUtils.isEmpty(address) || !RequestSwitch.isEnabled()) {
            return;
        }
        final Request request = new Request.Builder()
                .url(address + UrlUtils.buildPath(ServiceApis.URL_PATH, ServiceApis.LOG_PUSH))
                .post(RequestBody.create(new Gson().toJson(event), MediaType.get("application/json; charset=utf-8")))
                .build();
        HTTP_CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogM.e("LogPushManager", "log push failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The answer is closed without reading its status or body, so a failed HTTP status
                // is neither logged nor retried. Closing it releases the connection.
                response.close();
            }
        });
    }
}
