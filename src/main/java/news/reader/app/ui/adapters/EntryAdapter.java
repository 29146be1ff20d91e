/*
 * Shows EntryItem rows from an AsyncListDiffer, which diffs each new list off the main thread and
 * reports only the changed rows to this adapter. The page supplies entries, its arguments and
 * activity launching through AdapterCallback. A row click saves the entry's list index under the
 * page's "id" argument and opens the entry's link with ACTION_VIEW for a result.
 */
package news.reader.app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.samstudiomovies.R;

import news.reader.app.data.model.EntryItem;
import news.reader.app.utils.AppPrefs;

import java.util.Objects;

/** The rows of an entry list: title and date; a click opens the entry's link. */
public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.ViewHolder> {

    /** The page: getArguments() and startActivityForResult() are the fragment's own. */
    public interface AdapterCallback {

        EntryItem getEntry(int position);

        Bundle getArguments();

        void startActivityForResult(Intent intent, int requestCode);
    }

    /**
     * Rows match by id. A row is rebound only when its read state, date or title changed, so a
     * change to the link alone does not redraw it.
     */
    public final AsyncListDiffer<EntryItem> listDiffer = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<EntryItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull EntryItem oldItem, @NonNull EntryItem newItem) {
            return oldItem.id.equals(newItem.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull EntryItem oldItem, @NonNull EntryItem newItem) {
            return oldItem.isUnread == newItem.isUnread && oldItem.pubDate == newItem.pubDate
                    && Objects.equals(oldItem.title, newItem.title);
        }
    });

    private final Context context;
    private final int layout;
    private final AdapterCallback callback;

    public EntryAdapter(Context context, int layout, AdapterCallback callback) {
        this.context = context;
        this.layout = layout;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
        // The listener is set once per holder and reads the position at click time, because the
        // holder is rebound to other rows as the list scrolls.
        holder.itemView.setOnClickListener(view -> {
            // The entry comes from the callback, but the saved index is looked up in the differ's
            // list with equals. EntryItem leaves equals as identity, so a different instance saves
            // -1.
            EntryItem entry = callback.getEntry(holder.getAdapterPosition());
            if (entry != null) {
                // Saved in entry terms for the way back
                AppPrefs.setCurrentListPosition(context, callback.getArguments().getInt("id"),
                        listDiffer.getCurrentList().indexOf(entry));
                // The page receives 101 as the request code when the viewer returns.
                callback.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.link)), 101);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EntryItem entry = listDiffer.getCurrentList().get(position);
        holder.title.setText(entry.title);
        // pubDate is epoch milliseconds, so an entry whose feed gave no pubDate keeps 0 and shows
        // a span far in the past.
        holder.date.setText(DateUtils.getRelativeTimeSpanString(entry.pubDate));
    }

    @Override
    public int getItemCount() {
        return listDiffer.getCurrentList().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.entry_title);
            date = itemView.findViewById(R.id.entry_date);
        }
    }
}
