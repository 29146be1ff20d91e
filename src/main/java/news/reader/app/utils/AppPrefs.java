/*
 * Static readers and writers over the default SharedPreferences. Every write uses apply(), which
 * updates memory at once and saves to disk later. Some keys carry a category id suffix, so each
 * category keeps its own refresh flag and list position. registerListener lets callers react to
 * any key change.
 */
package news.reader.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's settings, in the default shared preferences. */
public final class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void setSearching(Context context, boolean isSearch) {
        prefs(context).edit().putBoolean("is_search", isSearch).apply();
    }

    public static void setSearchQuery(Context context, String query) {
        prefs(context).edit().putString("search_query", query).apply();
    }

    public static void setCategoryRefreshed(Context context, int categoryId, boolean isRefreshed) {
        // For example, category 5 is stored as is_category_refreshed_5.
        prefs(context).edit().putBoolean("is_category_refreshed_" + categoryId, isRefreshed).apply();
    }

    public static void setCurrentListPosition(Context context, int categoryId, int position) {
        // There is no separator in this key, so category 5 becomes current_list_position5.
        prefs(context).edit().putInt("current_list_position" + categoryId, position).apply();
    }

    public static boolean isCompactLayout(Context context) {
        return prefs(context).getBoolean("compact_layout", false);
    }

    public static boolean isSortByDate(Context context) {
        return prefs(context).getBoolean("sort_by_date", true);
    }

    /** "unread" or "all_entries". */
    public static String getViewMode(Context context) {
        return prefs(context).getString("view_mode", "all_entries");
    }

    /** A new value each time, so the shown list jumps to the top. */
    public static void setToolbarClicked(Context context) {
        // nanoTime gives a new value on each call, so the stored value changes and change
        // listeners fire even on repeated clicks.
        prefs(context).edit().putLong("toolbar_clicked", System.nanoTime()).apply();
    }

    /** A fresh start opens unfiltered and syncs each category once. */
    public static void clearSession(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit().remove("is_search").remove("search_query");
        // Scans all keys to find the per-category flags for whatever ids exist; the search keys
        // are removed by name above.
        for (String key : prefs(context).getAll().keySet()) {
            if (key.startsWith("is_category_refreshed_")) {
                editor.remove(key);
            }
        }
        // One apply commits all the removals together.
        editor.apply();
    }
}
