/*
 * Caches the splash-screen ad configuration as JSON in default shared preferences under one fixed
 * key. It saves only when the analytics channel is non-empty and the ad checker accepts the ad for
 * that channel and the installed app version. On a request error that key is overwritten instead.
 * The start and completion callbacks do nothing.
 */
package app.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.orangestudio.adlibrary.model.bean.AdTotalBean;
import com.orangestudio.compass.activity.SplashActivity;
import com.umeng.analytics.AnalyticsConfig;

import ads.AdChecker;
import callback.ResultCallback;
import disposal.DisposableHandle;

public final class SplashAdListener
        implements ResultCallback {

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(@NonNull Object result) {
        // The cast is unchecked, so a result of any other type throws ClassCastException here.
        AdTotalBean ad = (AdTotalBean) result;
        String channel = AnalyticsConfig.getChannel(activity);
        // shouldShowAd runs only when the null and channel checks pass.
        if (ad != null && activity != null && !TextUtils.isEmpty(channel)
                && AdChecker.shouldShowAd(ad, channel, AdChecker.getAppVersion(activity))) {
            // Gson turns the bean into one string so it fits a single string preference.
            String entity = new Gson().toJson(ad);
            if (activity != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putString("ad_saved_entity", entity);
                editor.apply();
            }
        }
    }

    @Override
    public final void onStart(@NonNull DisposableHandle d) {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        if (activity != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            // The empty string replaces any earlier ad JSON stored under the same key.
            editor.putString("ad_saved_entity", "");
            editor.apply();
        }
    }
}
