/*
 * Runs each map-service client against a local MockWebServer and checks both sides of the
 * exchange. setUp registers the server's URL as the map API address and the style address. Each
 * test queues canned replies with answer(), calls a client, then reads the request that reached
 * the server through taken(), checking its method, path, headers and JSON body. The failure tests
 * check three things: HTTP errors and bad JSON become return codes, and invalid parameters or a
 * missing address return an error before any request goes out. One test checks that turning
 * RequestSwitch off silences error logging; the address caches, the app id and RequestSwitch are
 * static, so setUp and tearDown reset them.
 */
package com.huawei.hms.maps.provider.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.huawei.hms.maps.MapClientIdentify;
import com.huawei.hms.maps.foundation.cache.AppInfoCache;
import com.huawei.hms.maps.foundation.cache.GrsAddressCache;
import com.huawei.hms.maps.foundation.consts.ErrorCodes;
import com.huawei.hms.maps.foundation.utils.RequestSwitch;
import com.huawei.hms.maps.provider.client.brandstyle.GetBrandStyleClient;
import com.huawei.hms.maps.provider.client.customlayer.CustomLayerClient;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerRequestDTO;
import com.huawei.hms.maps.provider.client.customstyle.GetCustomMapStyleClient;
import com.huawei.hms.maps.provider.client.dataversion.MapDataVersionClient;
import com.huawei.hms.maps.provider.client.layerstyle.LayerStyleClient;
import com.huawei.hms.maps.provider.client.layerstyle.dto.LayerStyleRequestDTO;
import com.huawei.hms.maps.provider.client.mapstyle.GetMapStyleClient;
import com.huawei.hms.maps.provider.client.tile.LayerTileReportClient;
import com.huawei.hms.maps.provider.client.tile.TileIdsReportClient;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MapClientsTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server.
     * Queued responses are served in order, one per incoming request.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The trailing slash makes client paths resolve to /mapApi/v1/...; the style address sits
        // under /style/, which is why the style requests asserted below carry that prefix.
        GrsAddressCache.setMapApiAddress(server.url("/").toString());
        GrsAddressCache.setMapStyleAddress(server.url("/style/").toString());
        MapClientIdentify.setAppContext(RuntimeEnvironment.getApplication());
        // The app id "app-1" is what the data-version and tile-report bodies are expected to
        // carry.
        AppInfoCache.setAppId("app-1");
    }

    @After
    public void tearDown() throws Exception {
        // Re-enabled here because some tests turn the switch off, and it is static state that
        // would otherwise leak into later tests.
        RequestSwitch.setEnabled(true);
        server.shutdown();
    }

    private void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    private RecordedRequest taken() throws InterruptedException {
        // With a timeout, takeRequest returns null if no request arrives within 5 seconds, so a
        // request that was never sent fails the test instead of hanging it.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    public void brandStyleIsReadAsTextAndFailureGivesHttpCode() throws Exception {
        answer("brand style");
        // The brand style body is returned as raw text with no parsing.
        assertEquals("brand style", GetBrandStyleClient.fetchStyle("7").getStyleContent());
        final RecordedRequest request = taken();
        assertEquals("GET /style/mapApi/v1/brandStyle?styleVersion=7", request.getMethod() + " " + request.getPath());
        // A GET without a body is expected to carry no Content-Type header, while a non-empty
        // x-requestId header must still be present.
        assertNull(request.getHeader("Content-Type"));
        assertTrue(request.getHeader("x-requestId").length() > 0);
        // A 503 with no body: the result's return code is the HTTP status itself, 503.
        server.enqueue(new MockResponse().setResponseCode(503));
        assertEquals(503, GetBrandStyleClient.fetchStyle("7").getReturnCode());
    }

    @Test
    public void customLayerIsParsedAndBadJsonIsInternalError() throws Exception {
        final CustomLayerRequestDTO requestDTO = new CustomLayerRequestDTO();
        requestDTO.setLayerId("L1");
        answer("{\"returnCode\":0,\"layerInfo\":\"layer\"}");
        assertEquals("layer", new CustomLayerClient().queryCustomLayer(requestDTO).getLayerInfo());
        final RecordedRequest request = taken();
        assertEquals("POST /mapApi/v1/customLayer", request.getMethod() + " " + request.getPath());
        // The exact match shows that the DTO is sent with only the field that was set, layerId;
        // unset fields are left out.
        assertEquals("{\"layerId\":\"L1\"}", request.getBody().readUtf8());
        answer("{not json");
        // Once the reply cannot be parsed as JSON, the client returns INTERNAL_ERROR instead of
        // throwing.
        assertEquals(ErrorCodes.INTERNAL_ERROR.getCode(), new CustomLayerClient().queryCustomLayer(requestDTO).getReturnCode());
    }

    @Test
    public void customStyleIsParsedAndItsDownloadIsPushedToTheLog() throws Exception {
        answer("{\"returnCode\":0,\"styleContent\":\"custom\"}");
        // A second, empty reply is queued for the log push that follows a successful custom style
        // download.
        answer("");
        assertEquals("custom", new GetCustomMapStyleClient().fetchCustomStyle("s1", "p1").getStyleContent());
        // The first recorded request is the style fetch itself; it is discarded so that the next
        // one is the push.
        taken();
        final RecordedRequest push = taken();
        assertEquals("/mapApi/v1/logPush", push.getPath());
        final String event = push.getBody().readUtf8();
        // The escaped quote in the customStyle part means that field sits inside a JSON string
        // nested in the event, ending with customStyle":1}.
        for (String part : new String[] {"\"eventName\":\"DOWNLOAD_STYLE_FILE\"", "\"statusCode\":200",
                "customStyle\\\":1}\"", "\"styleId\":\"s1\"",
                "\"DOWNLOAD_STYLE_FILE\":\"true\"", "\"previewId\":\"p1\""}) {
            // The body is passed as the failure message, so a missing part shows the whole event.
            assertTrue(event, event.contains(part));
        }
    }

    @Test
    public void dataVersionCarriesAppIdAndRequestId() throws Exception {
        answer("{\"returnCode\":0,\"dataVersion\":\"v9\"}");
        assertEquals("v9", MapDataVersionClient.queryDataVersion().getDataVersion());
        final String body = taken().getBody().readUtf8();
        // The whole body must match exactly: the app id from setUp plus a 36-character request id
        // made of hex digits and hyphens, the 8-4-4-4-12 textual UUID layout.
        assertTrue(body, body.matches("\\{\"appId\":\"app-1\",\"requestId\":\"[-0-9a-f]{36}\"}"));
    }

    @Test
    public void layerStyleIsParsed() throws Exception {
        answer("{\"returnCode\":0,\"layerStyle\":\"ls\"}");
        // Even an empty request DTO is sent, and the layerStyle field of the reply is returned.
        assertEquals("ls", new LayerStyleClient().requestLayerStyle(new LayerStyleRequestDTO()).getLayerStyle());
        assertEquals("/mapApi/v1/layerStyle", taken().getPath());
    }

    @Test
    public void mapStyleIsReadAsText() throws Exception {
        answer("{\"version\":8}");
        // The map style is handed back as the raw body text, even though that text is JSON.
        assertEquals("{\"version\":8}", GetMapStyleClient.fetchMapStyle("v9").getStyleContent());
        assertEquals("/style/mapApi/v1/mapStyle?dataVersion=v9", taken().getPath());
    }

    @Test
    public void layerTilesAreReported() throws Exception {
        answer("{\"returnCode\":0}");
        assertEquals(0, new LayerTileReportClient()
                .reportLayerTiles(Collections.singletonList(new LayerTileInfo("L1", "1/2/3"))).getReturnCode());
        // The one LayerTileInfo is serialized as a single-element layerTiles array with layerId
        // and tileId.
        assertEquals("{\"layerTiles\":[{\"layerId\":\"L1\",\"tileId\":\"1/2/3\"}]}", taken().getBody().readUtf8());
    }

    @Test
    public void tileIdsAreReportedWithDeviceInfo() throws Exception {
        answer("{\"returnCode\":7}");
        final List<String> tileIds = Collections.singletonList("1/2/3");
        // Return code 7 comes straight from the reply body, which shows that non-zero service
        // codes pass through unchanged.
        assertEquals(7, TileIdsReportClient.ClientHolder.get().reportTileIds(tileIds, "r").getReturnCode());
        final String body = taken().getBody().readUtf8();
        // contains() on one long fragment also pins the field order, ending at the opening of the
        // deviceInfo object.
        assertTrue(body, body.contains("\"agcAppId\":\"app-1\",\"apiName\":\"MapTileService.getVmpTile\",\"provider\":0,"
                + "\"sdkType\":\"ANDROID_SDK\",\"tileIds\":[\"1/2/3\"],\"deviceInfo\":{"));
        assertTrue(body, body.contains("\"packageName\":\"" + RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(body, body.contains("\"requestId\":\"r\""));
    }

    /**
     * Each call below breaks one rule: an empty data version, a null style version, an empty tile
     * list, an empty request id, and an empty app id. A request count of zero shows that all of
     * them are rejected with PARAM_ERROR before anything is sent.
     */
    @Test
    public void invalidRequestsAreNotSent() {
        final int paramError = ErrorCodes.PARAM_ERROR.getCode();
        assertEquals(paramError, GetMapStyleClient.fetchMapStyle("").getReturnCode());
        assertEquals(paramError, GetBrandStyleClient.fetchStyle(null).getReturnCode());
        assertEquals(paramError, TileIdsReportClient.ClientHolder.get()
                .reportTileIds(Collections.emptyList(), "r").getReturnCode());
        assertEquals(paramError, TileIdsReportClient.ClientHolder.get()
                .reportTileIds(Collections.singletonList("1/2/3"), "").getReturnCode());
        // Set after the calls above so that only the data-version query sees the empty id; setUp
        // restores "app-1" for the next test.
        AppInfoCache.setAppId("");
        assertEquals(paramError, MapDataVersionClient.queryDataVersion().getReturnCode());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void missingAddressFailsBeforeSending() {
        // Both null and empty count as missing. The style client reads the style address and the
        // data-version client reads the API address, and each returns ADDRESS_ERROR without
        // sending.
        GrsAddressCache.setMapApiAddress(null);
        GrsAddressCache.setMapStyleAddress("");
        assertEquals(ErrorCodes.ADDRESS_ERROR.getCode(), GetMapStyleClient.fetchMapStyle("v9").getReturnCode());
        assertEquals(ErrorCodes.ADDRESS_ERROR.getCode(), MapDataVersionClient.queryDataVersion().getReturnCode());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void ignoredErrorGivesEmptyResultWithoutErrorLog() {
        // With the switch off, no response is queued; the call returns a result whose layerStyle
        // is null and logs no ERROR under the client's tag.
        RequestSwitch.setEnabled(false);
        assertNull(new LayerStyleClient().requestLayerStyle(new LayerStyleRequestDTO()).getLayerStyle());
        assertTrue(ShadowLog.getLogsForTag("LayerStyleClient").stream().noneMatch(log -> log.type == Log.ERROR));
        RequestSwitch.setEnabled(true);
        // The earlier check showed no ERROR entries, so any ERROR found now must come from this
        // 500 reply with the switch on.
        server.enqueue(new MockResponse().setResponseCode(500));
        new LayerStyleClient().requestLayerStyle(new LayerStyleRequestDTO());
        assertTrue(ShadowLog.getLogsForTag("LayerStyleClient").stream().anyMatch(log -> log.type == Log.ERROR));
    }
}
