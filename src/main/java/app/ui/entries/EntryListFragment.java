/*
 * Shows one category's entries in a grid that can be refreshed by swiping, searched from the
 * toolbar and, when ads are enabled, mixed with native ads. Feed type and category id come from
 * saved state or arguments in onCreateView, which builds the entry adapter and may wrap it in an
 * ad adapter. onActivityCreated then creates the view model, passes it the stored search state
 * and, after a short delay, subscribes to the entry list and to the refresh work, whose state
 * drives the refresh spinner. Start-up, swipe and menu syncs all go through syncEntries. Search
 * and mark-all-as-read start background work whose results return through observers or the UI
 * thread.
 */
package app.ui.entries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkInfo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.samstudiomovies.R;

import news.reader.app.AppConfig;
import news.reader.app.data.AppDatabase;
import news.reader.app.data.model.EntryItem;
import news.reader.app.decoration.GridSpacingDecoration;
import news.reader.app.ui.adapters.EntryAdapter;
import news.reader.app.ui.callbacks.EntryListHost;
import news.reader.app.utils.AdUtils;
import news.reader.app.utils.AppPrefs;
import news.reader.app.viewmodel.EntryViewModel;

import feed.reader.app.MyApplication;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.views.RecyclerEmptyErrorView;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the swipe listener so a swipe reaches onRefresh, and the adapter callback so
 * EntryAdapter can call back into this fragment. adAdapter stays null when ads are disabled, so
 * every method that uses it checks for null first and otherwise works with plain entry positions.
 */
public class EntryListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EntryAdapter.AdapterCallback {

    /**
     * Suffixes the work tags and preference keys used below. Values above 1 scope mark-all-as-read
     * to a single category, and the value 1 together with feedType 1 is the only case that syncs
     * at start-up.
     */
    public int categoryId;
    /**
     * In the mark-all dialog, 1 selects the all-items title and 2 the bookmarks title when
     * categoryId is 1 or less.
     */
    public int feedType;
    /**
     * Set from the host context in onAttach; it stays null if the host does not implement
     * EntryListHost, because the failed cast is caught.
     */
    public EntryListHost callbacks;
    public EntryViewModel viewModel;
    public EntryAdapter adapter;
    /**
     * Wraps adapter and inserts ad rows, so list positions differ from entry positions while it is
     * in use; getEntry and onActivityResult convert between the two.
     */
    public MoPubRecyclerAdapter adAdapter;
    /**
     * Built together with the ad adapter; while it is null, loadAds sends its requests without
     * parameters.
     */
    public RequestParameters adRequestParameters;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerEmptyErrorView entryList;
    public View emptyView;
    /**
     * Starts empty so the equality check in setSearchQuery works before any search. It is restored
     * from saved state in onCreateView and then overwritten from preferences in onActivityCreated.
     */
    public String searchQuery = "";
    public EntryItem currentEntry = null;
    /**
     * Registered with the activity in onAttach. Each change of the toolbar_clicked preference
     * jumps the list to the top without animation.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, key) -> {
        // Handle change of preferences
        String[] prefs = {
                "toolbar_clicked"
        };

        // The lifecycle checks keep a change that fires while the fragment is detached or being
        // removed from touching the list.
        if (isAdded() && !isDetached() && !isRemoving() && Arrays.asList(prefs).indexOf(key) != -1 && "toolbar_clicked".equals(key)) {
            scrollToPosition(0, false);
        }
    };

    // Applies a new search query to the list
    public static void setSearchQuery(EntryListFragment fragment, String query) {
        // Submitting the current query again does nothing, so the same text neither rewrites
        // preferences nor starts another search.
        if (!fragment.searchQuery.equals(query)) {
            fragment.searchQuery = query;

            AppPrefs.setSearching(fragment.getActivity(), true);

            // Persist search query in a preferences file
            AppPrefs.setSearchQuery(fragment.getActivity(), fragment.searchQuery);

            // Show the search query as the title
            fragment.showTitle(fragment.searchQuery);

            // Before onActivityCreated has created the view model, only the stored state and the
            // title change: no search runs and the search UI stays open.
            if (fragment.viewModel != null) {
                boolean isWordpress = false;
                // If the remote config lookup throws, the flag stays false and AppConfig alone
                // decides whether online search runs.
                try {
                    isWordpress = FirebaseRemoteConfig.getInstance().getBoolean("is_wordpress_json");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Either flag enables online search through the view model; otherwise the search
                // UI on the host is closed at once.
                if (isWordpress || AppConfig.isOnlineSearchEnabled()) {
                    // Drives the spinner from the search work. It spins while the first matching
                    // work item is unfinished; once that item finishes, the spinner is hidden and
                    // the host, which must be a MainActivity, closes its search UI.
                    final Observer<List<WorkInfo>> observer = workInfos -> {
                        // If there are no matching work info, do nothing
                        if (workInfos == null || workInfos.isEmpty()) {
                            return;
                        }

                        // Only the first work info is checked
                        WorkInfo workInfo = workInfos.get(0);

                        // WorkInfo.State.isFinished is true for succeeded, failed and cancelled
                        // work, so a failed search also hides the spinner and closes the search.
                        if (!workInfo.getState().isFinished()) {
                            // Animate the swipe refresh progress bar
                            fragment.showRefreshIndicator();
                        } else {
                            fragment.hideRefreshIndicator();
                            if (fragment.getActivity() != null) {
                                ((MainActivity) fragment.getActivity()).closeSearch();
                            }
                        }
                    };

                    // Observe the feed search work
                    fragment.viewModel.getWorkInfos("tag_feed_search_work" +
                            fragment.categoryId).observe(fragment, observer);

                    // Start the search
                    fragment.viewModel.search(fragment.categoryId, fragment.searchQuery);
                } else {
                    // Close the search menu
                    if (fragment.getActivity() != null) {
                        ((MainActivity) fragment.getActivity()).closeSearch();
                    }
                }
            }
        }
    }

    /**
     * The feed type is stored under "position" and the category under "id". onCreateView and the
     * saved state in onSaveInstanceState read the same keys, so all three must change together.
     */
    public static EntryListFragment newInstance(final int feedType, final int categoryId) {
        EntryListFragment fragment = new EntryListFragment();

        // Supply params as a bundle
        Bundle bundle = new Bundle();
        bundle.putInt("position", feedType);

        // Category ID
        bundle.putInt("id", categoryId);

        // onCreateView reads the arguments only when there is no saved state, so values saved by
        // onSaveInstanceState take precedence after recreation.
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Release ad resources
        if (AppConfig.isAdsEnabled()) {
            // Exceptions from destroying the ad adapter are only printed, so the base teardown
            // below still runs.
            try {
                if (adAdapter != null) {
                    adAdapter.destroy();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The base teardown runs after the ad adapter is destroyed.
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the spinner from running while paused; the hide itself is posted and takes effect
        // about 250 ms later.
        hideRefreshIndicator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as newInstance, so onCreateView reads either bundle the same way;
        // only search_query is added here.
        outState.putInt("position", feedType);
        outState.putInt("id", categoryId);
        outState.putString("search_query", searchQuery);
    }

    /**
     * Maps a position in the visible list, which may include ad rows, to an entry. With ads, for
     * example, one ad row before it turns list position 5 into entry index 4. Every exception is
     * caught, so an out-of-range index or a null adapter returns null instead of throwing.
     */
    public final EntryItem getEntry(int position) {
        EntryItem entry = null;

        try {
            // Map the list position to the entry adapter position when ads are shown
            try {
                if (adAdapter != null) {
                    position = adAdapter.getOriginalPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Get current entry using adapter
            entry = adapter.listDiffer.getCurrentList().get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    /**
     * checkForUnread true is the start-up path called from onActivityCreated. false is a manual
     * sync from a swipe or the refresh menu, which always refreshes the ads and the category.
     */
    public final void syncEntries(boolean checkForUnread) {
        // Refresh the ads on a manual sync
        if (!checkForUnread) {
            // Ads are refreshed before the view model null check, so a manual sync reloads ads
            // even when no category refresh can start.
            loadAds(false);
        }

        if (viewModel == null) {
            return;
        }

        if (checkForUnread) {
            // Only the first category of all items is synced on start-up
            if (1 == feedType && categoryId == 1) {
                // Check whether to auto refresh feeds on start-up
                boolean autoRefreshFeeds;
                // A failed read counts as enabled, which matches the default value of true.
                try {
                    autoRefreshFeeds = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("sync_on_startup", true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    autoRefreshFeeds = true;
                }
                // Starts as true so that a failed read skips the refresh. A successful read
                // defaults to false, so a category whose is_category_refreshed_ key was never set
                // does get synced.
                boolean isAlreadyRefreshed = true;
                try {
                    isAlreadyRefreshed = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_category_refreshed_" + categoryId, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Both conditions must hold. For example, with sync_on_startup unset (true) and
                // is_category_refreshed_1 unset (false), category 1 refreshes; once that key reads
                // true, later start-ups skip the refresh.
                if (autoRefreshFeeds && !isAlreadyRefreshed) {
                    viewModel.refreshCategory(categoryId);
                }
            }
        } else {
            viewModel.refreshCategory(categoryId);
        }
    }

    /**
     * firstRun true makes the initial request from onCreateView; false refreshes ads already
     * placed, as a manual sync does. Request parameters are passed only when they exist, and any
     * exception is printed instead of reaching the caller.
     */
    public final void loadAds(boolean firstRun) {
        try {
            // Load or refresh the native ads in the list
            if (AppConfig.isAdsEnabled() && (adAdapter != null)) {
                if (firstRun) {
                    if (adRequestParameters != null) {
                        adAdapter.loadAds(AppConfig.getNativeAdUnitId(),
                                adRequestParameters);
                    } else {
                        adAdapter.loadAds(AppConfig.getNativeAdUnitId());
                    }
                } else {
                    if (adRequestParameters != null) {
                        adAdapter.refreshAds(AppConfig.getNativeAdUnitId(),
                                adRequestParameters);
                    } else {
                        adAdapter.refreshAds(AppConfig.getNativeAdUnitId());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void hideRefreshIndicator() {
        if (swipeRefresh != null) {
            // Hides on an animation frame about 250 ms later. A show posted by
            // showRefreshIndicator at the same moment lands at 150 ms, so the hide is applied last
            // and the spinner ends off. The null check is repeated inside the runnable because it
            // runs later.
            swipeRefresh.postOnAnimationDelayed(() -> {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }, 250);
        }
    }

    public final void showRefreshIndicator() {
        // A post is skipped when the layout already reports the state checked by isRefreshing(), so repeated
        // unfinished work updates do not queue duplicate posts.
        if ((swipeRefresh != null) && !swipeRefresh.isRefreshing()) {
            swipeRefresh.postOnAnimationDelayed(() -> {
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
            }, 150);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe counts as a manual sync, so it refreshes both the ads and the category.
        syncEntries(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement EntryListHost only prints the cast failure, and callbacks
        // keeps its previous value.
        try {
            callbacks = (EntryListHost)context;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // getActivity already returns the host here, because super.onAttach has run.
        AppPrefs.registerListener(getActivity(), preferenceListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins over the arguments. Only saved state carries a search query, so on a
        // fresh start the query keeps its empty default here.
        if (savedInstanceState != null) {
            feedType = savedInstanceState.getInt("position");
            categoryId = savedInstanceState.getInt("id");
            searchQuery = savedInstanceState.getString("search_query");
        } else if (getArguments() != null) {
            feedType = getArguments().getInt("position");
            categoryId = getArguments().getInt("id");
        }

        View view = inflater.inflate(R.layout.fragment_entry_list, container, false);

        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        entryList = view.findViewById(R.id.entry_list);
        emptyView = view.findViewById(R.id.empty_view);

        // Set color schemes for swipe refresh widget
        if (swipeRefresh != null) {
            // AdUtils.getColorRes is called with true for the spinner colours and with false for
            // the spinner background.
            swipeRefresh.setColorSchemeResources(AdUtils.getColorRes(getActivity(), true));
            swipeRefresh.setProgressBackgroundColorSchemeResource(AdUtils.getColorRes(getActivity(), false));
            swipeRefresh.setOnRefreshListener(this);
        }

        // Item layout depends on users preference
        final int itemLayout = AppPrefs.isCompactLayout(getActivity()) ? R.layout.list_item_entry_compact_media :
                R.layout.list_item_entry_large;

        // The adapter gets this fragment as its callback and the item layout chosen from the
        // compact preference; setupList takes its column count from the same preference.
        adapter = new EntryAdapter(getActivity(), itemLayout, this);

        // Setup ad adapter
        if (AppConfig.isAdsEnabled()) {
            try {
                final FragmentActivity activity = getActivity();  // Use activity context for ads

                // ask for the following assets
                EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                // Mopub request parameters
                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();
                // Initialize list adapter with mopub adapter
                adAdapter = new MoPubRecyclerAdapter(activity, adapter, new MoPubNativeAdPositioning.MoPubServerPositioning());
                // Use a custom ad renderer for Facebook
                FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_ad_list_item_facebook_media)
                        .textId(R.id.native_ad_body)
                        .mediaViewId(R.id.native_ad_media)
                        .adIconViewId(R.id.native_ad_icon)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .advertiserNameId(R.id.native_ad_title)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .build());
                // This renderer is always registered. The other two groups depend on remote config
                // flags that stay on when the lookup throws.
                adAdapter.registerAdRenderer(facebookAdRenderer);

                // Use a custom ad renderer for Admob
                boolean showAdmobAds = true;
                try {
                    showAdmobAds = FirebaseRemoteConfig.getInstance().getBoolean("show_admob_native_ads_entry_list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (showAdmobAds) {
                    GooglePlayServicesAdRenderer admobGooglePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(new MediaViewBinder.Builder(R.layout.native_ad_list_item_admob_media)
                            .mediaLayoutId(R.id.native_media_layout)
                            .iconImageId(R.id.native_icon_image)
                            .titleId(R.id.native_title)
                            .textId(R.id.native_text)
                            .callToActionId(R.id.native_cta)
                            .build());
                    adAdapter.registerAdRenderer(admobGooglePlayServicesAdRenderer);
                }

                // Use a custom ad renderer for Mopub
                boolean showMopubAds = true;
                try {
                    showMopubAds = FirebaseRemoteConfig.getInstance().getBoolean("show_mopub_native_ads_entry_list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (showMopubAds) {
                    final MoPubVideoNativeAdRenderer moPubMediaVideoAdRenderer = new MoPubVideoNativeAdRenderer(new MediaViewBinder.Builder(R.layout.native_ad_video_list_mopub_media)
                            .titleId(R.id.native_title)
                            .textId(R.id.native_text)
                            .mediaLayoutId(R.id.native_media_layout)
                            .iconImageId(R.id.native_icon_image)
                            .callToActionId(R.id.native_cta)
                            .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                            .build());

                    // Use a custom ad renderer for Mopub
                    final MoPubStaticNativeAdRenderer moPubMediaStaticAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.native_ad_static_list_mopub_media)
                            .titleId(R.id.native_title)
                            .textId(R.id.native_text)
                            .mainImageId(R.id.native_main_image)
                            .iconImageId(R.id.native_icon_image)
                            .callToActionId(R.id.native_cta)
                            .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                            .build());
                    // The video and static renderers are registered only together, under the one
                    // show_mopub_native_ads_entry_list flag.
                    adAdapter.registerAdRenderer(moPubMediaVideoAdRenderer);
                    adAdapter.registerAdRenderer(moPubMediaStaticAdRenderer);
                }

                // Setup the list
                setupList(adAdapter);

                // Ads are first requested only after setupList has attached the ad adapter to the
                // list.
                loadAds(true);
            } catch (Exception ex) {
                // If any step of the ad setup throws, the list falls back to the plain entry
                // adapter, so entries still show without ads.
                setupList(adapter);
            }
        } else {
            setupList(adapter);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, a new SearchQueryListener bound to this fragment is
        // attached; the search item's action view must be a SearchView for the cast.
        MenuItem menuItem = menu.findItem(R.id.action_search);

        if (menuItem != null) {
            SearchView searchView = (SearchView)menuItem.getActionView();

            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchQueryListener(this));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handles mark-all-as-read and refresh, and returns false for any other item so the item
        // can be handled elsewhere.
        switch (menuItem.getItemId()) {
            case R.id.action_mark_all_as_read:
                // Display a confirmation dialog before marking all as read
                (new Thread(() -> {
                    try  {
                        if (getActivity() == null) {
                            return;
                        }
                        // Get database instance from the application
                        AppDatabase db = ((MyApplication)getActivity().getApplicationContext()).getDatabase();

                        // Only ask when there are unread entries
                        int unreadCount = 0;
                        String dialogTitle = AppConfig.getDefaultTitle();

                        SimpleSQLiteQuery statement;

                        // For categories above 1, the title, the unread count and the update are
                        // all limited to feeds of that category. Ids of 1 or less cover every
                        // entry, with a title chosen by feed type, or the default title for other
                        // types.
                        if (categoryId > 1) {
                            // Use the category title as dialog title
                            dialogTitle = db.database.feedDao().getCategory(categoryId).title;
                            unreadCount = db.database.unreadCountDao().getCategoryUnreadCount(categoryId);
                            String sqlQuery = "UPDATE entries SET is_unread = 0" +
                                    " WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?)";
                            // Mark only the entries of this category as read
                            statement = new SimpleSQLiteQuery(sqlQuery, new Object[]{categoryId});
                        } else {
                            if (1 == feedType) {
                                dialogTitle = getString(R.string.nav_drawer_all_items);
                            } else if (2 == feedType) {
                                dialogTitle = getString(R.string.nav_drawer_bookmarks);
                            }
                            unreadCount = db.database.unreadCountDao().getUnreadCount();

                            // Instantiate the query to update all unread entries
                            statement = new SimpleSQLiteQuery("UPDATE entries SET is_unread = 0");
                        }

                        // No dialog appears when nothing is unread, or when the activity is gone
                        // after the background reads.
                        if ((unreadCount > 0) && (getActivity() != null)) {
                            // Copied into final locals so the UI-thread lambda can capture them.
                            final String finalTitle = dialogTitle;
                            final SimpleSQLiteQuery updateQuery = statement;
                            getActivity().runOnUiThread(() -> {
                                // Configure and show alert dialog
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                alertDialogBuilder.setTitle(finalTitle);
                                String message = getString(R.string.message_mark_all_as_read_question, getString(R.string.action_mark_all_as_read));
                                alertDialogBuilder.setMessage(message);
                                // OK starts a thread that runs the update and then passes the ids
                                // from getReadEntryIds to syncReadStatus with 0, skipping that
                                // call when the list is empty. The null negative listener makes
                                // Cancel only dismiss the dialog.
                                alertDialogBuilder.setPositiveButton(R.string.ok, (dialog, id) -> (new Thread(() -> {
                                    try {
                                        // Mark all as read
                                        db.execute(updateQuery);

                                        // Sync the read state of the changed entries
                                        List<String> entryIds = db.getReadEntryIds();
                                        if (!entryIds.isEmpty()) {
                                            db.syncReadStatus(0, entryIds);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                })).start());
                                alertDialogBuilder.setNegativeButton(R.string.cancel, null);
                                alertDialogBuilder.show();
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                })).start();
                // Returns at once; if a dialog is needed, it appears later from the worker thread.
                return true;
            case R.id.menu_refresh:
                // Refresh manually
                syncEntries(false);
                return true;
            default:
                return false;
        }
    }

    /**
     * Passes an empty first argument to setToolbarTitle and does nothing while detached; the host
     * must be a MainActivity.
     */
    public final void showTitle(final String title) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setToolbarTitle("", title);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listen to the change in number of entries
        // linked to this feed
        viewModel = new ViewModelProvider(this).get(EntryViewModel.class);

        // Both reads fall back to no search and an empty query if preferences cannot be read.
        boolean isSearch = false;
        try {
            isSearch = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_search", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String savedQuery;
        try {
            savedQuery = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("search_query", "");
        } catch (Exception ex) {
            ex.printStackTrace();
            savedQuery = "";
        }

        // Pass in view model parameters
        viewModel.setup(getActivity(), feedType, categoryId, isSearch, savedQuery);

        // Restore the current search query
        String currentQuery = "";
        // The same search_query preference is read again for the fragment's own copy, which
        // replaces any value restored from saved state in onCreateView.
        try {
            currentQuery = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("search_query", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        searchQuery = currentQuery;

        // Observe the data after a short delay
        new Handler().postDelayed(() -> {
            // Get all entries from the database
            viewModel.getEntries().observe(this, entries -> {
                // Entries are null, do nothing
                if (entries == null) {
                    return;
                }

                // submitList on the list differ lets the adapter compute item changes in the
                // background and redraw only what changed.
                if (adapter != null) {
                    // Update the adapter, thus redrawing the data in the list
                    adapter.listDiffer.submitList(entries);
                }
            });

            // Observe the feed refresh work
            viewModel.getWorkInfos("tag_feed_refresh_work" + categoryId).observe(this,
                    workInfos -> {
                        // If there are no matching work info, do nothing
                        if (workInfos == null || workInfos.isEmpty()) {
                            return;
                        }

                        // Only the first work info is checked
                        WorkInfo workInfo = workInfos.get(0);

                        // A finished refresh, successful or not, tells the view model, marks the
                        // category refreshed so that start-up sync skips it, and one second later
                        // scrolls smoothly to the top and hides the spinner.
                        if (!workInfo.getState().isFinished()) {
                            // Animate the swipe refresh progress bar
                            showRefreshIndicator();
                        } else {
                            viewModel.onRefreshCompleted(categoryId);

                            AppPrefs.setCategoryRefreshed(getActivity(), categoryId, true);

                            // Wait for sometime then scroll to the top of the list
                            // and hide the swipe refresh layout
                            (new Handler()).postDelayed(() -> {
                                scrollToPosition(0, true);
                                hideRefreshIndicator();
                            }, TimeUnit.SECONDS.toMillis(1));
                        }
                    });
        }, TimeUnit.MILLISECONDS.toMillis(150));

        // Runs right away, before the delayed observers above are attached. The work LiveData
        // delivers its latest state once an observer attaches, so the spinner still reflects this
        // refresh.
        syncEntries(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 is handled; the result code and the data are not read.
        if (requestCode == 101) {
            // Do not restore the scroll position with the single entry detail layout
            boolean showSingleEntryDetailLayout = false;
            try {
                showSingleEntryDetailLayout = FirebaseRemoteConfig.getInstance().getBoolean("show_single_entry_detail_layout");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A restore needs the single-entry layout flag off and is_restore_list_state on. If
            // remote config throws, the first flag falls back to false, which allows the restore,
            // and the second to false, which blocks it.
            if (!showSingleEntryDetailLayout) {
                // Wait for sometime before scrolling to the last position
                (new Handler()).postDelayed(() -> {
                    boolean shouldRestoreListState = false;
                    try {
                        shouldRestoreListState = FirebaseRemoteConfig.getInstance().getBoolean("is_restore_list_state");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (shouldRestoreListState) {
                        int position;
                        try {
                            // The stored value is an entry index kept per category, for example
                            // under current_list_position7 for category 7.
                            position = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("current_list_position" + categoryId, 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            position = 0;
                        }

                        // Adjust the position for the ads in the list
                        try {
                            if (adAdapter != null) {
                                // Converts the entry index to a list index that counts ad rows,
                                // the reverse of the mapping in getEntry.
                                position = adAdapter.getAdjustedPosition(position);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Now scroll to the last position
                        if (entryList != null) {
                            entryList.scrollToPosition(position);
                        }

                        // Reset current list position preference to zero
                        AppPrefs.setCurrentListPosition(getActivity(), categoryId, 0);
                    }
                }, TimeUnit.SECONDS.toMillis(1));
            }
        }
    }

    /**
     * Accepts either the plain adapter or the ad adapter. The column count comes from the
     * compact-layout preference, so a compact layout uses num_entry_columns_compact_media for the
     * grid and for the spacing decoration.
     */
    public final void setupList(final RecyclerView.Adapter adapter) {
        // Set recycler view layout manager and item animator
        int layoutRes = AppPrefs.isCompactLayout(getActivity()) ? R.integer.num_entry_columns_compact_media :
                R.integer.num_entry_columns_large;
        final int itemCols = getResources().getInteger(layoutRes);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), itemCols);

        // Set the span count for the recyclerview items
        layoutRes = AppPrefs.isCompactLayout(getActivity()) ? R.integer.num_entry_columns_compact_media :
                R.integer.num_entry_columns_large;
        int itemSpanCount = getResources().getInteger(layoutRes);
        int spacingPixels = getResources().getDimensionPixelSize(R.dimen.entry_card_side_padding);
        int spacingTopBottomPixels = getResources().getDimensionPixelSize(R.dimen.entry_card_top_bottom_padding);
        GridSpacingDecoration gridItemDecoration = new GridSpacingDecoration(itemSpanCount, spacingPixels, spacingTopBottomPixels, true);

        entryList.setLayoutManager(layoutManager);
        entryList.addItemDecoration(gridItemDecoration);
        entryList.setItemAnimator(new DefaultItemAnimator());
        entryList.setAdapter(adapter);
        entryList.setEmptyView(emptyView);
    }

    /**
     * Positions are list positions, including any ad rows. Smooth scrolling is used after a
     * refresh completes, and the toolbar tap jumps without animation.
     */
    public final void scrollToPosition(final int position, final boolean isSmooth) {
        if (entryList != null) {
            if (isSmooth) {
                entryList.smoothScrollToPosition(position);
            } else {
                entryList.scrollToPosition(position);
            }
        }
    }
}
