package app.feed.core.util;

import com.facebook.ads.InterstitialAd;

import timber.log.Timber;

/** Logs why the entry list's interstitial did not load. */
public class InterstitialAdListener implements com.facebook.ads.InterstitialAdListener {

    public InterstitialAdListener(InterstitialAd interstitialAd) {
    }

    @Override
    public void onError(InterstitialAd ad, String errorMessage) {
        Timber.e("Interstitial error= %s", errorMessage);
    }
}
