package app.list.holder;

import android.view.View;

import app.layout.staggered.ItemSource;

/**
 * Holder with no views of its own. It only wraps itemView.
 */
public final class EmptyHolder extends ItemSource {
    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
