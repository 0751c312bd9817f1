package app.feed.adapters;

import android.view.View;

import app.list.holder.TextHolder;

/** The inbox screen behind a ConversationListAdapter: its footer row asks it to load again. */
public interface ConversationListView {
    void onItemRefresh(View itemView, TextHolder item);
}
