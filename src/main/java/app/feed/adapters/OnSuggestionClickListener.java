package app.feed.adapters;

import android.view.View;

import app.list.holder.TextHolder;

/** Told of a tap on a suggested member. */
public interface OnSuggestionClickListener {
    void onSuggestionClicked(View target, TextHolder holder);
}
