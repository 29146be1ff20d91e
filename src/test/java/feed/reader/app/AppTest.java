/*
 * Base for the app tests. setUpApp turns start-up sync off. Tests then seed the Room database
 * through addEntry and db, and start builds MainActivity and waits until the shown pager page has
 * its adapter. The page helpers (pager, page, rows, tabs, toolbarMenu) read the live activity, so
 * start must run before them. waitFor polls them while it advances the main looper. After each
 * test, resetSingletons destroys the activity, closes WorkManager's database and clears its static
 * instance, and last closes the app database.
 */
package feed.reader.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.work.impl.WorkManagerImpl;

import app.ui.entries.EntryListFragment;
import app.ui.entries.EntryListFragment2;
import com.google.android.material.tabs.TabLayout;
import com.samstudiomovies.R;
import feed.reader.app.ui.activities.MainActivity;
import news.reader.app.data.FeedDatabase;
import news.reader.app.data.model.EntryItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the app does, on a database that the test fills. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MyApplication app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpApp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // No test reaches the shipped feeds' hosts; the sync tests serve their own
        prefs().edit().putBoolean("sync_on_startup", false).commit();
    }

    /** Robolectric keeps static fields: drop WorkManager's instance so the next test makes its own. */
    @After
    public void resetSingletons() throws Exception {
        if (controller != null) {
            // controller stays null when a test never called start; otherwise the activity is
            // taken down in lifecycle order before the databases are closed.
            controller.pause().stop().destroy();
        }
        WorkManagerImpl old = WorkManagerImpl.getInstance();
        if (old != null) {
            old.getWorkDatabase().close();
        }
        WorkManagerImpl.setDelegate(null);
        // The private static field is set through reflection; if the WorkManager in use has no
        // such field, getDeclaredField throws and teardown fails.
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.getDatabase().database.close();
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Room refuses the main thread. */
    protected <T> T db(Callable<T> work) throws Exception {
        // One-slot arrays let the lambda, which may capture only effectively final locals, hand
        // back its result or exception.
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                result[0] = work.call();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        thread.start();
        // join blocks until the work ends, and it makes the thread's writes to both slots visible
        // here.
        thread.join();
        if (error[0] != null) {
            // Exceptions, checked or not, are rethrown on the calling thread, so a failing query
            // fails the test.
            throw error[0];
        }
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    protected FeedDatabase database() {
        return app.getDatabase().database;
    }

    /** feed 1 is in category 2 (World), feed 2 in category 3 (Technology). */
    protected void addEntry(String title, int feedId, long pubDate, boolean unread, boolean bookmarked) throws Exception {
        EntryItem entry = new EntryItem();
        // The title doubles as the id and as the end of the link, so each title in a test names
        // one entry; MenuTest compares an opened link against this URL.
        entry.id = title;
        entry.title = title;
        entry.link = "http://example.invalid/" + title;
        entry.feedId = feedId;
        entry.pubDate = pubDate;
        entry.isUnread = unread ? 1 : 0;
        entry.isBookmarked = bookmarked ? 1 : 0;
        db(() -> {
            List<EntryItem> entries = new ArrayList<>();
            entries.add(entry);
            database().feedDao().insertEntries(entries);
            return null;
        });
    }

    /** Runs the main looper, with its clock, until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds, each idling 100 ms of looper time: 30 s of simulated time and at least
        // 6 s of real sleep before it fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // The real-time pause gives work on other threads time to finish and post back to the
            // looper.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor("the category pages", () -> page() != null && page().adapter != null);
    }

    protected EntryListFragment2 pager() {
        return (EntryListFragment2) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected Menu toolbarMenu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    protected TabLayout tabs() {
        return activity.findViewById(R.id.tabs);
    }

    /** The shown page, or null while the placeholder shows. */
    protected EntryListFragment page() {
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager().viewPager.getAdapter();
        Object page = adapter.getItem(pager().viewPager.getCurrentItem());
        return page instanceof EntryListFragment ? (EntryListFragment) page : null;
    }

    protected List<String> rows() {
        List<String> titles = new ArrayList<>();
        // While the placeholder or a page without an adapter shows, this returns an empty list,
        // never null, so waitForRows just keeps polling.
        if (page() == null || page().adapter == null) {
            return titles;
        }
        // Reads the list submitted to the adapter, not the laid-out rows; tests that inspect row
        // views wait for layout separately.
        for (EntryItem entry : page().adapter.listDiffer.getCurrentList()) {
            titles.add(entry.title);
        }
        return titles;
    }

    protected void waitForRows(List<String> expected) throws Exception {
        try {
            // List equality checks order as well, so this also asserts the sort.
            waitFor("rows " + expected, () -> rows().equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", shown: " + rows());
        }
    }
}
