/*
 * Plain stand-in for the GDT ad SDK's interstitial (ad services are not rebuilt here): loadAD
 * reports an ad received on the main looper, show marks it shown; nothing is fetched or drawn.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    private UnifiedInterstitialADListener listener;
    public boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onADReceive();
            }
        });
    }

    public void show() {
        shown = true;
    }

    public void destroy() {
        listener = null;
    }
}
