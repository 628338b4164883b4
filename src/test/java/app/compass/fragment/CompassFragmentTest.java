/*
 * Robolectric tests of the compass screen inside MainActivity. Each test sets preferences, builds
 * the activity with setup and then drives dialogs, sensors, location fixes, clicks and back
 * presses. It checks the fragment's fields, views and stored preferences.
 */
package app.compass.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import com.orangestudio.compass.R;
import com.orangestudio.compass.activity.PrivacyPolicyActivity;
import com.orangestudio.compass.activity.TermsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import app.ui.MainActivity;
import b5.StartupDialog;
import dialogs.PolicyDialog;

@RunWith(RobolectricTestRunner.class)
public class CompassFragmentTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Saved ad config template whose two %d take adStatus and startCount of its single
     * interstitial slot; its only region is US, which is why en-rGB turns the ad off.
     */
    private static final String AD_CONFIG = "{\"channels\":[\"official\",\"xiaomi\"],\"versions\":[\"1.0\"],\"regions\":[\"US\"],"
            + "\"thirdAd\":[{\"platform\":\"GDT\",\"type\":\"interstitial\",\"adStatus\":%d,\"startCount\":%d}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // Pins the locale so the shown text and the chosen dial images stay the same on any
        // machine; tests that change it are reset here before the next test.
        Locale.setDefault(Locale.US);
    }

    /**
     * Stores the policy flag as the inverse of accepted, so true means the dialog still has to
     * show, then builds a fresh MainActivity and returns the fragment held in
     * android.R.id.content.
     */
    private CompassFragment start(boolean accepted) {
        prefs.edit().putBoolean("show_policy_dialog_for_once", !accepted).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return (CompassFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Registers an accelerometer and a magnetometer; tests that skip this run without sensors,
     * which the startup-dialog test depends on.
     */
    private SensorManager addSensors() {
        final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        return sensorManager;
    }

    /**
     * Sends one GPS fix with altitude 50.52 m and speed 10 m/s, then idles the main looper so the
     * fragment's callback has run before the asserts.
     */
    private void sendFix(double latitude, double longitude) {
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(50.52);
        location.setSpeed(10f);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void policyDialogLinksAgreeAndDisagree() {
        start(false);
        PolicyDialog dialog = (PolicyDialog) ShadowDialog.getLatestDialog();
        final Spanned text = (Spanned) dialog.messageTextView.getText();
        final ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorting by span start puts the first link in the text (terms) at index 0 and the second
        // (privacy) at index 1.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        links[0].onClick(dialog.messageTextView);
        assertEquals(TermsActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(dialog.messageTextView);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // While the policy is not agreed, no permission alert exists yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((ViewGroup) dialog.messageTextView.getParent()).getChildAt(1).performClick();
        // The click just above hit child 1 of the dialog layout, the agree button.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("show_policy_dialog_for_once", true));
        assertFalse(dialog.isShowing());
        // The accepted branch now asks for the location permission.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        prefs.edit().putBoolean("show_policy_dialog_for_once", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Child 2 of the layout, clicked below, is the disagree button; the test expects it to
        // close the dialog and finish the activity.
        dialog = (PolicyDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.messageTextView.getParent()).getChildAt(2).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void sensorsGiveHeadingFieldAndDialRotation() {
        final SensorManager sensorManager = addSensors();
        final CompassFragment fragment = start(true);
        // Lying flat with magnetic north along the device's x axis: its top points west, azimuth -90.
        for (int i = 0; i < 10; i++) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0f, 0f, 10f}).build());
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[]{30f, 0f, -40f}).build());
        }
        // The low-pass filter has reached 1 - 0.97^10 of the readings.
        assertEquals(2.626f, fragment.accelerometerValues[2], 1e-3f);
        // Worked number: 1 - 0.97^10 ≈ 0.262576, and 30 × 0.262576 ≈ 7.8773, inside the 1e-3
        // tolerance of 7.878.
        assertEquals(7.878f, fragment.magneticValues[0], 1e-3f);
        // The azimuth of -90 shows as 270 with the label W.
        assertEquals("W 270°", fragment.angleTextView.getText().toString());
        assertTrue(fragment.magneticTextView.getText().toString().startsWith("Magnetic field "));
        assertEquals(270f, fragment.currentDegree, 1e-3f);
        assertTrue(fragment.mImageView.getAnimation() instanceof RotateAnimation);
    }

    @Test
    public void permissionGrantedStartsLocationUpdates() {
        final CompassFragment fragment = start(true);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the first alert leads to the system permission request checked
        // next.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FINE, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(FINE);
        // The grant is set on the shadow app and also reported through the result callback with
        // request code 1.
        controller.get().onRequestPermissionsResult(1, new String[]{FINE}, new int[]{PackageManager.PERMISSION_GRANTED});
        sendFix(39.9042, -116.4074);
        assertEquals("N", fragment.latitudeDescTextView.getText().toString());
        assertEquals("39°54'15\"", fragment.latitudeTextView.getText().toString());
        assertEquals("W", fragment.longitudeDescTextView.getText().toString());
        // 0.4074 × 60 = 24.444 gives 24 minutes, and 0.444 × 60 = 26.64 gives 26 seconds, so
        // seconds are truncated; the negative longitude shows as W with no sign.
        assertEquals("116°24'26\"", fragment.longitudeTextView.getText().toString());
        // 50.52 m is shown with one decimal.
        assertEquals("50.5m", fragment.altitudeTextView.getText().toString());
        // 10 m/s × 3.6 = 36.0 km/h.
        assertEquals("36.0km/h", fragment.speedTextView.getText().toString());
        // Updates stop while paused and start again on resume.
        controller.pause().resume();
        sendFix(-33.5, 151.25);
        assertEquals("S", fragment.latitudeDescTextView.getText().toString());
    }

    /**
     * Sets whether the system would show a rationale, taps positive on the current alert, idles,
     * then reports a denial with request code 1; returns the alert that was tapped.
     */
    private AlertDialog denyPermission(boolean rationale) {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, rationale);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().onRequestPermissionsResult(1, new String[]{FINE}, new int[]{PackageManager.PERMISSION_DENIED});
        return dialog;
    }

    @Test
    public void permissionDeniedShowsRationaleOrStoresTheDenial() {
        start(true);
        // Seeds a stored denial so the test can see the rationale's positive button clear it.
        prefs.edit().putBoolean("key_user_permission_deny", true).commit();
        final AlertDialog first = denyPermission(true);
        final AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rationale != first && rationale.isShowing());
        assertEquals(app.getString(R.string.permission_first_dialog), shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("key_user_permission_deny", true));

        // A second run without a rationale, where the denial has to be stored as true.
        start(true);
        denyPermission(false);
        assertTrue(prefs.getBoolean("key_user_permission_deny", false));
        // A stored denial skips the dialog and the updates on the next start.
        ShadowAlertDialog.reset();
        assertNull(start(true).mLocationCallback);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void skinCyclesIsStoredAndFollowsTheLocale() {
        final CompassFragment fragment = start(true);
        // With no stored theme, the fragment starts on theme 1.
        assertEquals(1, fragment.themeIndex);
        // Each click moves to the next theme and stores it; after 5 it wraps to 1, so six clicks
        // end on 2.
        for (int theme : new int[]{2, 3, 4, 5, 1, 2}) {
            fragment.skinTextView.performClick();
            assertEquals(theme, prefs.getInt("current_theme", 0));
        }
        // Theme 2 in the US locale picks compass_point2 and the _en dial image.
        assertEquals(R.mipmap.compass_point2, shadowOf(fragment.compassView.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.compass_bg2_en, shadowOf(fragment.mImageView.getDrawable()).getCreatedFromResId());
        prefs.edit().putInt("current_theme", 4).commit();
        Locale.setDefault(Locale.TAIWAN);
        // Resuming reads the stored theme 4 again, and the Taiwan locale picks the _tw dial.
        controller.pause().resume();
        assertEquals(4, fragment.themeIndex);
        assertEquals(R.mipmap.compass_bg4_tw, shadowOf(fragment.mImageView.getDrawable()).getCreatedFromResId());
        Locale.setDefault(Locale.CHINA);
        // applyCompassTheme takes a theme directly; under the China locale it picks the _cn dial.
        fragment.applyCompassTheme(5);
        assertEquals(R.mipmap.compass_bg5_cn, shadowOf(fragment.mImageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheShownCoordinates() {
        // Permission is granted before the activity starts, so the fix below can be delivered.
        shadowOf(app).grantPermissions(FINE);
        final CompassFragment fragment = start(true);
        sendFix(-33.5, 151.25);
        fragment.shareButton.performClick();
        final Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // -33.5 gives S33°30'0" because 0.5 × 60 = 30 minutes, and 151.25 gives E151°15'0" because
        // 0.25 × 60 = 15 minutes, with no seconds left over.
        assertEquals("My location,S33°30'0\",E151°15'0\"", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void missingSensorShowsStartupDialogOnTheFirstTwoStarts() {
        shadowOf(app).grantPermissions(FINE);
        // SplashActivity adds one to startupcount after each splash, so 1 here means the second
        // start; with no sensors registered, the StartupDialog shows.
        prefs.edit().putInt("startupcount", 1).commit();
        final CompassFragment fragment = start(true);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StartupDialog);
        assertEquals("", fragment.magneticTextView.getText().toString());
        final ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the dialog's content view is the button that closes it.
        content.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());

        // A count of 2, the third start, shows no dialog.
        prefs.edit().putInt("startupcount", 2).commit();
        ShadowDialog.reset();
        start(true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Saves the formatted config as ad_saved_entity before start, then idles so work posted on the
     * main looper has run; Locale.ROOT keeps the digits plain.
     */
    private CompassFragment startWithAd(int adStatus, int startCount) {
        shadowOf(app).grantPermissions(FINE);
        prefs.edit().putString("ad_saved_entity", String.format(Locale.ROOT, AD_CONFIG, adStatus, startCount)).commit();
        final CompassFragment fragment = start(true);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void savedConfigChannelAndRegionDecideTheInterstitial() {
        // adStatus 1 with startCount 0 shows the interstitial on a start whose count is 0.
        assertTrue(startWithAd(1, 0).interstitialAd.shown);
        // Never shown, or not before the third start.
        assertNull(startWithAd(0, 0).interstitialAd);
        // With startupcount 2, a startCount of 3 is not reached yet, but 2 is.
        prefs.edit().putInt("startupcount", 2).commit();
        assertNull(startWithAd(1, 3).interstitialAd);
        assertTrue(startWithAd(1, 2).showInterstitial);
        // Another region turns it off.
        RuntimeEnvironment.setQualifiers("en-rGB");
        assertNull(startWithAd(1, 0).interstitialAd);
    }

    @Test
    public void storeChannelsWaitForADayAndTwoLaunches() {
        // Sets the UMENG_CHANNEL meta data to xiaomi, one of the channels in AD_CONFIG.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "xiaomi");
        final SharedPreferences store = app.getSharedPreferences("android_huawei_pref_file", Context.MODE_PRIVATE);
        // An install time 25 hours back and 2 launches meet the day-and-two-launches rule, so the
        // ad shows even with adStatus 0.
        store.edit().putLong("android_huawei_install_date", System.currentTimeMillis() - 25 * 3600 * 1000L)
                .putInt("android_huawei_launch_times", 2).commit();
        // The store channels ignore the saved config.
        assertTrue(startWithAd(0, 0).interstitialAd.shown);
        store.edit().putInt("android_huawei_launch_times", 1).commit();
        // One launch falls short, even with adStatus 1.
        assertNull(startWithAd(1, 0).interstitialAd);
        store.edit().putInt("android_huawei_launch_times", 2).putLong("android_huawei_install_date", System.currentTimeMillis()).commit();
        // Two launches with an install time of now fall short of the full day.
        assertNull(startWithAd(1, 0).interstitialAd);
    }

    @Test
    public void backPressPopsAFragmentsOwnStackBeforeFinishing() {
        final CompassFragment fragment = start(true);
        // Adds a child with a back stack entry so the first back press has something to pop.
        fragment.getChildFragmentManager().beginTransaction().add(new android.app.Fragment(), "child").addToBackStack(null).commit();
        fragment.getChildFragmentManager().executePendingTransactions();
        // The first press pops the child entry instead of finishing; the second finds no entry and
        // finishes.
        controller.get().onBackPressed();
        fragment.getChildFragmentManager().executePendingTransactions();
        assertEquals(0, fragment.getChildFragmentManager().getBackStackEntryCount());
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void dmsSplitsTheFractionIntoMinutesAndSeconds() {
        assertEquals("39°54'15\"", CompassFragment.toDmsString(39.9042));
        // 0.0166 × 60 = 0.996 gives 0 minutes, and 0.996 × 60 = 59.76 truncates to 59 seconds.
        assertEquals("0°0'59\"", CompassFragment.toDmsString(0.0166));
        // A whole number leaves zero minutes and zero seconds.
        assertEquals("12°0'0\"", CompassFragment.toDmsString(12));
    }
}
