/*
 * Counts unread entries overall or for one category. The category count matches feed.category_id
 * exactly, so category 1 is not widened to every entry.
 */
package news.reader.app.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface UnreadCountDao {

    @Query("SELECT COUNT(*) FROM entries WHERE is_unread = 1"
            + " AND feed_id IN (SELECT id FROM feed WHERE category_id = :categoryId)")
    int getCategoryUnreadCount(int categoryId);

    @Query("SELECT COUNT(*) FROM entries WHERE is_unread = 1")
    int getUnreadCount();
}
