package com.orangestudio.compass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.compass.fragment.CompassFragment;
import app.ui.MainActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import t4.AdConfigHolder;
import t4.AdConfigProvider;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The second queued answer adds "CN" to regions, so the test can tell which of the two loads
     * ended up saved.
     */
    private static final String CONFIG = "{\"channels\":[\"official\"],\"versions\":[\"1.0\"],\"regions\":[\"US\"],\"thirdAd\":[]}";
    private final MockWebServer server = new MockWebServer();
    /**
     * The tests read the app's saved config and start count from the default preferences file.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Resets the static provider so that one test's server URL does not carry into the next
        // test.
        AdConfigHolder.service = null;
    }

    /**
     * Polls up to 200 times with 10 ms sleeps, about 2 s of real time, then asserts, so a timeout
     * shows the last stored value.
     */
    private void awaitSavedConfig(String expected) throws InterruptedException {
        for (int i = 0; i < 200 && !expected.equals(prefs.getString("ad_saved_entity", null)); i++) {
            Thread.sleep(10);
            // Idling runs the work that has been posted to the paused main looper, such as a
            // callback that stores the loaded config.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, prefs.getString("ad_saved_entity", null));
    }

    @Test
    public void launcherCountsTheStartLoadsTheConfigAndOpensTheCompass() throws Exception {
        // Answers are served in order: the splash gets the first one and the compass screen gets
        // the second.
        server.enqueue(new MockResponse().setBody(CONFIG));
        server.enqueue(new MockResponse().setBody(CONFIG.replace("\"US\"", "\"US\",\"CN\"")));
        AdConfigHolder.service = new AdConfigProvider(server.url("/").toString());
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // takeRequest blocks until the splash's request arrives, and the path is resolved against
        // the base URL that was given to the provider.
        assertEquals("/orange_compass/config_ad3.json", server.takeRequest().getPath());
        awaitSavedConfig(CONFIG);
        // Advances the looper's clock by one second, so that a delayed start of the next screen
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The count is still 0 while the splash is alive and becomes 1 only after destroy, so it
        // is written on the tear-down path.
        assertEquals(0, prefs.getInt("startupcount", 0));
        splash.pause().stop().destroy();
        assertEquals(1, prefs.getInt("startupcount", 0));

        final Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getFragmentManager().findFragmentById(android.R.id.content) instanceof CompassFragment);
        // The compass screen reloads the config and AdConfigConsumer stores the fresh one.
        awaitSavedConfig(CONFIG.replace("\"US\"", "\"US\",\"CN\""));
    }

    @Test
    public void failedConfigLoadClearsTheSavedOne() throws Exception {
        prefs.edit().putString("ad_saved_entity", CONFIG).commit();
        server.enqueue(new MockResponse().setResponseCode(404));
        AdConfigHolder.service = new AdConfigProvider(server.url("/").toString());
        // No intent is passed here, so this checks the failure path alone, without the launcher
        // extras.
        Robolectric.buildActivity(SplashActivity.class).setup();
        awaitSavedConfig("");
    }

    @Test
    public void pagesTurnFeedbackLinksIntoAnEmailDraft() {
        // Both pages must behave the same way, so the same assertions run on each one.
        for (Class<? extends Activity> page : new Class[]{TermsActivity.class, PrivacyPolicyActivity.class}) {
            final Activity activity = Robolectric.buildActivity(page).setup().get();
            // The WebView is expected to be the only content child, at index 0.
            final WebView view = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            final WebViewClient client = shadowOf(view).getWebViewClient();
            assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("file:///android_asset/"));
            assertTrue(client.shouldOverrideUrlLoading(view, "js://webview"));
            final Intent mail = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            assertEquals("\u3010Compass\u3011Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Feedback:", mail.getStringExtra(Intent.EXTRA_TEXT));
            assertTrue(client.shouldOverrideUrlLoading(view, "js://close"));
            assertFalse(client.shouldOverrideUrlLoading(view, "https://example.org/"));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
