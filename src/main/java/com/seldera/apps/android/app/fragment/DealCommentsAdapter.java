/*
 * The loader callbacks swap two cursors into this adapter. Each swap or highlight change redraws
 * every row. Row 0 is the deal's title and row n is comment cursor row n-1. Nothing shows until
 * the deal cursor has a row, even when comments are there.
 */
package com.seldera.apps.android.app.fragment;

import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The rows of DealCommentsFragment: the deal's title (from its deal cursor), then each comment
 * with its author (comments cursor: _id, username, text); one comment may be highlighted.
 */
public final class DealCommentsAdapter extends RecyclerView.Adapter<DealCommentsAdapter.Row> {
    private Cursor dealCursor;
    private Cursor commentsCursor;
    /**
     * With -1 no row is highlighted, since positions start at 0.
     */
    private int highlightedPosition = -1;

    static final class Row extends RecyclerView.ViewHolder {
        Row(TextView view) {
            super(view);
        }
    }

    public void swapDealCursor(Cursor cursor) {
        dealCursor = cursor;
        notifyDataSetChanged();
    }

    public void swapCommentsCursor(Cursor cursor) {
        commentsCursor = cursor;
        notifyDataSetChanged();
    }

    public void setHighlightedPosition(int position) {
        highlightedPosition = position;
        notifyDataSetChanged();
    }

    /** The row of the comment with this id, or -1. */
    int getPositionForComment(long commentId) {
        if (commentsCursor != null) {
            // Walks the cursor from its first row until moveToPosition fails past the end. This
            // moves the cursor, but onBindViewHolder positions it again before each read.
            for (int i = 0; commentsCursor.moveToPosition(i); i++) {
                if (commentsCursor.getLong(0) == commentId) {
                    // Adds 1 for the title row, so the comment at cursor row 2 is list row 3.
                    return i + 1;
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Without a deal row the count is zero, so onBindViewHolder never reads an empty or
        // missing deal cursor.
        if (dealCursor == null || dealCursor.getCount() == 0) {
            return 0;
        }
        // For example, a deal row with 4 comments gives 5 rows, and a null comments cursor gives
        // just the title.
        return 1 + (commentsCursor == null ? 0 : commentsCursor.getCount());
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row((TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        final TextView text = (TextView) row.itemView;
        if (position == 0) {
            dealCursor.moveToFirst();
            text.setText(dealCursor.getString(0));
        } else {
            commentsCursor.moveToPosition(position - 1);
            // Columns 1 and 2 are the username and text, in the order of the comments query's
            // projection.
            text.setText(commentsCursor.getString(1) + ": " + commentsCursor.getString(2));
        }
        // The background is set on every bind, so a recycled row does not keep an earlier
        // highlight.
        text.setBackgroundColor(position == highlightedPosition ? Color.argb(48, 255, 160, 0) : Color.TRANSPARENT);
    }
}
