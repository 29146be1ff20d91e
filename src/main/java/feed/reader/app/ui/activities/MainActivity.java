/*
 * Sets up the toolbar, the drawer and the page container, then places an EntryListFragment2 in
 * R.id.container with a "position" argument of 1 for all items or 2 for bookmarks. A drawer pick
 * replaces that fragment with a new one. A fresh start with no saved state first clears the
 * session settings. getPager() looks the current fragment up again on each call, so closeSearch()
 * and setPage() act on whichever page the last committed transaction left in the container.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.samstudiomovies.R;

import app.feed.core.ui.callback.EntryListHost2;
import app.ui.entries.EntryListFragment2;
import news.reader.app.ui.callbacks.EntryListHost;
import news.reader.app.utils.AppPrefs;

/** The start: toolbar, drawer (all items, bookmarks), tabs, the entry list pager and a banner. */
public class MainActivity extends AppCompatActivity implements EntryListHost, EntryListHost2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The click only writes a fresh value to the settings; the activity itself scrolls
        // nothing.
        toolbar.setOnClickListener(view -> AppPrefs.setToolbarClicked(this));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            // Any item other than bookmarks, including all items, maps to feed type 1.
            showEntries(item.getItemId() == R.id.nav_bookmarks ? 2 : 1);
            drawer.closeDrawers();
            return true;
        });

        // On recreation, such as after rotation, the fragment manager restores the page itself.
        // Adding one here would replace it and wipe the session.
        if (savedInstanceState == null) {
            AppPrefs.clearSession(this);
            showEntries(1);
        }
    }

    /** Feed type 1: all items, 2: bookmarks. */
    private void showEntries(int feedType) {
        EntryListFragment2 fragment = new EntryListFragment2();
        Bundle arguments = new Bundle();
        arguments.putInt("position", feedType);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private EntryListFragment2 getPager() {
        return (EntryListFragment2) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Collapses the search view and reloads the lists by the saved search. */
    public void closeSearch() {
        MenuItem searchItem = ((Toolbar) findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        if (searchItem != null) {
            searchItem.collapseActionView();
        }
        // This needs a page in the container, because getPager() returns null until the first
        // replace has been executed.
        getPager().loadCategories();
    }

    public void setToolbarTitle(String subtitle, String title) {
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(subtitle);
    }

    @Override
    public void setPage(int page, boolean smooth) {
        getPager().viewPager.setCurrentItem(page, smooth);
    }
}
