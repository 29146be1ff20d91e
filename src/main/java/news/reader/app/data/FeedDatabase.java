/*
 * Declares the Room schema at version 1 with four tables: entries, feed, categories and
 * read_status. Room generates both DAO getters. Because exportSchema is false, no schema file is
 * written.
 */
package news.reader.app.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.feed.core.common.model.FeedCategory;
import news.reader.app.data.dao.FeedDao;
import news.reader.app.data.dao.UnreadCountDao;
import news.reader.app.data.model.EntryItem;
import news.reader.app.data.model.Feed;
import news.reader.app.data.model.ReadStatus;

@Database(entities = {EntryItem.class, Feed.class, FeedCategory.class, ReadStatus.class}, version = 1, exportSchema = false)
public abstract class FeedDatabase extends RoomDatabase {

    public abstract FeedDao feedDao();

    public abstract UnreadCountDao unreadCountDao();
}
