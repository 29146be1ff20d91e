/*
 * Checks that the page's list adapter, banner and tabs follow AppConfig.adsEnabled and the flags
 * these tests set as system properties. It uses the activity, controller and helpers such as
 * start(), page() and tabs() inherited from AppTest. resetFlags runs after each test so that the
 * flags do not carry into the next one.
 */
package feed.reader.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.samstudiomovies.R;

import news.reader.app.AppConfig;
import news.reader.app.ui.adapters.EntryAdapter;

import org.junit.After;
import org.junit.Test;

/** Ads through their stand-ins, and the remote flags that pick the branches. */
public class AdsTest extends AppTest {

    @After
    public void resetFlags() {
        AppConfig.adsEnabled = true;
        System.clearProperty("show_facebook_banner_ad_entry_list");
        System.clearProperty("show_banner_ads_entry_list");
        System.clearProperty("is_show_feed_categories");
    }

    private View banner() {
        // Returns the first child of the bottom banner container, or null when nothing was added.
        return ((ViewGroup) activity.findViewById(R.id.bannerLayoutBottom)).getChildAt(0);
    }

    @Test
    public void adsOnShowTheRowsThroughTheAdAdapterAndAGoogleBanner() throws Exception {
        addEntry("Row", 1, 1000, true, false);
        start();
        waitForRows(asList("Row"));
        assertTrue(page().entryList.getAdapter() instanceof MoPubRecyclerAdapter);
        // The wrapping adapter reports the single entry row as its count.
        assertEquals(1, page().entryList.getAdapter().getItemCount());
        assertTrue(banner() instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void flagsPickTheBannerAndTheCategories() throws Exception {
        AppConfig.adsEnabled = false;
        System.setProperty("show_facebook_banner_ad_entry_list", "true");
        System.setProperty("is_show_feed_categories", "false");
        start();
        assertTrue(page().entryList.getAdapter() instanceof EntryAdapter);
        assertTrue(banner() instanceof AdView);
        assertEquals(1, tabs().getTabCount());
        assertEquals(View.GONE, tabs().getVisibility());

        System.setProperty("show_banner_ads_entry_list", "false");
        // Tears the activity down so that the next start() builds it again with the banner flag
        // now false.
        controller.pause().stop().destroy();
        start();
        // No child means no banner was placed at all.
        assertEquals(null, banner());
    }
}
