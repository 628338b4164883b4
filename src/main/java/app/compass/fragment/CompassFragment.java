/*
 * Shows a compass screen: filtered accelerometer and magnetometer readings become a heading. The
 * heading rotates the dial image and fills the heading and field-strength text, while fused
 * location updates fill latitude, longitude, altitude and speed. onCreateView binds the views and
 * decides from saved ad settings whether an interstitial may load. It then either shows the
 * one-time policy dialog or goes on to ads, the location permission check and location updates.
 * onResume reapplies the saved theme and, once the policy flag is cleared, registers the sensors;
 * onPause unregisters them and removes location updates, clearing mLocationCallback so onResume
 * can restart them. Default shared preferences hold the theme, the policy flag, the
 * permission-denied flag and the start count that these steps share.
 */
package app.compass.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.HWLocation;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.orangestudio.adlibrary.model.bean.AdTotalBean;
import com.orangestudio.adlibrary.model.bean.ThirdAdBean;
import com.orangestudio.compass.R;
import com.orangestudio.compass.activity.PrivacyPolicyActivity;
import com.orangestudio.compass.activity.TermsActivity;
import com.orangestudio.compass.widget.CompassView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.umeng.analytics.AnalyticsConfig;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.Request;

import a5.DirectionText;
import a5.LocaleUtils;
import ads.AdChecker;
import b5.StartupDialog;
import dialogs.PolicyDialog;
import fragments.DialogHostFragment;
import mainthread.MainThreadSchedulers;
import schedulers.SchedulerPool;
import t4.AdConfigHolder;

public class CompassFragment extends DialogHostFragment implements View.OnClickListener {
    public static final int UNUSED_FLAG = 0;
    public CompassView compassView;
    public TextView angleTextView;
    public TextView skinTextView;
    public TextView magneticTextView;
    public TextView locationTextView;
    public TextView latitudeDescTextView;
    public TextView longitudeDescTextView;
    public TextView longitudeTextView;
    public TextView altitudeTextView;
    public TextView speedTextView;
    public TextView latitudeTextView;
    public ImageView mImageView;
    public Button shareButton;
    /**
     * Last heading the dial was animated to, in degrees; the next rotation starts from its
     * negative.
     */
    public float currentDegree = 0f;

    public SensorManager mSensorManager;

    /**
     * Low-pass filtered magnetometer reading (x, y, z); it starts at zero, so the first readings
     * only approach the real values over many events.
     */
    public final float magneticValues[] = new float[3];
    public final float accelerometerValues[] = new float[3];
    /**
     * Heading in degrees, kept from 0 up to but not including 360.
     */
    public float adjustedAzimuth = 0f;
    /**
     * Inclination matrix that getRotationMatrix fills on each event and that the field-strength
     * sum reads back.
     */
    public final float inclinationMatrix[] = new float[9];

    public final String adPosId = "YOUR_GDT_POS_ID";
    public FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Non-null only while updates are requested; onPause nulls it after removing them, which is
     * how onResume knows to restart them.
     */
    public LocationCallback mLocationCallback;
    public String channel;
    /**
     * Mirrors the saved key_user_permission_deny preference; when true, onCreateView neither asks
     * for location permission nor starts updates while permission is missing.
     */
    public boolean permissionDenied = false;
    public UnifiedInterstitialAD interstitialAd;
    /**
     * Result of the saved ad-config check in onCreateView; it decides whether the interstitial
     * loads for channels outside the three listed ones.
     */
    public boolean showInterstitial = false;
    /**
     * Theme number 1 to 5, read from current_theme in onResume and advanced by the skin label.
     */
    public int themeIndex;

    /**
     * Formats non-negative decimal degrees as degrees, minutes and seconds, truncating rather than
     * rounding; callers pass the magnitude and show the hemisphere separately. Example: 12.5 gives
     * 12 degrees and 1800 total seconds, so 30 minutes and 0 seconds, printed as 12°30'0".
     */
    public static String toDmsString(final double decimal) {
        final int degrees = (int) decimal;
        // Total arc-seconds of the fractional part, always under 3600 for a non-negative input.
        final int totalSeconds = (int) ((decimal - degrees) * 60 * 60);
        // For 1234 total seconds this leaves 34, and the minutes printed below are 1234 / 60 = 20.
        final int seconds = totalSeconds % 60;
        return new StringBuilder().append(degrees).append("°").append(totalSeconds / 60).append("'").append(seconds).append("\"").toString();
    }

    /**
     * Registers sensorListener for the default magnetometer and accelerometer at game rate;
     * onResume calls it only after the policy flag is cleared, and onPause unregisters the
     * listener.
     */
    public final void registerSensors() {
        mSensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        final Sensor magnetometerSensor = mSensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        final Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // When either sensor is missing, the startup dialog is shown only while the saved
        // startupcount is 0 or 1, and the field-strength text is blanked.
        if (magnetometerSensor == null || accelerometerSensor == null) {
            final SharedPreferences oldPrefs = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            final int appstartcount = oldPrefs.getInt("startupcount", 0);
            if (appstartcount < 2) {
                final StartupDialog startupDialog = new StartupDialog(getActivity());
                startupDialog.listener = new StartupDialogClickListener(startupDialog);
                startupDialog.show();
            }
            magneticTextView.setText("");
        }

        mSensorManager.registerListener(sensorListener,
                magnetometerSensor,
                SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(sensorListener,
                accelerometerSensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Starts high-accuracy location updates every 2000 ms, delivered on the main looper so the
     * callback can touch views directly. onPause removes them through mLocationCallback and clears
     * it, and onResume then starts them again.
     */
    public final void requestLocationUpdates() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity());
        final LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(2000);
        // WGS84 coordinates
        locationRequest.setCoordinateType(0);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(final LocationResult locationResult) {
                if (locationResult != null) {
                    // Process the location callback.
                    final List<HWLocation> locations = locationResult.getHWLocationList();
                    // Only the first entry of the list is shown; an empty list leaves the views as
                    // they were.
                    if (locations.size() > 0) {
                        //get the latest location
                        final HWLocation hwLocation = locations.get(0);
                        // Display the incremental location information.
                        if (hwLocation == null || hwLocation.getLongitude() == Double.MIN_VALUE) {
                            locationTextView.setText(getString(R.string.getting_location));
                        } else {
                            double latitude = hwLocation.getLatitude();
                            double longitude = hwLocation.getLongitude();
                            // The sign picks north or south, and the magnitude is formatted
                            // because toDmsString truncates toward zero and expects a non-negative
                            // value. Example: -33.5 shows south with 33°30'0".
                            if (latitude >= 0.0f) {
                                latitudeDescTextView.setText(getString(R.string.location_north));
                                latitudeTextView.setText(toDmsString(latitude));
                            } else {
                                latitudeDescTextView.setText(getString(R.string.location_south));
                                latitudeTextView.setText(toDmsString(-1 * latitude));
                            }


                            // Same rule for longitude: zero or positive is east, negative is west
                            // with its magnitude shown.
                            if (longitude >= 0.0f) {
                                longitudeDescTextView.setText(getString(R.string.location_east));
                                longitudeTextView.setText(toDmsString(longitude));
                            } else {
                                longitudeDescTextView.setText(getString(R.string.location_west));
                                longitudeTextView.setText(toDmsString(-1 * longitude));
                            }
                            // One decimal place with no forced leading zero: 123.456 formats as
                            // 123.5 and 0.5 as .5.
                            NumberFormat nf = new DecimalFormat("#.0");
                            double altitude = hwLocation.getAltitude();
                            // Altitudes under 0.01 m, including zero and any negative value, show
                            // --.
                            if (altitude < 0.01) {
                                altitudeTextView.setText("--");
                            } else {
                                altitudeTextView.setText(new StringBuilder().append(nf.format(altitude)).append(getString(R.string.altitude_m)).toString());
                            }
                            // getSpeed gives metres per second, shown in km/h.
                            float speed = hwLocation.getSpeed() * 3.6f;
                            // The same rule applies to speed: values under 0.01 are shown as "--".
                            if (speed < 0.01f) {
                                speedTextView.setText("--");
                            } else {
                                // Example: 2 m/s becomes 7.2, shown as 7.2 followed by the km/h
                                // unit string.
                                speedTextView.setText(new StringBuilder().append(nf.format(speed)).append(getString(R.string.speed_k_h)).toString());
                            }
                        }
                    }
                }
            }
        };
        // Updates are delivered on the main looper; the returned task only passes its success or
        // failure to LocationTaskListener, tagged with the operation name.
        final Task<Void> requestTask = mFusedLocationProviderClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.getMainLooper());
        requestTask.addOnSuccessListener(new LocationTaskListener("requestLocationUpdates"));
        requestTask.addOnFailureListener(new LocationTaskListener("requestLocationUpdates"));
    }

    /**
     * Saves the theme number first, then sets the pointer image and a background that matches the
     * device country. Themes 1 to 5 each have one pointer and three backgrounds; any other number
     * is still saved but changes no image.
     */
    public final void applyCompassTheme(final int theme) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putInt("current_theme", theme);
        editor.apply();
        // From Android N the locale comes from the default LocaleList through LocaleUtils; earlier
        // versions use Locale.getDefault.
        final Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleUtils.fromLocaleList(LocaleList.getDefault());
        } else {
            locale = Locale.getDefault();
        }
        final String country = locale.getCountry();
        final int locationType;
        // Country CN selects the _cn backgrounds, TW, HK, MO and JP select the _tw backgrounds,
        // and every other country, including an empty one, selects the _en backgrounds.
        if (country.contains("CN")) {
            locationType = 2;
        } else if (country.contains("TW") || country.contains("HK") || country.contains("MO") || country.contains("JP")) {
            locationType = 3;
        } else {
            locationType = 1;
        }
        switch (theme) {
            case 1:
                compassView.setImageResource(R.mipmap.compass_point1);
                compassView.refresh();
                if (locationType == 2) {
                    mImageView.setImageResource(R.mipmap.compass_bg1_cn);
                } else if (locationType == 3) {
                    mImageView.setImageResource(R.mipmap.compass_bg1_tw);
                } else {
                    mImageView.setImageResource(R.mipmap.compass_bg1_en);
                }
                break;
            case 2:
                compassView.setImageResource(R.mipmap.compass_point2);
                compassView.refresh();
                if (locationType == 2) {
                    mImageView.setImageResource(R.mipmap.compass_bg2_cn);
                } else if (locationType == 3) {
                    mImageView.setImageResource(R.mipmap.compass_bg2_tw);
                } else {
                    mImageView.setImageResource(R.mipmap.compass_bg2_en);
                }
                break;
            case 3:
                compassView.setImageResource(R.mipmap.compass_point3);
                compassView.refresh();
                if (locationType == 2) {
                    mImageView.setImageResource(R.mipmap.compass_bg3_cn);
                } else if (locationType == 3) {
                    mImageView.setImageResource(R.mipmap.compass_bg3_tw);
                } else {
                    mImageView.setImageResource(R.mipmap.compass_bg3_en);
                }
                break;
            case 4:
                compassView.setImageResource(R.mipmap.compass_point4);
                compassView.refresh();
                if (locationType == 2) {
                    mImageView.setImageResource(R.mipmap.compass_bg4_cn);
                } else if (locationType == 3) {
                    mImageView.setImageResource(R.mipmap.compass_bg4_tw);
                } else {
                    mImageView.setImageResource(R.mipmap.compass_bg4_en);
                }
                break;
            case 5:
                compassView.setImageResource(R.mipmap.compass_point5);
                compassView.refresh();
                if (locationType == 2) {
                    mImageView.setImageResource(R.mipmap.compass_bg5_cn);
                } else if (locationType == 3) {
                    mImageView.setImageResource(R.mipmap.compass_bg5_tw);
                } else {
                    mImageView.setImageResource(R.mipmap.compass_bg5_en);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the one-time policy text: the whole intro string gets a base color and size. The
     * first 《...》 title then opens TermsActivity and the last one opens PrivacyPolicyActivity,
     * each colored and underlined. The dialog can't be cancelled with the back key or an outside
     * touch.
     */
    public final void showPolicyDialog() {
        final PolicyDialog policyDialog = new PolicyDialog(getActivity());
        policyDialog.listener = new DialogCallback(policyDialog, this);
        //policy dialog
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.dialog_policy_introduce));
        //click my terms
        final ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                final Intent intent = new Intent(getActivity(), TermsActivity.class);
                startActivity(intent);
            }
        };
        //click my privacy policy
        final ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull final View widget) {
                final Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        };

        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333)), 0, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sp_14)), 0, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // end adds 1 so the closing 》 falls inside the span. The intro string must contain the
        // brackets: a missing 《 gives index -1 and setSpan throws, which onCreateView catches and
        // prints.
        int index = builder.toString().indexOf("《");
        int end = builder.toString().indexOf("》") + 1;
        builder.setSpan(clickableSpanTerms, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_link)), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = builder.toString().lastIndexOf("《");
        end = builder.toString().lastIndexOf("》") + 1;
        builder.setSpan(clickableSpanPrivacy, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_link)), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final TextView messageTextView = policyDialog.messageTextView;
        // LinkMovementMethod makes the ClickableSpans respond to taps on the message text.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setText(builder);
        policyDialog.setCancelable(false);
        policyDialog.show();
    }

    /**
     * Shows the location permission explanation with a single OK button handled by
     * PermissionDialogClickListener.
     */
    public final void showPermissionDialog(final int type) {
        final String message = getString(R.string.permission_first_dialog);
        getString(R.string.permission_second_dialog);
        final String ok = getString(R.string.ok);
        getString(R.string.open_settings);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
        dialog.setTitle(getString(R.string.permission_title_tip));
        dialog.setMessage(message);
        dialog.setPositiveButton(ok, new PermissionDialogClickListener(this));
        dialog.create().show();
    }

    /**
     * Handles the location permission result. It first reloads permissionDenied from preferences,
     * then starts location updates on a grant. On a refusal it shows the explanation again when
     * the system says a rationale should be shown, and that OK button saves the deny flag as
     * false. Otherwise the refusal is treated as final and the flag is saved as true, so
     * onCreateView stops asking.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                    permissionDenied = prefs.getBoolean("key_user_permission_deny", false);
                }
                if (isGranted) {
                    requestLocationUpdates();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    final String message = getString(R.string.permission_first_dialog);
                    final String ok = getString(R.string.ok);
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
                    dialog.setTitle(getString(R.string.permission_title_tip));
                    dialog.setMessage(message);
                    dialog.setPositiveButton(ok, (dialog1, which) -> {
                        dialog1.dismiss();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                            final SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("key_user_permission_deny", false);
                            editor.apply();
                        }
                    });
                    dialog.create().show();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("key_user_permission_deny", true);
                        editor.apply();
                    }
                }
            });

    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_compass, container, false);
        //get channel
        channel = AnalyticsConfig.getChannel(requireActivity());
        compassView = view.findViewById(R.id.compass_pointer);
        angleTextView = view.findViewById(R.id.angleTextView);
        mImageView = view.findViewById(R.id.compass_bg_img);
        shareButton = view.findViewById(R.id.shareBtn);
        skinTextView = view.findViewById(R.id.skinTextView);
        magneticTextView = view.findViewById(R.id.magneticTextView);
        locationTextView = view.findViewById(R.id.locationTextView);
        latitudeDescTextView = view.findViewById(R.id.latitudeDescTextView);
        longitudeDescTextView = view.findViewById(R.id.longitudeDescTextView);
        longitudeTextView = view.findViewById(R.id.longitudeTv);
        altitudeTextView = view.findViewById(R.id.altitudeTv);
        speedTextView = view.findViewById(R.id.speedTv);
        latitudeTextView = view.findViewById(R.id.latitudeTv);


        //add click event
        skinTextView.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        //read whether the user denied the permission before
        permissionDenied = PreferenceManager.getDefaultSharedPreferences(requireActivity())
                .getBoolean("key_user_permission_deny", false);
        // Reads the ad settings saved under ad_saved_entity; a parse error is printed and leaves
        // adBean null, which skips the ad check and leaves showInterstitial false.
        final FragmentActivity activity = requireActivity();
        String adContent = "";
        if (activity != null) {
            final SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity);
            adContent = prefs.getString("ad_saved_entity", "");
        }
        AdTotalBean adBean = null;
        try {
            adBean = new Gson().fromJson(adContent, AdTotalBean.class);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        boolean isShowAd = false;
        if (adBean != null && activity != null) {
            //start count check
            final SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity);
            final int appStartCount = prefs.getInt("startupcount", 0);
            //区域检测
            final boolean containRegion = AdChecker.isEnabled(adBean, channel, AdChecker.getRegion(activity));
            List<ThirdAdBean> thirdBeanList;
            if (containRegion) {
                thirdBeanList = adBean.getThirdAd();
                final List<ThirdAdBean> needRemoveArr = new ArrayList<>();
                for (final ThirdAdBean bean : thirdBeanList) {
                    boolean needRemove = false;
                    //判断广告展示概率(0=不展示 1=每次展示 others：概率展示)
                    int adStatus = bean.getAdStatus();
                    // adStatus 0 drops the entry and 1 keeps it, while a larger value n keeps it
                    // with a 1 in n chance: for 4, nextInt(4) + 1 equals 1 for one of four
                    // outcomes. Negative values reach default and are dropped.
                    switch (adStatus) {
                        case 0:
                            needRemove = true;//不展示
                            break;
                        case 1:
                            break;//展示
                        default:
                            if (adStatus > 1 && (new Random().nextInt(adStatus) + 1) == 1) {
                                break;//展示
                            }
                            needRemove = true;//不展示
                            break;
                    }
                    if (needRemove) {
                        needRemoveArr.add(bean);
                    }
                    //判断启动次数
                    needRemove = bean.getStartCount() > appStartCount;
                    if (needRemove) {
                        needRemoveArr.add(bean);
                    }
                }
                thirdBeanList.removeAll(needRemoveArr);
            } else {
                thirdBeanList = new ArrayList<>();
            }
            // A surviving entry with platform "GDT" and type "interstitial" allows the
            // interstitial; the loop stops at the first match.
            if (thirdBeanList.size() != 0) {
                for (final ThirdAdBean bean : thirdBeanList) {
                    final String platform = bean.getPlatform();
                    final String type = bean.getType();
                    if ("GDT".equals(platform) && "interstitial".equals(type)) {
                        isShowAd = true;
                        break;
                    }
                }
            }
        }
        showInterstitial = isShowAd;
        //get ad config
        if (AdConfigHolder.service == null) {
            synchronized (Request.class) {
                AdConfigHolder.service = AdConfigHolder.serviceSupplier.get();
            }
        }
        // The ad config is loaded in the background and its result is delivered to
        // AdConfigConsumer on the main thread.
        AdConfigHolder.service.load("orange_compass/config_ad3.json").subscribeOn(SchedulerPool.BACKGROUND)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(new AdConfigConsumer(this));
        // Reads the UMENG_CHANNEL manifest meta-data; any exception is swallowed and leaves
        // channelGet null, which leads to the else branch below.
        String channelGet = null;
        final Context context = requireActivity();
        if (context != null) {
            try {
                final PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    final Bundle bundle = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    if (bundle != null) {
                        channelGet = bundle.getString("UMENG_CHANNEL");
                    }
                }
            } catch (final Exception e) {
            }
        }
        // While show_policy_dialog_for_once is unset or true, only the policy dialog is shown, and
        // this call starts no ads, permission check or location updates. A failure while building
        // the dialog is printed and doesn't stop the view from being returned.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (prefs.getBoolean("show_policy_dialog_for_once", true)) {
            //open policy dialog
            try {
                showPolicyDialog();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            //check channel
            if ("xiaomi".equals(channelGet)
                    || "vivo".equals(channelGet)
                    || "oppo".equals(channelGet)) {
                boolean loadHuaweiAd = true;
                //already installed for 24h
                final long firstLaunchTimes = context.getSharedPreferences("android_huawei_pref_file", Context.MODE_PRIVATE).getLong("android_huawei_install_date", 0);
                final long cur = new Date().getTime();
                if ((cur - firstLaunchTimes) < 1000 * 3600 * 24) {
                    loadHuaweiAd = false;
                }
                //already open more than 2 times
                final int launchTimes = context.getSharedPreferences("android_huawei_pref_file", Context.MODE_PRIVATE).getInt("android_huawei_launch_times", 0);
                if (launchTimes < 2) {
                    loadHuaweiAd = false;
                }
                //already open policy dialog
                final boolean policyDialogShown = !androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_policy_dialog_for_once", true);
                if (!policyDialogShown) {
                    loadHuaweiAd = false;
                }
                if (loadHuaweiAd) {
                    interstitialAd = new UnifiedInterstitialAD(requireActivity(), adPosId, new InterstitialAdListener(this));
                    interstitialAd.loadAD();
                }
            } else {
                // Other channels, including a null one, load the interstitial only when the saved
                // ad config allowed it.
                if (showInterstitial) {
                    interstitialAd = new UnifiedInterstitialAD(requireActivity(), adPosId, new InterstitialAdListener(this));
                    interstitialAd.loadAD();
                }
            }

            // If permission is missing and the user has not refused it for good, the dialog asks.
            // If it is granted, updates start. If it is missing and permissionDenied is true,
            // neither branch runs and the location views keep their current text.
            if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && permissionDenied == false) {
                showPermissionDialog(1);
            } else if (requireActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || permissionDenied == false) {
                requestLocationUpdates();
            }
        }
        return view;
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.skinTextView:
                // Advances the theme 1, 2, 3, 4, 5 and back to 1; any other stored value also
                // restarts at 1.
                if (themeIndex == 1) {
                    themeIndex = 2;
                } else if (themeIndex == 2) {
                    themeIndex = 3;
                } else if (themeIndex == 3) {
                    themeIndex = 4;
                } else if (themeIndex == 4) {
                    themeIndex = 5;
                } else {
                    themeIndex = 1;
                }
                applyCompassTheme(themeIndex);
                break;
            case R.id.shareBtn:
                // Shares whatever the coordinate views show at tap time, for example
                // N12°30'0",E45°0'0" after the share_location text, so before any location arrives
                // it sends their current contents.
                final String latitude = latitudeDescTextView.getText().toString() + latitudeTextView.getText().toString();
                final String longitude = longitudeDescTextView.getText().toString() + longitudeTextView.getText().toString();
                final String location = new StringBuilder().append(latitude).append(",").append(longitude).toString();
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(getString(R.string.share_location)).append(",").append(location).toString());
                // FLAG_ACTIVITY_NEW_TASK starts the receiving activity in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // An interstitial exists only if onCreateView loaded one; destroy releases it along with
        // the fragment.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        //stop compass sensor
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(sensorListener);
        }
        //stop location server
        if (mFusedLocationProviderClient != null) {
            // Nulling mLocationCallback after removal marks updates as stopped, which onResume
            // checks before restarting; a second onPause without a resume in between skips this
            // block.
            if (mLocationCallback != null) {
                final Task<Void> locationTask = mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
                locationTask.addOnSuccessListener(new LocationTaskListener("removeLocationUpdates"));
                locationTask.addOnFailureListener(new LocationTaskListener("removeLocationUpdates"));
                mLocationCallback = null;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The theme defaults to 1 on first run; applying it here also writes it back to
        // current_theme.
        themeIndex = prefs.getInt("current_theme", 1);
        applyCompassTheme(themeIndex);
        // Sensors start only once the policy flag has been cleared, the same condition
        // onCreateView uses before starting ads and location.
        if (!prefs.getBoolean("show_policy_dialog_for_once", true)) {
            registerSensors();
        }
        // Location updates that onPause removed start again.
        if (mFusedLocationProviderClient != null && mLocationCallback == null) {
            requestLocationUpdates();
        }
    }

    /**
     * Turns each accelerometer or magnetometer event into a heading, field-strength text and a
     * dial rotation; until both filtered vectors let getRotationMatrix succeed, events only update
     * the filters.
     */
    public final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        }

        @Override
        public void onSensorChanged(final SensorEvent event) {
            // Locks on the listener object itself, so the filter arrays and rotation state are
            // updated one event at a time.
            synchronized (this) {
                // low-pass filter on the raw sensor values
                final float alpha = 0.97f;
                final float thresh = 1 - alpha;
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    accelerometerValues[0] = alpha * accelerometerValues[0] + thresh * event.values[0];
                    accelerometerValues[1] = alpha * accelerometerValues[1] + thresh * event.values[1];
                    accelerometerValues[2] = alpha * accelerometerValues[2] + thresh * event.values[2];
                }

                if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    magneticValues[0] = alpha * magneticValues[0] + thresh * event.values[0];
                    magneticValues[1] = alpha * magneticValues[1] + thresh * event.values[1];
                    magneticValues[2] = alpha * magneticValues[2] + thresh * event.values[2];
                }

                // getRotationMatrix returns false when the gravity vector is too small, as with
                // the zero filters at startup; then nothing on screen changes for this event.
                final float rotation[] = new float[9];
                final boolean success = SensorManager.getRotationMatrix(rotation, inclinationMatrix,
                        accelerometerValues, magneticValues);
                if (success) {
                    final float orientation[] = new float[3];
                    SensorManager.getOrientation(rotation, orientation);
                    final float azimuth = (float) Math.toDegrees(orientation[0]);
                    // Adding 720 before % 360 keeps the result non-negative for getOrientation
                    // azimuths between -180 and 180: -30 gives 690 % 360 = 330.
                    adjustedAzimuth = (azimuth + 720) % 360;

                    angleTextView.setText(DirectionText.format(adjustedAzimuth, getActivity()));

                    // Multiplies the second row of the inclination matrix by the rotation matrix
                    // and takes the dot product with the filtered magnetic vector. The result is
                    // shown to one decimal, for example 45.67 as 45.7, inside the
                    // magnetic_field_intensity string.
                    final float magneticIntensity = (inclinationMatrix[3] * rotation[0]
                            + inclinationMatrix[4] * rotation[3]
                            + inclinationMatrix[5] * rotation[6]) * magneticValues[0]
                            + (inclinationMatrix[3] * rotation[1]
                            + inclinationMatrix[4] * rotation[4]
                            + inclinationMatrix[5] * rotation[7]) * magneticValues[1]
                            + (inclinationMatrix[3] * rotation[2]
                            + inclinationMatrix[4] * rotation[5]
                            + inclinationMatrix[5] * rotation[8]) * magneticValues[2];
                    final String magneticIntensityString = getString(R.string.magnetic_field_intensity);
                    final DecimalFormat format = new DecimalFormat(".0");
                    magneticTextView.setText(String.format(magneticIntensityString, format.format(magneticIntensity)));
                    // Rotates the dial by the negative heading around its centre, so the image
                    // turns against the device, starting from the previous heading and lasting
                    // 1000 ms.
                    final RotateAnimation ra = new RotateAnimation(
                            -currentDegree,
                            -adjustedAzimuth,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);
                    ra.setAnimationListener(new NoOpAnimationListener());
                    // currentDegree is updated before the animation starts, so the next event
                    // begins from this event's target angle.
                    currentDegree = adjustedAzimuth;
                    ra.setDuration(1000);
                    ra.setRepeatCount(0);
                    // setFillAfter keeps the dial at the end angle after the animation finishes.
                    ra.setFillAfter(true);
                    mImageView.startAnimation(ra);
                }
            }
        }
    };
}
