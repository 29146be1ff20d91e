/*
 * A row of the feed table, loaded from the default_feeds resource. category_id ties each feed to a
 * categories row for filtering.
 */
package news.reader.app.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** An RSS feed and its category. */
@Entity(tableName = "feed")
public class Feed {

    @PrimaryKey
    public int id;

    @ColumnInfo(name = "category_id")
    public int categoryId;

    public String title;

    public String url;
}
