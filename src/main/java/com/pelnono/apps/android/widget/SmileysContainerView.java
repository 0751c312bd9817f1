/*
 * A FrameLayout that hosts a grid of smileys. After inflation it finds the list and the empty
 * view, then waits for the first pre-draw pass with a non-zero width to choose the grid's column
 * count. It holds the smiley manager, the adapter and the selection listener. setSmileyManager
 * passes a new manager into the adapter when one is already set.
 */
package com.pelnono.apps.android.widget;

import app.feed.adapters.SmileysPicker;
import app.feed.adapters.SmileyAdapter;

import smileydata.SmileyManager;

import smileyselection.SmileySelectionListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

public class SmileysContainerView extends FrameLayout implements ViewTreeObserver.OnPreDrawListener, SmileysPicker {

    public RecyclerView smileysList;
    public TextView emptyView;
    public SmileyManager smileyManager;
    public SmileyAdapter adapter;
    public SmileySelectionListener onSmileySelectedListener;

    public SmileysContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain views with these ids; if smileysList is missing, the
        // next call throws.
        smileysList = findViewById(R.id.smileys_list);
        emptyView = findViewById(R.id.smileys_empty);

        // Wait for the layout pass so we know how much space there is.
        smileysList.getViewTreeObserver().addOnPreDrawListener(this);

        // Declaring a fixed size tells RecyclerView that adapter changes do not alter the list's
        // own size, so it can skip relayout of itself.
        smileysList.setHasFixedSize(true);
    }

    @Override
    public final boolean onPreDraw() {
        int width = smileysList.getWidth();
        // Before layout the width is 0, so the listener stays registered and this check repeats on
        // each pre-draw until a width exists. The listener is then removed, so the column count is
        // computed only once.
        if (width > 0) {
            smileysList.getViewTreeObserver().removeOnPreDrawListener(this);

            // The column count is (width minus twice the padding) divided by the item width, using
            // integer division. For example, a width of 1080 with padding 16 and item width 96
            // gives 1048 / 96 = 10 columns. GridLayoutManager needs a result of at least 1.
            smileysList.setLayoutManager(
                new GridLayoutManager(
                        getContext(),
                        (width - (getResources().getDimensionPixelSize(R.dimen.smileys_list_padding) * 2)) / getResources().getDimensionPixelSize(R.dimen.smileys_item_width)
                )
            );
        }
        // Returning true lets the current frame draw whether or not the layout manager has been
        // set yet.
        return true;
    }

    public void setOnSmileySelectedListener(SmileySelectionListener onSmileySelectedListener) {
        this.onSmileySelectedListener = onSmileySelectedListener;
    }

    public void setSmileyManager(SmileyManager smileyManager) {
        this.smileyManager = smileyManager;

        // if for some reason we receive the smiley manager later
        if (adapter != null) {
            // The provider and the names list are both replaced before notifyDataSetChanged, so
            // the adapter redraws using data from the new manager.
            adapter.smileyProvider = smileyManager;
            adapter.smileyNames = smileyManager.getSmileyNames();
            adapter.notifyDataSetChanged();
        }
    }
}
