package feed.reader.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samstudiomovies.R;

import java.util.Arrays;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    /** The README's start command runs this test: it prints what the screen shows. */
    @Test
    public void startShowsTabsOfTheShippedCategoriesAndThePageRows() throws Exception {
        addEntry("Older world news", 1, 1000, true, false);
        addEntry("Newer tech news", 2, 2000, true, false);
        start();

        assertEquals(3, tabs().getTabCount());
        assertEquals(View.VISIBLE, tabs().getVisibility());
        waitForRows(Arrays.asList("Newer tech news", "Older world news"));

        RecyclerView list = page().entryList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        StringBuilder tabTitles = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs().getTabCount(); i++) {
            tabTitles.append(" [").append(tabs().getTabAt(i).getText()).append(']');
        }
        System.out.println(tabTitles);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("Row " + i + ": " + ((TextView) row.findViewById(R.id.entry_title)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.entry_date)).getText());
        }
        assertEquals("All World Technology", tabs().getTabAt(0).getText() + " " + tabs().getTabAt(1).getText()
                + " " + tabs().getTabAt(2).getText());
        assertEquals("Newer tech news", ((TextView) list.getChildAt(0).findViewById(R.id.entry_title)).getText().toString());
    }
}
