package app.layout.staggered;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The view holder of a BaseStaggeredAdapter's rows. */
public abstract class ItemSource extends RecyclerView.ViewHolder {
    public ItemSource(View itemView) {
        super(itemView);
    }
}
