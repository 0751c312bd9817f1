package app.ui.threads;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.seldera.apps.android.R;

import app.list.holder.KeywordTagHolder;
import app.settings.KeywordAlertsFragment;
import app.ui.delegates.ActionClickListener;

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

    /** A tap on a row subscribes the member to its keyword (ActionClickListener's kind 17). */
    public KeywordTagHolder createHolder(ViewGroup parent) {
        KeywordTagHolder holder = new KeywordTagHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_keywords_keyword_tag, parent, false));
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(new ActionClickListener(this, 17));
        return holder;
    }

    /** Binds the cursor's row at position. */
    public void bindViewHolder(KeywordTagHolder holder, Cursor cursor, int position) {
        cursor.moveToPosition(position);
        holder.tagValue = cursor.getString(cursor.getColumnIndex("keywords_hash"));
        holder.tagLabel = cursor.getString(cursor.getColumnIndex("keywords_label"));
        holder.subscriptionType = cursor.getString(cursor.getColumnIndex("keywords_subscription_type"));
        holder.temperature = cursor.getInt(cursor.getColumnIndex("keywords_temperature"));
        holder.instantEmail = cursor.getInt(cursor.getColumnIndex("keywords_instant_email")) == 1;
        holder.tagText.setText(holder.tagLabel);
    }
}
