/*
 * Wraps a root view for RecyclerView with no extra state.
 */
package app.view;

import android.view.View;

public final class CardViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public CardViewHolder(View rootView) {
        super(rootView);
    }
}
