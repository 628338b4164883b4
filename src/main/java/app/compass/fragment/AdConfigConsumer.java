package app.compass.fragment;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.orangestudio.adlibrary.model.bean.AdTotalBean;
import com.umeng.analytics.AnalyticsConfig;

import ads.AdChecker;
import callback.ResultCallback;
import disposal.DisposableHandle;

/**
 * Receives the ad config that CompassFragment reloads and stores it as ad_saved_entity for the
 * next start when it lists this channel and version; a failed load keeps the saved one.
 */
public final class AdConfigConsumer implements ResultCallback {
    public final CompassFragment fragment;

    public AdConfigConsumer(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull Object result) {
        // The fragment may be detached when the result arrives; then nothing is stored.
        final Activity activity = fragment.getActivity();
        if (activity != null && AdChecker.shouldShowAd((AdTotalBean) result,
                AnalyticsConfig.getChannel(activity), AdChecker.getAppVersion(activity))) {
            // apply writes in the background. An earlier saved config is replaced only by one that
            // matches this channel and version.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("ad_saved_entity", new Gson().toJson(result)).apply();
        }
    }

    /**
     * The handle is not kept, so this load cannot be cancelled from here.
     */
    @Override
    public void onStart(@NonNull DisposableHandle d) {
    }

    @Override
    public void onError(@NonNull Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
