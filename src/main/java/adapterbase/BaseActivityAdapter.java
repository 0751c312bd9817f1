package adapterbase;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

import app.activities.Listener;
import app.footer.FooterInfo;
import app.layout.staggered.ItemSource;
import app.list.holder.TextHolder;
import app.ui.threads.ActivityFooter;

/**
 * The rows of the activity feed from the cursor of the local query, then a footer: while the
 * next page loads (footer state 0), when it failed (1, a tap tries again) or when it came (2). The
 * footer asks its host for the next page once for each page that came (onItemBound) when it
 * shows. The subclass picks each row's view type and makes and binds its holder.
 */
public abstract class BaseActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FooterInfo {

    private static final int VIEW_TYPE_DEFAULT = 0;

    public final Listener host;
    public Cursor cursor;
    public final ActivityFooter footer;
    private int footerState = 2;
    private int countAtLastRequest = -1;

    protected BaseActivityAdapter(Listener host) {
        this.host = host;
        this.footer = createFooter(this);
    }

    public ItemSource createViewHolder(RecyclerView recyclerView, int viewType) {
        return createDefaultViewHolder(recyclerView);
    }

    public abstract ItemSource createDefaultViewHolder(RecyclerView recyclerView);

    public void bindViewHolder(ItemSource holder, int position) {
        bindDefaultViewHolder(holder, position);
    }

    public abstract void bindDefaultViewHolder(ItemSource holder, int position);

    public abstract ActivityFooter createFooter(FooterInfo footerInfo);

    public int resolveItemViewType(int position) {
        return VIEW_TYPE_DEFAULT;
    }

    public void changeCursor(Cursor newCursor) {
        cursor = newCursor;
        footer.hasItems = newCursor != null && newCursor.getCount() > 0;
        notifyDataSetChanged();
    }

    public int cursorCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /** The column's value in the row at position; null where there is no such row. */
    public Long getLongAt(int position, String column) {
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /** The column's value in the last row; 0 without rows. */
    public long getLastLong(String column) {
        return cursor != null && cursor.moveToLast() ? cursor.getLong(cursor.getColumnIndexOrThrow(column)) : 0L;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursorCount() == 0 ? 0 : cursorCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == cursorCount() ? R.id.view_type_footer : resolveItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == R.id.view_type_footer) {
            return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_conversation_footer, parent, false));
        }
        return viewType == VIEW_TYPE_DEFAULT ? createDefaultViewHolder((RecyclerView) parent) : createViewHolder((RecyclerView) parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextHolder) {
            TextHolder footerHolder = (TextHolder) holder;
            footerHolder.text.setText(footerState == 0 ? R.string.loading : footerState == 1 ? R.string.refresh : footer.textId);
            footerHolder.itemView.setOnClickListener(footerState == 1 ? v -> host.onItemBound(v, footerHolder) : null);
            if (footerState == 2 && countAtLastRequest != cursorCount()) {
                countAtLastRequest = cursorCount();
                // After the layout that binds it: the host's request changes the footer's state.
                footerHolder.itemView.post(() -> host.onItemBound(footerHolder.itemView, footerHolder));
            }
        } else if (getItemViewType(position) == VIEW_TYPE_DEFAULT) {
            bindDefaultViewHolder((ItemSource) holder, position);
        } else {
            bindViewHolder((ItemSource) holder, position);
        }
    }
}
