/*
 * Holds the Room queries over the four tables. Entry lists come from getEntries with SQL built by
 * the caller; observedEntities makes its LiveData run the query again whenever entries or feed
 * change. The two inserts differ on conflict: entries ignore an id they already have, while read
 * status replaces it.
 */
package news.reader.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.feed.core.common.model.FeedCategory;
import news.reader.app.data.model.EntryItem;
import news.reader.app.data.model.Feed;
import news.reader.app.data.model.ReadStatus;

import java.util.List;

@Dao
public interface FeedDao {

    @Query("SELECT * FROM categories WHERE categoryId = :categoryId")
    FeedCategory getCategory(int categoryId);

    @Query("SELECT * FROM categories ORDER BY categoryId")
    List<FeedCategory> getCategories();

    /** Category 1 or below: every feed. */
    @Query("SELECT * FROM feed WHERE :categoryId <= 1 OR category_id = :categoryId")
    List<Feed> getFeeds(int categoryId);

    @RawQuery(observedEntities = {EntryItem.class, Feed.class})
    LiveData<List<EntryItem>> getEntries(SupportSQLiteQuery query);

    /** Known entries keep their read and bookmark state. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertEntries(List<EntryItem> entries);

    @Query("SELECT id FROM entries WHERE is_unread = 0")
    List<String> getReadEntryIds();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertReadStatus(List<ReadStatus> readStatus);

    /**
     * The correlated subquery takes each entry's recorded state. The WHERE limits the update to
     * entries that have a record, so the others keep their is_unread instead of getting NULL.
     */
    @Query("UPDATE entries SET is_unread = (SELECT is_unread FROM read_status WHERE entry_id = entries.id)"
            + " WHERE id IN (SELECT entry_id FROM read_status)")
    void applyReadStatus();
}
