/*
 * When the interstitial ad reports that it has been received, it is shown at once through the
 * fragment's interstitialAd; nothing happens while that field is null.
 */
package app.compass.fragment;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

/**
 * Shows the interstitial as soon as it is received.
 */
public final class InterstitialAdListener implements UnifiedInterstitialADListener {
    public final CompassFragment fragment;

    public InterstitialAdListener(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onADReceive() {
        if (fragment.interstitialAd != null) {
            fragment.interstitialAd.show();
        }
    }
}
