package app.list.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Root of the list holders that the cursor adapters create and bind.
 */
public abstract class BaseViewHolder extends app.layout.staggered.ItemSource {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
