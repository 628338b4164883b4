package com.orangestudio.compass.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.ui.MainActivity;
import app.ui.SplashAdListener;
import mainthread.MainThreadSchedulers;
import schedulers.SchedulerPool;
import t4.AdConfigHolder;

/**
 * The launcher screen: reloads the ad config for the next screens, then opens MainActivity.
 */
public class SplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made on the first launch only; later launches reuse the same provider.
        if (AdConfigHolder.service == null) {
            AdConfigHolder.service = AdConfigHolder.serviceSupplier.get();
        }
        // The request runs on a background thread, and SplashAdListener gets the result on the
        // main thread.
        AdConfigHolder.service.load("orange_compass/config_ad3.json").subscribeOn(SchedulerPool.BACKGROUND)
                .observeOn(MainThreadSchedulers.mainThread()).subscribe(new SplashAdListener(this));
        // MainActivity opens after one second whether or not the config has arrived.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, SPLASH_MILLIS);
    }

    /**
     * The start is counted once the splash has gone, so the screens of the first start read 0.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // False for a destroy caused by a configuration change, so rotating does not count a
        // start.
        if (isFinishing()) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putInt("startupcount", prefs.getInt("startupcount", 0) + 1).apply();
        }
    }
}
