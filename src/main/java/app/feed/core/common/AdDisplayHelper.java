package app.feed.core.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;
import com.samstudiomovies.R;

/** Places the banner and loads the interstitials of the entry lists. */
public final class AdDisplayHelper {

    public static void showBannerLoader(Activity activity, AdView googleBannerAdView) {
        ViewGroup container = activity.findViewById(R.id.bannerLayoutBottom);
        container.removeAllViews();
        container.addView(googleBannerAdView);
    }

    /** Loads the interstitial, and shows it at once when asked and it has loaded. */
    public static void showInterstitialLoader(Activity activity, com.google.android.gms.ads.InterstitialAd googleInterstitialAd,
                                              boolean showNow) {
        googleInterstitialAd.loadAd();
        if (showNow && googleInterstitialAd.isLoaded()) {
            googleInterstitialAd.show();
        }
    }

    public static void showInterstitial(InterstitialAd interstitialAd) {
        interstitialAd.loadAd();
    }
}
