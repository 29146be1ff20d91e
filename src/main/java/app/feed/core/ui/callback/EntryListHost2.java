package app.feed.core.ui.callback;

/** The activity that hosts the entry list pager. */
public interface EntryListHost2 {

    void setPage(int page, boolean smooth);
}
