/*
 * Stand-in for the GDT ad SDK's interstitial listener (the ad SDK is not rebuilt here).
 */
package com.qq.e.ads.interstitial2;

public interface UnifiedInterstitialADListener {

    void onADReceive();
}
