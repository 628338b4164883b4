package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.maps.foundation.cache.BaseUrlCache;
import com.huawei.hms.maps.foundation.cache.GrsAddressCache;
import com.huawei.hms.maps.provider.client.mapstyle.GetMapStyleClient;
import com.huawei.hms.maps.provider.copyright.CopyrightRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.FileServer;

/**
 * Map provider library against the stand-in server serving start/site: loads the copyright text
 * and a map style and prints both.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsExample {
    @Test
    public void run() throws Exception {
        final HttpServer server = FileServer.start(new File("start/site"), 0);
        try {
            final String url = FileServer.url(server);
            // All three caches take the same base URL, and they are set before any request so that
            // each lookup resolves to the local server.
            GrsAddressCache.setMapApiAddress(url);
            GrsAddressCache.setMapStyleAddress(url);
            BaseUrlCache.setHostUrl(url);
            // A one-element array lets the anonymous callback store its result, because captured
            // locals must be effectively final.
            final String[] copyright = new String[1];
            new CopyrightRequest().loadCopyright(false, new CopyrightRequest.CopyrightCallback() {
                @Override
                public void onCopyrightUrl(String statementUrl) {
                    copyright[0] = "see " + statementUrl;
                }

                @Override
                public void onCopyrightError(String error) {
                    copyright[0] = error;
                }

                @Override
                public void onCopyrightText(String text) {
                    copyright[0] = text.trim();
                }
            });
            // The text is fetched off the main thread and delivered on the main looper.
            for (int i = 0; i < 500 && copyright[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("copyright: " + copyright[0]);
            System.out.println("map style: " + GetMapStyleClient.fetchMapStyle("1").getStyleContent().trim());
        } finally {
            // Stopping the server in finally frees the port even when a fetch throws.
            server.stop(0);
        }
    }
}
