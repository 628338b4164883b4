package t4;

import com.google.gson.Gson;
import com.orangestudio.adlibrary.model.bean.AdTotalBean;

import java.io.IOException;

import async.AsyncSource;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sources.CallableSource;

/**
 * Loads an ad config, a JSON file under the ad-config address, as an AdTotalBean.
 */
public class AdConfigProvider {
    /**
     * One client is shared by all providers, so connections and threads are pooled.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String baseUrl;

    public AdConfigProvider(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The request runs when the returned source is subscribed; an HTTP error fails it.
     */
    public AsyncSource load(String path) {
        return new CallableSource<>(() -> {
            // Joined as is, so the slash between address and path must come from one side.
            Request request = new Request.Builder().url(baseUrl + path).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                // Gson gives null for an empty body, and CallableSource reports that as a failure.
                return new Gson().fromJson(response.body().charStream(), AdTotalBean.class);
            }
        });
    }
}
