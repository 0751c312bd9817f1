/*
 * Inflates the multi-purpose card layout with the parent's context and wraps it in a
 * MultiPurposeCardHolder for a card to bind. Inside a RecyclerView, attachToRoot must be false,
 * since the list attaches its rows itself.
 */
package cards;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.seldera.apps.android.R;

import app.list.holder.MultiPurposeCardHolder;

/** Makes the holder of a card (cards.CardBase) for a parent. */
public final class CardHolderFactory {

    private CardHolderFactory() {
    }

    public static MultiPurposeCardHolder createCardHolder(ViewGroup parent, boolean attachToRoot) {
        return new MultiPurposeCardHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_multi_purpose_card, parent, attachToRoot));
    }
}
