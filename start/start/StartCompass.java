/*
 * Starts the file server on start/site and publishes its address in the compass.adconfig.url
 * system property. It then launches whatever activity the package manager gives as the launch
 * intent, steps the main looper until that activity starts another one, and builds the started
 * activity. It prints every non-empty text in that screen and in any showing dialog. Last, it
 * renders the decor view at 1080×1920 into target/compass-screen.png.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.FileServer;

/**
 * Starts the app in Robolectric as a launcher would: the stand-in server serves start/site as the
 * ad-config host, the launcher intent opens the splash, which hands over to the compass screen.
 * Prints what the screen shows and saves it as target/compass-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCompass {

    @Test
    public void start() throws Exception {
        final HttpServer server = FileServer.start(new File("start/site"), 0);
        // Set before the launcher activity is built, so that anything reading the property during
        // start-up sees the server's address.
        System.setProperty("compass.adconfig.url", FileServer.url(server));
        final Application app = RuntimeEnvironment.getApplication();
        // The launch intent is taken from the manifest rather than naming a class, so the splash
        // that runs is the one a launcher would open.
        final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        System.out.println("launched " + launcher.getComponent().getShortClassName());
        Intent next = null;
        // Each of up to 50 rounds sleeps 20 ms of real time for background work and advances the
        // looper's clock by 100 ms, covering up to 5 s of delayed posts.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        // The splash is torn down before the next screen is built, as would happen when it
        // finishes.
        splash.pause().stop().destroy();
        final Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Runs work posted during setup, such as fragment transactions or dialogs, before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("opened " + main.getLocalClassName());
        print(main.getWindow().getDecorView(), "  ");
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog " + dialog.getClass().getSimpleName() + ":");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        final View root = main.getWindow().getDecorView();
        // An explicit exact measure and layout give the view tree the bitmap's size, because an
        // unattached decor view has no frame to draw into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Real pixels come from the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // Creates the folder, since FileOutputStream does not create missing parent directories.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/compass-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/compass-screen.png");
        server.stop(0);
    }

    /**
     * Walks the tree depth-first and prints the text of each non-empty TextView, buttons included,
     * with the same indent at every depth.
     */
    private static void print(View view, String indent) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
