package app.feed.adapters;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

/**
 * A member's statistics: one row a column of the statistics query's single row, its label (the
 * array user_statistics_labels, in the query's column order) and its value.
 */
public final class UserStatisticsAdapter extends RecyclerView.Adapter<UserStatisticsAdapter.Holder> {

    private Cursor cursor;

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null || !cursor.moveToFirst() ? 0 : cursor.getColumnCount();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_statistic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        cursor.moveToFirst();
        holder.label.setText(holder.itemView.getResources().getStringArray(R.array.user_statistics_labels)[position]);
        holder.value.setText(cursor.getString(position));
    }

    /** A row of a label and a value (row_user_statistic), as the badges list's rows too. */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView label;
        final TextView value;

        Holder(View view) {
            super(view);
            label = view.findViewById(R.id.user_statistic_label);
            value = view.findViewById(R.id.user_statistic_value);
        }
    }
}
