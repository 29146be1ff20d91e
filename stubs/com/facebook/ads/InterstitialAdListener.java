package com.facebook.ads;

/** Stand-in for Facebook's interstitial listener. */
public interface InterstitialAdListener {

    void onError(InterstitialAd ad, String errorMessage);
}
