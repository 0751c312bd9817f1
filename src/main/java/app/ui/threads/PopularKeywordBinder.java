package app.ui.threads;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.seldera.apps.android.R;

import app.list.holder.KeywordTagHolder;
import app.settings.KeywordAlertsFragment;

/**
 * The keywords that the keyword alerts list suggests (rows of ContentUris.KEYWORD_LISTS: the
 * popular and the groups' keywords); trailingDrawable ends a row that is not being subscribed.
 */
public final class PopularKeywordBinder {

    public final KeywordAlertsFragment fragment;
    public Drawable trailingDrawable;

    public PopularKeywordBinder(Context context, KeywordAlertsFragment fragment) {
        this.fragment = fragment;
    }

    public KeywordTagHolder createHolder(ViewGroup parent) {
        return new KeywordTagHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_keywords_keyword_tag, parent, false));
    }

    /** Binds the cursor's row at position. */
    public void bindViewHolder(KeywordTagHolder holder, Cursor cursor, int position) {
        cursor.moveToPosition(position);
        holder.tagValue = cursor.getString(cursor.getColumnIndex("keywords_hash"));
        holder.tagLabel = cursor.getString(cursor.getColumnIndex("keywords_label"));
        holder.tagText.setText(holder.tagLabel);
    }
}
