package app.feed.adapters;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the adapters whose rows are those of a cursor from the local cache, with the state of the
 * list's footer (0 loading the next page, 1 failed, 2 all loaded).
 */
public abstract class FeedPresenter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Cursor itemCursor;
    public int footerState;

    /** Lists the new cursor's rows; the old cursor is handed back, or null when there was none. */
    public Cursor swapCursor(Cursor cursor) {
        Cursor old = itemCursor;
        itemCursor = cursor;
        notifyDataSetChanged();
        return old;
    }

    public void setCursor(Cursor cursor) {
        swapCursor(cursor);
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

    @Override
    public int getItemCount() {
        return itemCursor == null ? 0 : itemCursor.getCount();
    }
}
