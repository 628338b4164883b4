package com.huawei.hms.maps.provider.copyright;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.maps.MapClientIdentify;
import com.huawei.hms.maps.foundation.cache.BaseUrlCache;
import com.huawei.hms.maps.foundation.cache.GrsAddressCache;
import com.huawei.hms.maps.foundation.utils.RequestSwitch;
import com.huawei.hms.maps.provider.consts.TextColors;
import com.huawei.hms.maps.provider.huawei.adv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CopyrightDelegateTest {
    /**
     * Captured when the instance is built and put back in tearDown, because Locale.setDefault
     * changes the whole JVM.
     */
    private final Locale locale = Locale.getDefault();
    private Activity activity;
    private CopyrightDelegate delegate;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapClientIdentify.setAppContext(activity);
        // The legal row's link is built from this host; see the startsWith check in the dialog
        // test.
        BaseUrlCache.setHostUrl("http://site/");
        Locale.setDefault(Locale.US);
        // Without an API address, only the locale decides the dialog language; the Chinese-text
        // test sets a drcn address to take the other path.
        GrsAddressCache.setMapApiAddress(null);
        delegate = CopyrightDelegate.createDelegate(activity, 0);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        RequestSwitch.setEnabled(true);
    }

    private static int resId(ImageView view) {
        // The shadow reports which resource id the drawable was inflated from, so logos can be
        // compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Dialog shown() {
        delegate.show();
        // Returns the most recently shown dialog, which is the one show() just displayed.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void watchModeGetsTheWatchDelegate() {
        assertFalse(delegate instanceof WatchCopyrightDelegate);
        // The delegate from setUp was built in normal mode; once the UI mode reports a watch, the
        // factory returns WatchCopyrightDelegate.
        shadowOf(activity.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_WATCH);
        assertTrue(CopyrightDelegate.createDelegate(activity, 0) instanceof WatchCopyrightDelegate);
    }

    @Test
    public void logoThemesChooseDarkOrLightLogo() {
        delegate.setLogoTheme(1);
        delegate.createLayout();
        // The theme set before createLayout does not carry into the new logo view, which starts
        // with the light logo.
        assertEquals(R.drawable.hw_icon_logo_light, resId(delegate.logoView));
        // Logo themes 1, 3 and 5 give the dark logo, while navigation themes 2, 4 and 6 do. For
        // example, theme 3 makes the logo view dark, but getLogoResId gives light after navigation
        // theme 3; theme 7 is light in both.
        for (int theme = 0; theme <= 7; theme++) {
            delegate.setLogoTheme(theme);
            assertEquals(theme == 1 || theme == 3 || theme == 5 ? R.drawable.hw_icon_logo_dark
                    : R.drawable.hw_icon_logo_light, resId(delegate.logoView));
            delegate.setNavigationTheme(theme);
            assertEquals(theme == 2 || theme == 4 || theme == 6 ? R.drawable.hw_icon_logo_dark
                    : R.drawable.hw_icon_logo_light, CopyrightDelegate.getLogoResId(delegate));
        }
        delegate.setType(1);
        assertEquals(R.drawable.hw_icon_logo_light, resId(delegate.logoView));
    }

    @Test
    public void paddingsMustFitTheParentAndGravityNeedsValidMargins() {
        delegate.setGravity(Gravity.END | Gravity.TOP);
        // With no layout created yet, setPaddings fails.
        assertFalse(delegate.setPaddings(0, 0, 0, 0));
        final LinearLayout layout = delegate.createLayout();
        final FrameLayout parent = new FrameLayout(activity);
        parent.addView(layout);
        parent.layout(0, 0, 1000, 800);
        layout.layout(0, 0, 200, 50);
        // The parent is 1000x800 and the layout 200x50, so the top value may reach 800-50=750 and
        // the end value 1000-200=800. Negative values, 801 and 751 are rejected; the limits
        // themselves are accepted.
        assertFalse(delegate.setPaddings(-1, 0, 0, 0));
        assertFalse(delegate.setPaddings(0, 0, 801, 0));
        assertFalse(delegate.setPaddings(0, 751, 0, 0));
        assertTrue(delegate.setPaddings(10, 20, 800, 750));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        // After setPaddings, the params hold START|BOTTOM rather than the END|TOP requested before
        // the layout existed. Only the margins on the gravity's sides are filled: start 10 and
        // bottom 750.
        assertEquals(Gravity.START | Gravity.BOTTOM, params.gravity);
        assertEquals("10 0 0 750", params.getMarginStart() + " " + params.topMargin + " " + params.getMarginEnd()
                + " " + params.bottomMargin);
        // Applying END|TOP now moves the stored values to the top (20) and end (800) margins, so
        // the delegate has kept all four padding values.
        delegate.setGravity(Gravity.END | Gravity.TOP);
        assertEquals(Gravity.END | Gravity.TOP, params.gravity);
        assertEquals("0 20 800 0", params.getMarginStart() + " " + params.topMargin + " " + params.getMarginEnd()
                + " " + params.bottomMargin);
    }

    @Test
    public void navinfoLogoRevertsTwoSecondsAfterReset() {
        delegate.createLayout();
        delegate.setLogoTheme(1);
        delegate.setLogoDefault(false);
        // Idling the main looper runs the posted work that swaps in the alternate dark logo.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.hw_icon_navinfo_logo_dark, resId(delegate.logoView));
        delegate.scheduleLogoReset();
        // The reset fires at exactly 2000 ms: after 1999 ms the alternate logo is still shown, and
        // one more millisecond restores the default dark logo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(R.drawable.hw_icon_navinfo_logo_dark, resId(delegate.logoView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(R.drawable.hw_icon_logo_dark, resId(delegate.logoView));
    }

    @Test
    public void dialogRowsDismissAndLegalRowOpensTheStatement() {
        RequestSwitch.setEnabled(false);
        delegate.createLayout();
        delegate.layout.performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.copyright_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // show() reuses the same Dialog instance instead of building a new one.
        assertSame(dialog, shown());
        // Like the cancel row, the second row dismisses the dialog.
        dialog.findViewById(R.id.copyright_dialog_petal_maps).performClick();
        assertFalse(dialog.isShowing());
        // The legal row dismisses the dialog and starts an activity whose URL is built from the
        // host set in setUp.
        shown().findViewById(R.id.copyright_dialog_legal).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity().getDataString()
                .startsWith("http://site/consumer/"));
    }

    @Test
    public void chineseTextsInChinaOrOnTheDrcnService() {
        delegate.createLayout();
        // Baseline: with the US locale and no API address, the texts are English.
        assertEquals("Cancel", ((TextView) shown().findViewById(R.id.copyright_dialog_cancel)).getText());
        for (int i = 0; i < 2; i++) {
            // First pass: China locale with no address. Second pass: US locale with a drcn API
            // address. Both must give Chinese texts and hide the second row.
            Locale.setDefault(i == 0 ? Locale.CHINA : Locale.US);
            GrsAddressCache.setMapApiAddress(i == 0 ? null : "https://maps-drcn.example/");
            delegate = CopyrightDelegate.createDelegate(activity, 0);
            delegate.createLayout();
            final Dialog dialog = shown();
            // The statement text is checked only after idling, so it is set by work posted to the
            // main looper.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("地图数据版权声明", ((TextView) dialog.findViewById(R.id.tvMapStatement)).getText());
            assertEquals("取消", ((TextView) dialog.findViewById(R.id.copyright_dialog_cancel)).getText());
            assertEquals(View.GONE, dialog.findViewById(R.id.copyright_dialog_petal_maps).getVisibility());
        }
    }

    @Test
    public void darkModeRethemesTheDialogUntilRelease() {
        delegate.createLayout();
        final Dialog dialog = shown();
        final ViewGroup petalMaps = dialog.findViewById(R.id.copyright_dialog_petal_maps);
        final TextView statement = dialog.findViewById(R.id.tvMapStatement);
        assertEquals(TextColors.LIGHT_MIDDLE_TEXT_COLOR, statement.getCurrentTextColor());
        // Turning dark mode on recolors the open dialog in place: the statement text, the second
        // row's label (its child 0) and its arrow icon (its child 1).
        delegate.setDark(true);
        assertEquals(TextColors.DARK_MIDDLE_TEXT_COLOR, statement.getCurrentTextColor());
        assertEquals(TextColors.DARK_STRONG_TEXT_COLOR, ((TextView) petalMaps.getChildAt(0)).getCurrentTextColor());
        assertEquals(R.drawable.icon_next_dark, resId((ImageView) petalMaps.getChildAt(1)));
        delegate.release();
        // release dismisses the dialog, and afterwards setPaddings fails the same way it does
        // before createLayout.
        assertFalse(dialog.isShowing());
        assertFalse(delegate.setPaddings(0, 0, 0, 0));
    }
}
