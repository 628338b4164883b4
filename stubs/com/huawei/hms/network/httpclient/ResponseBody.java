/*
 * Stand-in for the HMS network kit's httpclient ResponseBody (not served here): the members the
 * map clients call, wrapping an OkHttp response body.
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public class ResponseBody {
    private final okhttp3.ResponseBody body;

    ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    /**
     * The Content-Type header's value, or null when the answer has none.
     */
    public String getContentType() {
        return body.contentType() == null ? null : body.contentType().toString();
    }
}
