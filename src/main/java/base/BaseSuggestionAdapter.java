package base;

import android.database.Cursor;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose last rows are those of a cursor (itemCursor), below rows of the subclass's own.
 * The cursor's rows are made by onCreateTopHolder and bound by onBindBaseViewHolder, at their
 * position in the cursor. Each kind of row takes a type from stableIds, and its rows' ids are
 * that type with a value of the row's.
 */
public abstract class BaseSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Gives each kind of row its type and makes the rows' stable ids. */
    public static final class StableIds {
        private int lastType;

        public int next() {
            return ++lastType;
        }

        public long toStableId(int type, long value) {
            return ((long) type << 32) | (value & 0xffffffffL);
        }
    }

    public final StableIds stableIds = new StableIds();
    public final int itemCursorTypeId = stableIds.next();

    public Cursor itemCursor;

    public BaseSuggestionAdapter() {
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder((RecyclerView) parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        return onCreateTopHolder(parent);
    }

    /** The holder of a row of the cursor. */
    public abstract RecyclerView.ViewHolder onCreateTopHolder(RecyclerView parent);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindBaseViewHolder(holder, position);
    }

    /** Binds the cursor's row at position. */
    public abstract void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getBaseItemCount() {
        return itemCursor != null ? itemCursor.getCount() : 0;
    }

    /** Only the cursor's rows, unless a subclass adds its own. */
    @Override
    public int getItemCount() {
        return getBaseItemCount();
    }

    /** The cursor of the last rows; gives the one it replaces. */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor oldCursor = itemCursor;
        itemCursor = newCursor;
        refreshItems();
        return oldCursor;
    }

    /** The rows changed. */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return stableIds.toStableId(itemCursorTypeId, position);
    }
}
