/*
 * Sends each submitted search query to the static EntryListFragment.setSearchQuery, together with
 * the page given at construction. Text changes while typing are left alone.
 */
package app.ui.entries;

import androidx.appcompat.widget.SearchView;

/** Hands a submitted search query to the page. */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final EntryListFragment fragment;

    public SearchQueryListener(EntryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        EntryListFragment.setSearchQuery(fragment, query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // False leaves each keystroke to SearchView's default handling.
        return false;
    }
}
