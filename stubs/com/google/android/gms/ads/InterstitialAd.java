package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google's interstitial ad: asked to load, it never fills. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd() {
    }

    public void show() {
    }
}
