/*
 * Stand-in for the HMS network kit's httpclient Response (not served here): the members the map
 * clients call, wrapping an OkHttp response.
 */
package com.huawei.hms.network.httpclient;

import java.io.Closeable;

public class Response implements Closeable {
    private final okhttp3.Response response;

    public Response(okhttp3.Response response) {
        this.response = response;
    }

    public ResponseBody getBody() {
        return new ResponseBody(response.body());
    }

    @Override
    public void close() {
        response.close();
    }
}
