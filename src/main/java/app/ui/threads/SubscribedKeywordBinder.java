package app.ui.threads;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.seldera.apps.android.R;

import java.util.ArrayList;

import app.list.holder.SubscribedKeywordHolder;
import app.settings.KeywordAlertsFragment;
import app.ui.delegates.ActionClickListener;

/**
 * The member's keyword alerts in the keyword alerts list (rows of UserTable.SUBSCRIBED_KEYWORDS):
 * a tap opens the alert's form, whose answer comes back to the list. iconIds and icons hold the
 * icons of the row being bound.
 */
public final class SubscribedKeywordBinder {

    public final KeywordAlertsFragment fragment;
    public final ArrayList<Integer> iconIds = new ArrayList<>();
    public final ArrayList<Drawable> icons = new ArrayList<>();

    public SubscribedKeywordBinder(KeywordAlertsFragment fragment) {
        this.fragment = fragment;
    }

    public SubscribedKeywordHolder createHolder(ViewGroup parent) {
        SubscribedKeywordHolder holder = new SubscribedKeywordHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_keywords_subscribed_keyword, parent, false));
        // A tap opens the alert's form (ActionClickListener's kind 25).
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(new ActionClickListener(this, 25));
        return holder;
    }

    /** Binds the cursor's row at position, and leaves the cursor on it. */
    public void bindViewHolder(SubscribedKeywordHolder holder, Cursor cursor, int position) {
        cursor.moveToPosition(position);
        holder.keywordHash = cursor.getString(cursor.getColumnIndex("subscribed_keywords_hash"));
        holder.keyword = cursor.getString(cursor.getColumnIndex("subscribed_keywords_label"));
        holder.temperature = cursor.getInt(cursor.getColumnIndex("subscribed_keywords_temperature"));
        holder.instantEmail = cursor.getInt(cursor.getColumnIndex("subscribed_keywords_instant_email")) == 1;
        holder.keywordText.setText(holder.keyword);
    }
}
