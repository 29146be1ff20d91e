/*
 * Holds two mutable static switches read through getters, a remote flag and fixed strings. AdsTest
 * sets adsEnabled directly and sets it back afterward.
 */
package news.reader.app;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Build settings of the app. */
public final class AppConfig {

    public static boolean adsEnabled = true;
    public static boolean onlineSearchEnabled = false;

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static boolean isOnlineSearchEnabled() {
        return onlineSearchEnabled;
    }

    /** The remote flag that picks Facebook's interstitial over Google's. */
    public static boolean isFacebookAdsEnabled() {
        // Reads Firebase Remote Config's current value for this key; a key with no value there
        // yields false.
        return FirebaseRemoteConfig.getInstance().getBoolean("show_fb_interstitial_entry_list");
    }

    public static String getNativeAdUnitId() {
        return "entry_list_native_ad_unit";
    }

    public static String getDefaultTitle() {
        return "News Reader";
    }
}
