package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook's interstitial ad: a load never fills and tells the listener so. */
public class InterstitialAd {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, "No fill");
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
