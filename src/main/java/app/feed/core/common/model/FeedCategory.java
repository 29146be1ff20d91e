package app.feed.core.common.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A category of feeds; category 1 holds every entry. */
@Entity(tableName = "categories")
public class FeedCategory {

    @PrimaryKey
    public int categoryId;

    public String title;
}
