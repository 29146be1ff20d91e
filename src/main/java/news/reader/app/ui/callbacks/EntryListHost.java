package news.reader.app.ui.callbacks;

/** The activity that hosts the entry list pages. */
public interface EntryListHost {
}
