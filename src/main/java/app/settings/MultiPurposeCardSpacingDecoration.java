/*
 * Gives every card in a RecyclerView a top offset equal to a dimension resource, looked up through
 * the owning fragment on each layout pass.
 */
package app.settings;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

public final class MultiPurposeCardSpacingDecoration extends RecyclerView.ItemDecoration {
    public final RecyclerViewFragment outerSpacing;

    public MultiPurposeCardSpacingDecoration(RecyclerViewFragment outerSpacing) {
        super();
        this.outerSpacing = outerSpacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View child, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, child, recyclerView, state);
        // Resolved through requireContext on every call, which throws if the fragment is no longer
        // attached while layout runs.
        int spacing = this.outerSpacing.requireContext().getResources().getDimensionPixelSize(R.dimen.multi_purpose_card_vertical_spacing);
        // Ordinary items get only a top offset, so two neighbours are one gap apart rather than
        // two; with a 16px dimension, cards sit 16px apart.
        rect.top = spacing;
        // The last card also gets spacing below it
        if (recyclerView.getAdapter() != null
                && recyclerView.getChildAdapterPosition(child) == recyclerView.getAdapter().getItemCount() - 1) {
            rect.bottom = spacing;
        }
    }
}
