package news.reader.app.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.samstudiomovies.R;

/** Display helpers of the entry lists. */
public final class AdUtils {

    /** The swipe refresh spinner's colour, or its background's. */
    public static int getColorRes(Context context, boolean isForeground) {
        return isForeground ? R.color.colorAccent : R.color.spinnerBackground;
    }

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Tints the item's icon in the accent colour. */
    public static void styleMenuItem(Context context, MenuItem item) {
        Drawable icon = DrawableCompat.wrap(item.getIcon().mutate());
        DrawableCompat.setTint(icon, ContextCompat.getColor(context, R.color.colorAccent));
        item.setIcon(icon);
    }
}
