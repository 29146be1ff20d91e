/*
 * Runs sync and search against a JDK HttpServer on 127.0.0.1. serveFeeds starts the server and
 * points every feed row at it. The handler answers each path from the feeds map and records the
 * path in requests, and rss builds the RSS bodies that a test puts in that map. Tests then check
 * the rows shown, the preference flags the app sets and the paths requested.
 */
package feed.reader.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.samstudiomovies.R;
import com.sun.net.httpserver.HttpServer;

import news.reader.app.AppConfig;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Refresh, start-up sync and search, against feeds served on 127.0.0.1. */
public class SyncTest extends AppTest {

    private HttpServer server;
    private final Map<String, String> feeds = new HashMap<>();
    /**
     * Synchronized because the server's handler thread appends while the test thread reads.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void serveFeeds() throws Exception {
        // Port 0 lets the system choose a free port, which getAddress reads back; backlog 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            byte[] body = feeds.containsKey(path) ? feeds.get(path).getBytes(StandardCharsets.UTF_8) : null;
            // A path with no body in feeds gets 404; a length of -1 tells HttpServer that no body
            // follows.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        // The shipped feeds point here: /feed1 (World), /feed2 (Technology)
        db(() -> {
            // The URL is the prefix joined with the row's own id, so every feed row gets a
            // distinct path.
            database().getOpenHelper().getWritableDatabase().execSQL("UPDATE feed SET url = ? || id",
                    new Object[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/feed"});
            return null;
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
        // The flag is static, so it is reset here; otherwise later tests in the same JVM would
        // search online.
        AppConfig.onlineSearchEnabled = false;
    }

    /**
     * Counts across rss calls within one test, since JUnit makes a new instance per test, so every
     * later item is a day newer. For example, rss("World one", "World two") then rss("Tech one")
     * give 01, 02 and 03 January, hence Tech one comes first below.
     */
    private int day;

    private String rss(String... titles) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Feed</title>");
        for (int i = 0; i < titles.length; i++) {
            // The guid is the title, while links repeat by index across feeds.
            xml.append("<item><title><![CDATA[").append(titles[i]).append("]]></title><link>http://example.invalid/")
                    .append(i).append("</link><guid>").append(titles[i]).append("</guid><pubDate>Mon, ")
                    .append(String.format("%02d", ++day)).append(" Jan 2024 10:00:00 +0000</pubDate></item>");
        }
        return xml.append("</channel></rss>").toString();
    }

    private void waitForSpinnerHidden() throws Exception {
        waitFor("category 1 refreshed", () -> prefs().getBoolean("is_category_refreshed_1", false));
        waitFor("spinner hidden", () -> !page().swipeRefresh.isRefreshing());
    }

    @Test
    public void freshStartSyncsCategoryOneFromEveryFeedOnce() throws Exception {
        feeds.put("/feed1", rss("World one", "World two"));
        feeds.put("/feed2", rss("Tech one"));
        // Start-up sync is on, while category 1 is already marked refreshed and a search is
        // pending; the test expects the sync to run anyway and the search flag to be cleared.
        prefs().edit().putBoolean("sync_on_startup", true).putBoolean("is_category_refreshed_1", true)
                .putBoolean("is_search", true).putString("search_query", "nothing").commit();
        start();

        waitForRows(asList("Tech one", "World two", "World one"));
        waitForSpinnerHidden();
        assertFalse(prefs().getBoolean("is_search", false));
        // One request per shipped feed, none repeated.
        assertEquals(2, requests.size());
    }

    @Test
    public void menuRefreshDownloadsTheFeedsAndHidesTheSpinner() throws Exception {
        start();
        // The base setUp switched start-up sync off, so nothing is fetched until the menu refresh.
        assertTrue(requests.isEmpty());
        feeds.put("/feed2", rss("Tech one"));
        toolbarMenu().performIdentifierAction(R.id.menu_refresh, 0);
        waitForRows(asList("Tech one"));
        waitForSpinnerHidden();
    }

    @Test
    public void refreshOfACategoryKeepsReadStateAndSkipsBrokenFeeds() throws Exception {
        // Truncated XML that cannot be parsed; /missing below answers 404.
        feeds.put("/feed1", "<rss><channel><item><title>Broken");
        feeds.put("/feed3", rss("Kept read", "New"));
        addEntry("Kept read", 3, 1000, false, false);
        db(() -> {
            // The positional VALUES follow the feed table's column order; both rows join category
            // 2, the category refreshed below.
            database().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO feed VALUES (3, 2, 'Third', ?)",
                    new Object[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/feed3"});
            database().getOpenHelper().getWritableDatabase().execSQL("INSERT INTO feed VALUES (4, 2, 'Gone', ?)",
                    new Object[]{"http://127.0.0.1:" + server.getAddress().getPort() + "/missing"});
            return null;
        });
        start();
        pager().viewPager.setCurrentItem(1);
        waitFor("World page", () -> page() != null && page().categoryId == 2 && page().viewModel != null);
        // Called directly, as a swipe gesture would.
        page().onRefresh();

        waitFor("category 2 refreshed", () -> prefs().getBoolean("is_category_refreshed_2", false));
        waitForRows(asList("New", "Kept read"));
        // Only category 2's feeds are fetched, in id order, and the broken one does not stop the
        // rest.
        assertEquals(asList("/feed1", "/feed3", "/missing"), requests.subList(0, 3));
        // The stored Kept read row stays read after being downloaded again.
        assertEquals(asList("Kept read"), db(() -> app.getDatabase().getReadEntryIds()));
    }

    private void submitSearch(String query) {
        MenuItem search = toolbarMenu().findItem(R.id.action_search);
        search.expandActionView();
        // The menu is rebuilt after expanding; setQuery with true submits the query.
        activity.invalidateOptionsMenu();
        ((SearchView) search.getActionView()).setQuery(query, true);
    }

    @Test
    public void offlineSearchShowsTheMatchingRowsAndTheQueryAsTitle() throws Exception {
        addEntry("Apple pie", 1, 1000, true, false);
        addEntry("Banana", 2, 2000, true, false);
        start();
        waitForRows(asList("Banana", "Apple pie"));
        submitSearch("Apple");

        assertEquals("Apple", activity.getSupportActionBar().getTitle());
        waitForRows(asList("Apple pie"));
        assertFalse(toolbarMenu().findItem(R.id.action_search).isActionViewExpanded());
        // Offline search fetches nothing.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void onlineSearchDownloadsTheFeedsFirst() throws Exception {
        AppConfig.onlineSearchEnabled = true;
        feeds.put("/feed1", rss("Apple news", "Other news"));
        start();
        submitSearch("Apple");

        waitForRows(asList("Apple news"));
        assertFalse(toolbarMenu().findItem(R.id.action_search).isActionViewExpanded());
        // Both feeds are requested; /feed2 has no body and gets 404.
        assertEquals(2, requests.size());
    }
}
