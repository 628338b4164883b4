package com.huawei.hms.maps.provider.copyright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.maps.foundation.cache.BaseUrlCache;
import com.huawei.hms.maps.foundation.cache.GrsAddressCache;
import com.huawei.hms.maps.foundation.utils.RequestSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class CopyrightRequestTest {
    private static final String URL = "http://site/consumer/en/doc/development/HMSCore-Guides/"
            + "map-data-copyright-statement-0000001050166543";
    private final MockWebServer server = new MockWebServer();
    private final List<String> delivered = new ArrayList<>();
    /**
     * Each callback adds a prefixed entry to one list, so a single equality check verifies both
     * the kind and the order of deliveries.
     */
    private final CopyrightRequest.CopyrightCallback callback = new CopyrightRequest.CopyrightCallback() {
        @Override
        public void onCopyrightUrl(String url) {
            delivered.add("url " + url);
        }

        @Override
        public void onCopyrightError(String error) {
            delivered.add("error");
        }

        @Override
        public void onCopyrightText(String text) {
            delivered.add("text " + text);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        GrsAddressCache.setMapApiAddress(server.url("/").toString());
        BaseUrlCache.setHostUrl("http://site/");
    }

    @After
    public void tearDown() throws Exception {
        RequestSwitch.setEnabled(true);
        server.shutdown();
    }

    /** Waits for the background fetch and runs what it posted to the main looper. */
    private void awaitDelivered(int count) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 seconds, stopping early once count entries
        // exist. The exact assertion afterwards also fails if too many were delivered.
        for (int i = 0; i < 250 && delivered.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, delivered.size());
    }

    @Test
    public void textIsFetchedOffTheMainThreadAndCachedPerVariant() throws Exception {
        server.enqueue(new MockResponse().setBody("light"));
        server.enqueue(new MockResponse().setBody("dark"));
        final CopyrightRequest request = new CopyrightRequest();
        request.loadCopyright(false, callback);
        // Nothing arrives synchronously, which shows that the first load is fetched in the
        // background.
        assertTrue(delivered.isEmpty());
        awaitDelivered(1);
        request.loadCopyright(false, callback);
        request.loadCopyright(true, callback);
        awaitDelivered(3);
        // No wait follows this load, so the fourth entry must be delivered at once from the dark
        // cache. Two requests for four loads shows that each variant is fetched only once.
        request.loadCopyright(true, callback);
        assertEquals(Arrays.asList("text light", "text light", "text dark", "text dark"), delivered);
        assertEquals(2, server.getRequestCount());
        // Requests come out in the order sent: light with isDark 0, then dark with isDark 1.
        assertTrue(server.takeRequest().getBody().readUtf8().startsWith("{\"isDark\":0,"));
        assertTrue(server.takeRequest().getBody().readUtf8().startsWith("{\"isDark\":1,"));
    }

    @Test
    public void emptyTextOrFailureGivesUrlAndNoHostGivesError() throws Exception {
        // An empty body and a 500 reply both fall back to the statement URL.
        server.enqueue(new MockResponse().setBody(""));
        server.enqueue(new MockResponse().setResponseCode(500));
        new CopyrightRequest().loadCopyright(false, callback);
        awaitDelivered(1);
        new CopyrightRequest().loadCopyright(false, callback);
        awaitDelivered(2);
        RequestSwitch.setEnabled(false);
        // With the switch off, the URL is delivered at once and no request is sent. With no host
        // at all, the error callback fires instead, which leaves the request count at 2.
        new CopyrightRequest().loadCopyright(false, callback);
        BaseUrlCache.setHostUrl(null);
        new CopyrightRequest().loadCopyright(false, callback);
        assertEquals(Arrays.asList("url " + URL, "url " + URL, "url " + URL, "error"), delivered);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void newRequestDisposesThePendingOne() throws Exception {
        // The first reply's headers are delayed 400 ms, so that request is still pending when the
        // second load starts.
        server.enqueue(new MockResponse().setBody("first").setHeadersDelay(400, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("second"));
        final CopyrightRequest request = new CopyrightRequest();
        request.loadCopyright(false, callback);
        // Blocks until the first request has reached the server before issuing the second.
        server.takeRequest();
        request.loadCopyright(false, callback);
        awaitDelivered(1);
        // Waiting past the 400 ms delay and then idling gives the first reply time to arrive. Only
        // "second" is recorded, so the superseded result is discarded.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("text second"), delivered);
    }
}
