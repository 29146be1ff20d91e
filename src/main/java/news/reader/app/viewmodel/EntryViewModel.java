/*
 * Builds one page's entry query and starts feed downloads through WorkManager. setup() must run
 * first, because it sets workManager and entries, which the other methods use. The query is
 * assembled from fixed SQL pieces with ? placeholders, and Room's LiveData runs it again as
 * entries or feed change. Rows written by FeedDownloadWorker therefore appear without another
 * call. Each download is unique work named by its tag, which the page can watch through
 * getWorkInfos().
 */
package news.reader.app.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.xmlpull.v1.XmlPullParser;

import feed.reader.app.MyApplication;
import news.reader.app.data.AppDatabase;
import news.reader.app.data.model.EntryItem;
import news.reader.app.data.model.Feed;
import news.reader.app.utils.AppPrefs;
import timber.log.Timber;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The entries of one page, and the work that downloads its feeds. */
public class EntryViewModel extends ViewModel {

    private LiveData<List<EntryItem>> entries;
    private WorkManager workManager;

    public void setup(Context context, int feedType, int categoryId, boolean isSearch, String query) {
        workManager = WorkManager.getInstance(context);
        // WHERE 1 is always true, so each filter below can begin with AND. For example, category 4
        // with bookmarks and search "rain" adds the feed_id subquery, is_bookmarked = 1 and title
        // LIKE ?, with args 4 and %rain%.
        StringBuilder sql = new StringBuilder("SELECT * FROM entries WHERE 1");
        List<Object> args = new ArrayList<>();
        // Category ids above 1 show the entries of that category's feeds, 1 or below every entry
        if (categoryId > 1) {
            sql.append(" AND feed_id IN (SELECT id FROM feed WHERE category_id = ?)");
            args.add(categoryId);
        }
        if (2 == feedType) {
            sql.append(" AND is_bookmarked = 1");
        }
        if ("unread".equals(AppPrefs.getViewMode(context))) {
            sql.append(" AND is_unread = 1");
        }
        if (isSearch && !TextUtils.isEmpty(query)) {
            sql.append(" AND title LIKE ?");
            // The query text is bound as an argument, not spliced into the SQL, but any % or _ in
            // it still acts as a LIKE wildcard.
            args.add("%" + query + "%");
        }
        // Without date sorting no ORDER BY is added, so SQLite returns rows in no defined order.
        if (AppPrefs.isSortByDate(context)) {
            sql.append(" ORDER BY pub_date DESC");
        }
        entries = ((MyApplication) context.getApplicationContext()).getDatabase().database.feedDao()
                .getEntries(new SimpleSQLiteQuery(sql.toString(), args.toArray()));
    }

    public LiveData<List<EntryItem>> getEntries() {
        return entries;
    }

    public LiveData<List<WorkInfo>> getWorkInfos(String tag) {
        return workManager.getWorkInfosByTagLiveData(tag);
    }

    public void refreshCategory(int categoryId) {
        download("tag_feed_refresh_work" + categoryId, categoryId);
    }

    /** Downloads the category's feeds; the lists then filter the stored entries by the query. */
    public void search(int categoryId, String query) {
        // Search uses its own tag, so a search download and a refresh of the same category are
        // separate unique work and can run at the same time.
        download("tag_feed_search_work" + categoryId, categoryId);
    }

    /** Prunes finished work, so that it is not reported again. */
    public void onRefreshCompleted(int categoryId) {
        // pruneWork removes finished work under every tag, not only this category's.
        workManager.pruneWork();
    }

    private void download(String tag, int categoryId) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FeedDownloadWorker.class)
                .setInputData(new Data.Builder().putInt("id", categoryId).build())
                .addTag(tag)
                .build();
        // With KEEP, a new request is dropped while one with this name is still pending or
        // running, so repeated taps start one download.
        workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.KEEP, request);
    }

    /** Downloads the RSS 2.0 feeds of a category (every feed for id 1) and stores their items. */
    public static class FeedDownloadWorker extends Worker {

        public FeedDownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            AppDatabase db = ((MyApplication) getApplicationContext()).getDatabase();
            // A missing id falls back to 1, and getFeeds treats 1 as every feed.
            for (Feed feed : db.database.feedDao().getFeeds(getInputData().getInt("id", 1))) {
                try (InputStream in = new URL(feed.url).openStream()) {
                    db.database.feedDao().insertEntries(parse(in, feed.id));
                } catch (Exception e) {
                    Timber.e(e, "Feed %s skipped", feed.url);
                }
            }
            // Recorded read states are applied again here, so an entry marked earlier keeps that
            // state after the download.
            db.syncEntries();
            return Result.success();
        }

        private static List<EntryItem> parse(InputStream in, int feedId) throws Exception {
            List<EntryItem> items = new ArrayList<>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            EntryItem item = null;
            // text holds the latest text event. It is reset at each start tag so that an empty
            // element does not inherit the previous element's text.
            String text = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    text = "";
                    if ("item".equals(parser.getName())) {
                        item = new EntryItem();
                        item.feedId = feedId;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    text = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG && item != null) {
                    // Channel-level tags such as title and link end while item is null, so they
                    // never reach this switch.
                    switch (parser.getName()) {
                        case "title":
                            item.title = text;
                            break;
                        case "link":
                            item.link = text;
                            break;
                        case "guid":
                            item.id = text;
                            break;
                        case "pubDate":
                            // Locale.US keeps English day and month names parseable on any device.
                            // A date in another form throws ParseException, which drops the whole
                            // feed.
                            item.pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(text).getTime();
                            break;
                        case "item":
                            // An item without a guid takes its link as id, so the same link is
                            // recognised again by the IGNORE insert on later downloads.
                            if (item.id.isEmpty()) {
                                item.id = item.link;
                            }
                            items.add(item);
                            item = null;
                            break;
                    }
                }
            }
            return items;
        }
    }
}
