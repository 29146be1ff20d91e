package news.reader.app.data.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The recorded read state of an entry, applied again after a refresh. */
@Entity(tableName = "read_status")
public class ReadStatus {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "entry_id")
    public String entryId = "";

    @ColumnInfo(name = "is_unread")
    public int isUnread;
}
