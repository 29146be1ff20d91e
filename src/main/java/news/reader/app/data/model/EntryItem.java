/*
 * A Room row of the entries table, keyed by a string id that the parser takes from guid or link.
 */
package news.reader.app.data.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One item of a feed. */
@Entity(tableName = "entries")
public class EntryItem {

    @PrimaryKey
    @NonNull
    public String id = "";

    @ColumnInfo(name = "feed_id")
    public int feedId;

    public String title;

    public String link;

    @ColumnInfo(name = "pub_date")
    public long pubDate;

    @ColumnInfo(name = "is_unread")
    public int isUnread = 1;

    @ColumnInfo(name = "is_bookmarked")
    public int isBookmarked;
}
