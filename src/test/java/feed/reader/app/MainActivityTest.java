/*
 * Checks what MainActivity shows after start (tabs, rows, the bookmarks page, the empty view). It
 * also checks, through entries, what EntryViewModel returns for each filter. Feed 1 belongs to
 * World and feed 2 to Technology.
 */
package feed.reader.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.samstudiomovies.R;

import news.reader.app.data.model.EntryItem;
import news.reader.app.viewmodel.EntryViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    /** The README's start command runs this test: it prints what the screen shows. */
    @Test
    public void startShowsTabsOfTheShippedCategoriesAndThePageRows() throws Exception {
        addEntry("Older world news", 1, 1000, true, false);
        addEntry("Newer tech news", 2, 2000, true, false);
        start();

        // Three tabs: All plus the two shipped categories.
        assertEquals(3, tabs().getTabCount());
        assertEquals(View.VISIBLE, tabs().getVisibility());
        // Newest first: pubDate 2000 comes ahead of 1000, although that entry was added second.
        waitForRows(asList("Newer tech news", "Older world news"));

        RecyclerView list = page().entryList;
        // rows() reads adapter data, so the views are waited for separately before their text is
        // read.
        waitFor("rows laid out", () -> list.getChildCount() == 2);
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        StringBuilder tabTitles = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs().getTabCount(); i++) {
            tabTitles.append(" [").append(tabs().getTabAt(i).getText()).append(']');
        }
        System.out.println(tabTitles);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + i + ": " + ((TextView) row.findViewById(R.id.entry_title)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.entry_date)).getText());
        }
        assertEquals("All World Technology", tabs().getTabAt(0).getText() + " " + tabs().getTabAt(1).getText()
                + " " + tabs().getTabAt(2).getText());
        assertEquals("Newer tech news", ((TextView) list.getChildAt(0).findViewById(R.id.entry_title)).getText().toString());
    }

    @Test
    public void drawerBookmarksListsTheBookmarkedEntriesWithoutTabs() throws Exception {
        addEntry("Saved", 1, 1000, true, true);
        addEntry("Not saved", 2, 2000, true, false);
        start();
        waitForRows(asList("Not saved", "Saved"));

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_bookmarks, 0);
        // feedType 2 is the bookmarks mode here; entries(2, ...) below uses the same value to
        // filter to bookmarked rows.
        waitFor("bookmarks page", () -> pager().feedType == 2 && page() != null && page().adapter != null);
        waitForRows(asList("Saved"));
        assertEquals(View.GONE, tabs().getVisibility());
        assertFalse(toolbarMenu().findItem(R.id.menu_refresh).isVisible());
    }

    @Test
    public void emptyViewShowsUntilRowsArrive() throws Exception {
        start();
        waitFor("empty view", () -> page().emptyView.getVisibility() == View.VISIBLE);
        addEntry("First", 1, 1000, true, false);
        waitForRows(asList("First"));
        assertEquals(View.GONE, page().emptyView.getVisibility());
    }

    private List<String> entries(int feedType, int categoryId, boolean isSearch, String query) throws Exception {
        EntryViewModel viewModel = new EntryViewModel();
        viewModel.setup(app, feedType, categoryId, isSearch, query);
        List<List<EntryItem>> result = new ArrayList<>();
        // observeForever needs no lifecycle owner. Every emission is collected, but only the first
        // list is used, and the observer is never removed.
        viewModel.getEntries().observeForever(result::add);
        waitFor("entries", () -> !result.isEmpty());
        List<String> titles = new ArrayList<>();
        for (EntryItem entry : result.get(0)) {
            titles.add(entry.title);
        }
        return titles;
    }

    @Test
    public void entriesFollowCategoryBookmarkUnreadSearchAndSortRules() throws Exception {
        addEntry("b world", 1, 2000, true, true);
        addEntry("a tech read", 2, 3000, false, false);
        addEntry("c world", 1, 1000, true, false);

        // Not a search, so the query is ignored: category 1 returns all three rows, newest first
        // (3000, 2000, 1000).
        assertEquals(asList("a tech read", "b world", "c world"), entries(1, 1, false, "world"));
        // Category 2 keeps only feed 1's rows.
        assertEquals(asList("b world", "c world"), entries(1, 2, false, ""));
        // feedType 2 keeps only the bookmarked row.
        assertEquals(asList("b world"), entries(2, 1, false, ""));
        // As a search, only titles containing world remain.
        assertEquals(asList("b world", "c world"), entries(1, 1, true, "world"));
        // Unread mode drops the read row; with two rows left, the order is the same either way.
        prefs().edit().putString("view_mode", "unread").putBoolean("sort_by_date", false).commit();
        assertEquals(asList("b world", "c world"), entries(1, 1, false, ""));
        prefs().edit().putString("view_mode", "all_entries").commit();
        // With date sorting off, the order b, a, c is neither date order (2000, 3000, 1000) nor
        // title order; it is the order of the addEntry calls.
        assertEquals(asList("b world", "a tech read", "c world"), entries(1, 1, false, ""));
    }
}
