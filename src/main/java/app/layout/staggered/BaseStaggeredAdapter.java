package app.layout.staggered;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A recycler view adapter whose rows are made for the recycler view itself. */
public abstract class BaseStaggeredAdapter extends RecyclerView.Adapter<ItemSource> {

    public abstract ItemSource onCreateViewHolder(RecyclerView recyclerView, int viewType);

    @NonNull
    @Override
    public final ItemSource onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder((RecyclerView) parent, viewType);
    }
}
