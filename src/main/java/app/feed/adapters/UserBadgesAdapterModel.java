/*
 * Binds each row of a badges cursor, given through setCursor, into the label-and-value rows of
 * UserStatisticsAdapter.Holder. The value depends on users_badges_earned: when it is 1 the badge's
 * description is shown. Any other value shows the locked description together with the progress
 * numbers.
 */
package app.feed.adapters;

import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

/**
 * A member's badges, one row a badge of the badges query: its name, and what it was earned for, or
 * what earns it with the member's progress towards it.
 */
public final class UserBadgesAdapterModel extends RecyclerView.Adapter<UserStatisticsAdapter.Holder> {

    private final Resources resources;
    private Cursor cursor;

    public UserBadgesAdapterModel(Resources resources) {
        this.resources = resources;
    }

    public void setCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public UserStatisticsAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserStatisticsAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_statistic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserStatisticsAdapter.Holder holder, int position) {
        // text() reads from the cursor's current row, so the cursor is moved to the bound position
        // before any column is read.
        cursor.moveToPosition(position);
        holder.label.setText(text("badges_name"));
        if (cursor.getInt(cursor.getColumnIndexOrThrow("users_badges_earned")) == 1) {
            holder.value.setText(text("badges_description"));
        } else {
            // For a badge with current progress 3 and needed progress 10, user_badge_progress is
            // filled with the locked description, "3" and "10", all read from the cursor as
            // strings.
            holder.value.setText(resources.getString(R.string.user_badge_progress, text("badges_locked_description"),
                    text("users_badges_current_progress"), text("users_badges_needed_progress")));
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no such column.
     */
    private String text(String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
