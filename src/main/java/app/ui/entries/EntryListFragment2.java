/*
 * Shows entry lists as pages of a ViewPager, one page per feed category, with the activity's
 * TabLayout as page tabs, and places banner and interstitial ads picked by Firebase Remote Config
 * flags. onCreateView installs a single placeholder page. onActivityCreated then starts
 * EntryLoadTask, which fetches categories off the main thread and, in onPostExecute, swaps in a
 * new adapter and sets tab visibility. Menu actions only write shared preferences. The listener
 * registered in onAttach sees those keys change and runs the same load again. feedType,
 * currentItem, viewPager, tabLayout and pagerAdapter are shared between the fragment and the task.
 */
package app.ui.entries;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.samstudiomovies.R;

import app.feed.core.common.AdDisplayHelper;
import app.feed.core.common.model.FeedCategory;
import app.feed.core.ui.callback.EntryListHost2;
import app.feed.core.util.InterstitialAdListener;

import feed.reader.app.MyApplication;

import news.reader.app.AppConfig;
import news.reader.app.utils.AdUtils;
import news.reader.app.utils.AppPrefs;

import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements both the tab and the page listener interfaces, so tab taps and swipes are both routed
 * through this instance.
 */
public class EntryListFragment2 extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Set in onAttach by casting the context; if the cast fails the exception is printed and the
     * field keeps its previous value.
     */
    public EntryListHost2 entryListHost;

    public ViewPager viewPager;

    /**
     * Tabs can show only when feedType is 1, and refresh is hidden when it is 2. currentItem is
     * the page restored after every category reload.
     */
    public int feedType, currentItem;
    public TabLayout tabLayout;
    /**
     * Replaced by a new instance on every completed load, and that instance is then set on
     * viewPager.
     */
    public EntryPagerAdapter pagerAdapter;
    public RelativeLayout bannerContainer;
    /**
     * Facebook banner, created in onViewCreated and destroyed when a new one replaces it or in
     * onDestroy.
     */
    public com.facebook.ads.AdView bannerAdView;
    /**
     * Facebook interstitial, rebuilt on every onResume and shown by showInterstitialAd only once
     * it reports loaded.
     */
    public com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Google banner, used only when the Facebook banner flag is off.
     */
    public AdView googleBannerAdView;
    /**
     * Google interstitial, created in onResume when AppConfig says Facebook ads are off.
     */
    public InterstitialAd googleInterstitialAd;

    // reloads the pages when one of the list display preferences changes
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            (sharedPreferences, key) -> {

                // The key is checked against this list before the switch. indexOf(null) returns
                // -1, so a null key never reaches the switch, where a null String would throw
                // NullPointerException.
                String[] preferences = new String[]{"compact_layout", "view_mode", "sort_by_date"};
                if (Arrays.asList(preferences).indexOf(key) != -1) {
                    switch (key) {
                        case "view_mode":
                        case "sort_by_date":
                        case "compact_layout":
                            // Each of these keys starts a fresh EntryLoadTask, which rebuilds
                            // every page so the new layout, mode or ordering is shown.
                            loadCategories();
                            break;
                    }
                }
            };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any exception in the whole banner setup is swallowed, so a failure leaves the screen
        // without a banner rather than stopping the fragment.
        try {
            if (getActivity() != null) {

                boolean isBannerEnabled;
                try {
                    // If remote config throws, the banner is treated as enabled.
                    isBannerEnabled = FirebaseRemoteConfig.getInstance().getBoolean("show_banner_ads_entry_list");
                } catch (Exception e) {
                    e.printStackTrace();
                    isBannerEnabled = true;
                }
                if (isBannerEnabled) {

                    boolean isFacebookBannerEnabled;
                    try {
                        // An error here also defaults to true, so the Facebook banner is the one
                        // chosen when the flag can't be read.
                        isFacebookBannerEnabled = FirebaseRemoteConfig.getInstance().getBoolean("show_facebook_banner_ad_entry_list");
                    } catch (Exception e) {
                        e.printStackTrace();
                        isFacebookBannerEnabled = true;
                    }

                    if (isFacebookBannerEnabled) {

                        // falls back to an empty placement id when remote config has none
                        String placementId = "";
                        try {
                            String remotePlacementId = FirebaseRemoteConfig.getInstance().getString("facebook_banner_entry_list");
                            // The value is trimmed before the check, so a value made only of
                            // whitespace also keeps the empty id.
                            if (!TextUtils.isEmpty(remotePlacementId.trim())) {
                                placementId = remotePlacementId;
                            }
                        } catch (Exception e) {
                            Timber.e("getFacebookBannerEntryList() error= %s", e.getMessage());
                        }

                        com.facebook.ads.AdSize adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
                        // Large screens get the 90 dp banner; all others get the 50 dp one.
                        if (AdUtils.isLargeScreen(getActivity())) {
                            adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;
                        }

                        // a recreated view replaces the banner, so the previous one is released
                        if (bannerAdView != null) {
                            bannerAdView.destroy();
                        }
                        bannerAdView = new com.facebook.ads.AdView(getActivity(),
                                placementId,
                                adSize);

                        bannerAdView.loadAd();

                        // The container is looked up in the activity, not in this fragment's view.
                        // onCreate and onDestroyView both clear it.
                        bannerContainer = getActivity().findViewById(R.id.bannerLayoutBottom);
                        bannerContainer.addView(bannerAdView);

                    } else {
                        if (googleBannerAdView != null) {
                            googleBannerAdView.destroy();
                        }
                        googleBannerAdView = new AdView(getActivity());
                        // AdDisplayHelper loads and places the Google banner; onResume and onPause
                        // then forward the lifecycle to it.
                        AdDisplayHelper.showBannerLoader(getActivity(), googleBannerAdView);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each case only writes a preference. The registered preferenceListener, not this method,
        // starts the reload.
        switch (item.getItemId()) {

            case R.id.action_sort_by_date:

                // Reads the current value and stores its negation, so each tap toggles it: true is
                // stored as false, and false as true.
                boolean shouldSortByDate = !AppPrefs.isSortByDate(getActivity());
                try {
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit()
                            .putBoolean("sort_by_date", shouldSortByDate)
                            .apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            case R.id.action_toggle_layout:
                boolean shouldCompactLayout = !AppPrefs.isCompactLayout(getActivity());
                try {
                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                            .edit()
                            .putBoolean("compact_layout", shouldCompactLayout)
                            .apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            case R.id.action_toggle_unread:

                // syncEntries runs on a separate thread. The preference write and menu refresh are
                // posted back to the UI thread after it returns, so the mode changes only after
                // the sync ends. If the sync throws, the view mode is left as it was.
                new Thread(() -> {
                    if (getActivity() != null) {
                        try {
                            ((MyApplication) getActivity().getApplicationContext()).getAppComponent().syncEntries();

                            getActivity().runOnUiThread(() -> {
                                String viewMode = AppPrefs.getViewMode(getActivity());
                                try {
                                    PreferenceManager.getDefaultSharedPreferences(getActivity())
                                            .edit()
                                            .putString("view_mode", "unread".equals(viewMode) ? "all_entries" : "unread")
                                            .apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // getActivity() is read again here because the earlier check ran on
                                // another thread.
                                if (getActivity() != null) {
                                    // This makes onPrepareOptionsMenu run again, so the unread
                                    // item's title and icon match the new mode.
                                    getActivity().invalidateOptionsMenu();
                                }

                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                // Returns at once, before the background sync has finished.
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);

        if (getActivity() != null) {
            RelativeLayout adBottomLayout = getActivity().findViewById(R.id.bannerLayoutBottom);
            if (adBottomLayout != null) {
                // Removes any views already in the activity's bottom banner container before
                // onViewCreated adds this fragment's banner.
                adBottomLayout.removeAllViews();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // feedType is saved under "position", the same key the arguments use, so onCreateView
        // reads both the same way. getCurrentItem needs viewPager to have been set in
        // onCreateView.
        outState.putInt("position", feedType);
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A context that doesn't implement EntryListHost2 throws ClassCastException here; it
            // is printed and attaching continues.
            entryListHost = (EntryListHost2) context;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on, changes to the list display keys reload the categories.
        AppPrefs.registerListener(getActivity(), preferenceListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment manager adds the returned
        // view.
        View v = inflater.inflate(R.layout.viewpager, container, false);

        // Saved state takes priority. Without it only feedType is read, from the arguments when set,
        // and currentItem stays 0.
        if (savedInstanceState != null) {
            feedType = savedInstanceState.getInt("position");
            currentItem = savedInstanceState.getInt("currentItem");
        } else {
            if (getArguments() != null) {
                feedType = getArguments().getInt("position");
            }
        }

        viewPager = v.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);

        pagerAdapter = new EntryPagerAdapter(getChildFragmentManager());
        // One placeholder page with an empty title gives the pager an adapter before categories
        // arrive. The first completed load replaces it.
        pagerAdapter.fragments.add(new EmptyEntryPlaceholderOne());
        pagerAdapter.titles.add("");
        viewPager.setAdapter(pagerAdapter);

        if (getActivity() != null) {
            tabLayout = getActivity().findViewById(R.id.tabs);

            if (tabLayout != null) {
                // With autoRefresh true, the tabs are rebuilt from the adapter's page titles
                // whenever the adapter is replaced, so onPostExecute's new adapter updates them.
                tabLayout.setupWithViewPager(viewPager, true);
                tabLayout.addOnTabSelectedListener(this);
                // Tabs show only when feedType is 1 and there is more than one tab. The same rule
                // is applied again after loading.
                if (1 == feedType) {
                    // Here the adapter holds only the placeholder, so the count is 1 and the tabs
                    // stay hidden even when feedType is 1; they can appear only after a load.
                    if (tabLayout.getTabCount() > 1) {
                        tabLayout.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.setVisibility(View.GONE);
                    }
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }
        // Always opens on page 0; the saved currentItem is applied only after categories load.
        viewPager.setCurrentItem(0);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here because doInBackground needs getActivity() to reach the application.
        loadCategories();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // No interstitial is created when ads are disabled, so showInterstitialAd later finds
            // nothing loaded.
            if (getActivity() != null && AppConfig.isAdsEnabled()) {

                if (AppConfig.isFacebookAdsEnabled()) {
                    // The old Facebook interstitial is destroyed before a new one is made, so only
                    // one exists at a time.
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }

                    // falls back to an empty placement id when remote config has none
                    String placementId = "";
                    try {
                        String remotePlacementId = FirebaseRemoteConfig.getInstance().getString("facebook_interstitial_entry_list");
                        if (!TextUtils.isEmpty(remotePlacementId.trim())) {
                            placementId = remotePlacementId;
                        }
                    } catch (Exception e) {
                        Timber.e("getFbInterstitialEntryList() error= %s", e.getMessage());
                    }

                    interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), placementId);
                    // The listener is given the same ad instance it listens to.
                    interstitialAd.setAdListener(new InterstitialAdListener(interstitialAd));
                    AdDisplayHelper.showInterstitial(interstitialAd);
                } else {
                    // A new Google interstitial is created on every resume; AdDisplayHelper loads
                    // it.
                    googleInterstitialAd = new InterstitialAd(getActivity());
                    AdDisplayHelper.showInterstitialLoader(getActivity(), googleInterstitialAd, false);
                }
            }
        } catch (Exception ignored) {
        }

        try {
            // googleBannerAdView is set only on the non-Facebook banner path, hence the null checks
            // here and in the teardown methods.
            if (googleBannerAdView != null) {
                googleBannerAdView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {

        try {
            if (googleBannerAdView != null) {
                // The banner is paused before super.onPause().
                googleBannerAdView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        try {
            // This only detaches the banner view. The ad itself is destroyed in onDestroy().
            if (bannerContainer != null) {
                // Only the container's child views are removed; the ad objects stay in their
                // fields until onDestroy.
                bannerContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        try {
            // Each ad is released in its own try block, so a failure in one still lets the others
            // be destroyed.
            if (googleBannerAdView != null) {
                googleBannerAdView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                // Only the Facebook banner field is cleared; the other two keep their destroyed
                // instances.
                bannerAdView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception ignored) {
        }


        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // Inflation errors are printed, and the fragment then adds no menu items.
            inflater.inflate(R.menu.menu_entry_list, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Each item is looked up and null-checked, since the inflated menu may not contain it.
        MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
        if (refreshItem != null) {
            // Refresh is hidden only when feedType is 2.
            refreshItem.setVisible(2 != feedType);
        }

        MenuItem unreadItem = menu.findItem(R.id.action_toggle_unread);
        if (unreadItem != null) {

            // The title and icon name the action a tap will perform: in unread mode the item
            // offers to show all entries.
            if ("unread".equals(AppPrefs.getViewMode(getActivity()))) {
                unreadItem.setTitle(R.string.action_view_all)
                        .setIcon(R.drawable.ic_visibility_white_24dp);
                // Only the "view all" state gets the extra styling from AdUtils.
                AdUtils.styleMenuItem(getActivity(), unreadItem);
            } else {
                unreadItem.setTitle(R.string.action_view_only_unread)
                        .setIcon(R.drawable.ic_visibility_off_white_24dp);
            }

            boolean shouldEnableShowUnreadButton = 2 != feedType;
            unreadItem.setVisible(shouldEnableShowUnreadButton);

            unreadItem.setVisible(true);
        }

        MenuItem sortItem = menu.findItem(R.id.action_sort_by_date);
        if (sortItem != null) {
            // Sorting is offered for every feedType.
            sortItem.setVisible(true);
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab's position is used as the page index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

        // Only reselecting a tab reaches the host; the first selection of a tab is handled here in
        // onTabSelected.
        entryListHost.setPage(tab.getPosition(), false);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void loadCategories() {
        // Each call starts a new task, so quick preference changes can run several loads at once.
        // Whichever finishes last sets the adapter.
        new EntryLoadTask(this).execute();
    }

    /**
     * Shows an interstitial only if remote config enables it and the chosen ad has already loaded;
     * otherwise nothing happens.
     */
    public void showInterstitialAd() {

        try {
            // Unlike the banner flags, this defaults to false when remote config throws, so no
            // interstitial is shown.
            boolean isInterstitialEntryListEnabled = false;
            try {
                isInterstitialEntryListEnabled = FirebaseRemoteConfig.getInstance().getBoolean("show_interstitial_entry_list");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isInterstitialEntryListEnabled) {

                // This flag chooses between the two interstitial sources.
                boolean isFacebookInterstitialEnabled = false;
                try {
                    isFacebookInterstitialEnabled = FirebaseRemoteConfig.getInstance().getBoolean("show_fb_interstitial_entry_list");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This flag is read separately from the AppConfig check in onResume. If it picks a
                // source onResume didn't create, that field is null and nothing is shown.
                if (isFacebookInterstitialEnabled) {
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                } else {
                    if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()) {
                        googleInterstitialAd.show();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * fragments and titles are parallel lists, and every add puts one entry into each.
     * getPageTitle needs titles to be at least as long as fragments.
     */
    private static class EntryPagerAdapter extends FragmentStatePagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public EntryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instances rather than building pages on demand.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Fetches the category list in the background and rebuilds the pager on the UI thread.
     */
    private static class EntryLoadTask extends AsyncTask<Void, Void, List<FeedCategory>> {

        /**
         * A weak reference lets the fragment be collected while loading runs. Both phases check
         * for null and isAdded() before using it.
         */
        public WeakReference<EntryListFragment2> fragmentRef;

        public EntryLoadTask(EntryListFragment2 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public List<FeedCategory> doInBackground(Void... voids) {
            // A null result, from a gone or detached fragment or a thrown exception, makes
            // onPostExecute change nothing.
            List<FeedCategory> feedCategories = null;
            try {
                final EntryListFragment2 entryListFragment = fragmentRef.get();
                if (entryListFragment != null) {
                    if (entryListFragment.isAdded()) {
                        if (entryListFragment.getActivity() != null) {
                            // The categories come from the application's app component, reached
                            // through the fragment's activity.
                            feedCategories = ((MyApplication) entryListFragment.getActivity().getApplicationContext()).getAppComponent().getFeedCategories();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return feedCategories;
        }

        @Override
        public void onPostExecute(List<FeedCategory> feedCategories) {
            try {
                final EntryListFragment2 entryListFragment = fragmentRef.get();
                if (entryListFragment != null) {
                    // Also guards against a fragment that has been detached while the fetch ran.
                    if (entryListFragment.isAdded()) {

                        if (feedCategories != null) {

                            // A new adapter is built rather than clearing the old one, and the
                            // pager and tabs then switch to it.
                            entryListFragment.pagerAdapter = new EntryPagerAdapter(entryListFragment.getChildFragmentManager());
                            // An empty list gives a single placeholder page with an empty title,
                            // just like the initial state.
                            if (feedCategories.isEmpty()) {
                                entryListFragment.pagerAdapter.fragments.add(new EmptyEntryPlaceholderOne());
                                entryListFragment.pagerAdapter.titles.add("");

                            } else {

                                boolean categoriesEnabled = true;
                                try {
                                    // Defaults to true if remote config throws, so every category
                                    // gets a page.
                                    categoriesEnabled = FirebaseRemoteConfig.getInstance().getBoolean("is_show_feed_categories");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (categoriesEnabled) {
                                    for (FeedCategory category : feedCategories) {
                                        // One page per category, in list order, each built from
                                        // feedType and the category id. For example, 3 categories
                                        // give 3 pages and 3 tabs.
                                        entryListFragment.pagerAdapter.fragments.add(EntryListFragment.newInstance(entryListFragment.feedType, category.categoryId));
                                        entryListFragment.pagerAdapter.titles.add(category.title);
                                    }
                                } else {
                                    // Only the first category is shown; the list is known not to
                                    // be empty in this branch.
                                    FeedCategory category = feedCategories.get(0);
                                    entryListFragment.pagerAdapter.fragments.add(EntryListFragment.newInstance(entryListFragment.feedType, category.categoryId));
                                    entryListFragment.pagerAdapter.titles.add(category.title);
                                }
                            }

                            if (entryListFragment.viewPager != null) {
                                entryListFragment.viewPager.setAdapter(entryListFragment.pagerAdapter);
                                // ViewPager clamps an index past the end, so a saved currentItem
                                // of 4 with only 2 pages opens page 1.
                                entryListFragment.viewPager.setCurrentItem(entryListFragment.currentItem);
                            }

                            if (entryListFragment.tabLayout != null) {
                                if (1 == entryListFragment.feedType) {
                                    // The tab count already reflects the new adapter. With
                                    // feedType 1, 3 categories show the tabs, while a single page
                                    // hides them.
                                    if (entryListFragment.tabLayout.getTabCount() > 1) {
                                        entryListFragment.tabLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        entryListFragment.tabLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Any feedType other than 1 keeps the tabs hidden, whatever
                                    // the number of pages.
                                    entryListFragment.tabLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
