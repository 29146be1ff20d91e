package app.feed.core.common;

import android.app.Activity;
import android.view.ViewGroup;

import c.c.b.b.a.f_2;
import c.c.b.b.a.i_2;

import com.facebook.ads.InterstitialAd;
import com.samstudiomovies.R;

/** Places the banner and loads the interstitials of the entry lists. */
public final class AdDisplayHelper {

    public static void showBannerLoader(Activity activity, f_2 adLoader) {
        ViewGroup container = activity.findViewById(R.id.bannerLayoutBottom);
        container.removeAllViews();
        container.addView(adLoader);
    }

    /** Loads the interstitial, and shows it at once when asked and it has loaded. */
    public static void showInterstitialLoader(Activity activity, i_2 interstitialLoader, boolean showNow) {
        interstitialLoader.b();
        if (showNow && interstitialLoader.a()) {
            interstitialLoader.a.d();
        }
    }

    public static void showInterstitial(InterstitialAd interstitialAd) {
        interstitialAd.loadAd();
    }
}
