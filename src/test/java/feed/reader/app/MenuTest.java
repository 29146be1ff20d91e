/*
 * Drives the toolbar and the list through the UI. markAllAsRead opens the confirm dialog and
 * checks its title, and startWith30Rows seeds thirty rows and waits for them. Each test then reads
 * the outcome from the database, the preferences, the page rows or the list's scroll position.
 */
package feed.reader.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samstudiomovies.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Mark all as read, the menu toggles, the toolbar, opening an entry, tabs and recreation. */
public class MenuTest extends AppTest {

    private AlertDialog markAllAsRead(String title) throws Exception {
        toolbarMenu().performIdentifierAction(R.id.action_mark_all_as_read, 0);
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title names the shown category, or All items on the All tab.
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void markAllAsReadOfACategoryMarksAndRecordsOnlyIts() throws Exception {
        addEntry("World", 1, 1000, true, false);
        addEntry("Tech", 2, 2000, true, false);
        start();
        // Tab 1 is World, whose category id is 2.
        tabs().getTabAt(1).select();
        waitFor("World page", () -> page() != null && page().categoryId == 2 && page().viewModel != null);
        markAllAsRead("World").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The condition itself goes through db, so each poll queries on a separate thread.
        waitFor("World read", () -> db(() -> app.getDatabase().getReadEntryIds()).equals(asList("World")));
        // A refresh stores entries as unread; the recorded state is applied again
        db(() -> {
            // Raw SQL through the open helper sets every row unread without going through the DAO;
            // syncEntries touches Room too, so it also runs inside db.
            database().getOpenHelper().getWritableDatabase().execSQL("UPDATE entries SET is_unread = 1");
            app.getAppComponent().syncEntries();
            return null;
        });
        // Still only World: the recorded read state is kept, and Tech is not added.
        assertEquals(asList("World"), db(() -> app.getDatabase().getReadEntryIds()));
    }

    @Test
    public void markAllAsReadOfAllItemsCancelsAndAsksOnlyWhenUnread() throws Exception {
        addEntry("One", 1, 1000, true, false);
        start();
        // The negative button cancels, so nothing is recorded.
        markAllAsRead("All items").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Collections.emptyList(), db(() -> app.getDatabase().getReadEntryIds()));

        db(() -> {
            database().getOpenHelper().getWritableDatabase().execSQL("UPDATE entries SET is_unread = 0");
            return null;
        });
        // With no unread entries left, no dialog is expected, so the count of shown dialogs must
        // not grow.
        int shown = ShadowDialog.getShownDialogs().size();
        toolbarMenu().performIdentifierAction(R.id.action_mark_all_as_read, 0);
        // The real sleep lets work on other threads finish; waitFor with a true condition then
        // idles the looper once for 100 ms.
        Thread.sleep(500);
        waitFor("no new dialog", () -> true);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuTogglesReloadThePagesByUnreadSortAndLayout() throws Exception {
        addEntry("Unread", 2, 1000, true, false);
        addEntry("Read", 1, 2000, false, false);
        start();
        waitForRows(asList("Read", "Unread"));

        toolbarMenu().performIdentifierAction(R.id.action_toggle_unread, 0);
        waitForRows(asList("Unread"));
        // The item's title names the mode that a second tap switches to.
        waitFor("menu names the other mode", () -> "View all".equals(String.valueOf(toolbarMenu().findItem(R.id.action_toggle_unread).getTitle())));
        toolbarMenu().performIdentifierAction(R.id.action_toggle_unread, 0);
        waitForRows(asList("Read", "Unread"));

        toolbarMenu().performIdentifierAction(R.id.action_sort_by_date, 0);
        // Leaving date order puts Unread, the entry added first, ahead of Read.
        waitForRows(asList("Unread", "Read"));
        toolbarMenu().performIdentifierAction(R.id.action_toggle_layout, 0);
        waitFor("compact grid", () -> page() != null && page().entryList != null
                && ((GridLayoutManager) page().entryList.getLayoutManager()).getSpanCount() == 2);
    }

    private static int firstVisible(RecyclerView list) {
        return ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private RecyclerView startWith30Rows() throws Exception {
        for (int i = 0; i < 30; i++) {
            // pubDate i makes Entry 29 the newest, so newest-first order puts it at position 0 and
            // Entry 4 at position 25.
            addEntry("Entry " + i, 1, i, true, false);
        }
        start();
        waitFor("30 rows", () -> rows().size() == 30);
        return page().entryList;
    }

    @Test
    public void toolbarClickScrollsTheListToTheTop() throws Exception {
        RecyclerView list = startWith30Rows();
        list.scrollToPosition(29);
        waitFor("scrolled down", () -> firstVisible(list) > 0);

        activity.findViewById(R.id.toolbar).performClick();
        waitFor("top", () -> firstVisible(list) == 0);
    }

    @Test
    public void entryClickOpensItsLinkAndTheWayBackScrollsToIt() throws Exception {
        RecyclerView list = startWith30Rows();
        list.scrollToPosition(25);
        waitFor("row 25 shown", () -> list.findViewHolderForAdapterPosition(25) != null);
        list.findViewHolderForAdapterPosition(25).itemView.performClick();

        // Robolectric records the started activity instead of launching it; the ForResult record
        // holds the intent passed to startActivityForResult.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, opened.intent.getAction());
        assertEquals("http://example.invalid/" + rows().get(25), opened.intent.getDataString());
        assertEquals(25, prefs().getInt("current_list_position1", -1));

        list.scrollToPosition(0);
        waitFor("top", () -> firstVisible(list) == 0);
        // Delivering the result makes the activity scroll back to the stored position and reset it
        // to 0.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        waitFor("position reset", () -> prefs().getInt("current_list_position1", -1) == 0);
        // Only leaving the top is checked, not the exact position.
        waitFor("scrolled to the entry", () -> firstVisible(list) > 0);
    }

    @Test
    public void tabsPagerAndHostStayInStepAndSurviveRecreation() throws Exception {
        start();
        tabs().getTabAt(2).select();
        // Selecting a tab moves the pager, and setPage moves the selected tab, so the two stay in
        // step both ways.
        assertEquals(2, pager().viewPager.getCurrentItem());
        activity.setPage(1, false);
        assertEquals(1, tabs().getSelectedTabPosition());

        controller.recreate();
        // recreate builds a new activity instance, so the field must be refreshed; otherwise the
        // helpers would read the destroyed one.
        activity = controller.get();
        // Page 1 must come back as World: category id 2 in feedType 1.
        waitFor("page 1 restored", () -> tabs().getTabCount() == 3 && pager().viewPager.getCurrentItem() == 1
                && page() != null && page().categoryId == 2 && page().feedType == 1);
    }
}
