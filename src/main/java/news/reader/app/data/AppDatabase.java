/*
 * Wraps the Room FeedDatabase stored in feeds.db and exposes its DAO calls. When Room first
 * creates the file, the callback fills the categories and feed tables from a raw tab-separated
 * resource. Read state is kept in two places: syncReadStatus() records it in read_status, and
 * syncEntries() copies those records onto the entries table. This lets FeedDownloadWorker apply it
 * again after each download.
 */
package news.reader.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.samstudiomovies.R;

import app.feed.core.common.model.FeedCategory;
import news.reader.app.data.model.ReadStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** The app's data: the Room database, filled with the shipped categories and feeds when created. */
public class AppDatabase {

    public final FeedDatabase database;

    public AppDatabase(final Context context) {
        // build() does not open the file. onCreate runs at the first access that creates the file,
        // so the defaults load once per fresh database.
        database = Room.databaseBuilder(context, FeedDatabase.class, "feeds.db")
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        loadDefaultFeeds(context, db);
                    }
                }).build();
    }

    /** res/raw/default_feeds: tab-separated "category id title" and "feed id category_id title url" lines. */
    private static void loadDefaultFeeds(Context context, SupportSQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.default_feeds), "UTF-8"))) {
            // A line whose first field is neither category nor feed is skipped. A known kind with
            // too few fields throws ArrayIndexOutOfBoundsException, and a non-numeric id throws
            // NumberFormatException.
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.split("\t");
                ContentValues values = new ContentValues();
                if ("category".equals(fields[0])) {
                    values.put("categoryId", Integer.parseInt(fields[1]));
                    values.put("title", fields[2]);
                    // With CONFLICT_REPLACE a repeated id overwrites the earlier row, so the last
                    // line for an id wins.
                    db.insert("categories", SQLiteDatabase.CONFLICT_REPLACE, values);
                } else if ("feed".equals(fields[0])) {
                    values.put("id", Integer.parseInt(fields[1]));
                    values.put("category_id", Integer.parseInt(fields[2]));
                    values.put("title", fields[3]);
                    values.put("url", fields[4]);
                    db.insert("feed", SQLiteDatabase.CONFLICT_REPLACE, values);
                }
            }
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so database creation fails instead of leaving
            // the tables empty.
            throw new IllegalStateException(e);
        }
    }

    /** Runs an update in a transaction, so that the open lists see it. */
    public void execute(final SupportSQLiteQuery query) {
        // The statement is compiled inside runInTransaction, then bindTo fills its placeholders in
        // the query's order before the update runs.
        database.runInTransaction(() -> {
            SupportSQLiteStatement statement = database.compileStatement(query.getSql());
            query.bindTo(statement);
            statement.executeUpdateDelete();
        });
    }

    public List<String> getReadEntryIds() {
        return database.feedDao().getReadEntryIds();
    }

    /** Records the read state of these entries; syncEntries() applies it again. */
    public void syncReadStatus(int isUnread, List<String> entryIds) {
        // Builds one row per id, all with the same isUnread value. An empty list inserts nothing.
        List<ReadStatus> states = new ArrayList<>();
        for (String entryId : entryIds) {
            ReadStatus state = new ReadStatus();
            state.entryId = entryId;
            state.isUnread = isUnread;
            states.add(state);
        }
        database.feedDao().insertReadStatus(states);
    }

    public List<FeedCategory> getFeedCategories() {
        return database.feedDao().getCategories();
    }

    /** Applies the recorded read states to the entries. */
    public void syncEntries() {
        database.feedDao().applyReadStatus();
    }
}
