/*
 * Holds a card's content in abstract getters and lays it onto a shared MultiPurposeCardHolder in
 * bindViewHolder. Subclasses supply the icon, texts, button text and click listener, while the
 * four colour getters return default colour resources that a subclass may override. Each getter is
 * read again on every bind.
 */
package cards;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.seldera.apps.android.R;

import app.list.holder.MultiPurposeCardHolder;
import sources.CardSource;

/**
 * A card of the lists, shown in a MultiPurposeCardHolder: its icon, texts, colours and button are
 * the subclass's; listener is the screen that shows it. A button text of -1 or no click listener
 * leaves the card without a button.
 */
public abstract class CardBase {

    public final CardSource listener;
    public final int kind;

    public CardBase(CardSource listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    public abstract int getIcon();

    public abstract int getTitle();

    public abstract int getDescription();

    public abstract int getButtonText();

    public abstract View.OnClickListener getClickListener();

    public int getTitleColor() {
        return R.color.multi_purpose_card_default_title_text;
    }

    public int getDescriptionColor() {
        return R.color.multi_purpose_card_default_description_text;
    }

    public int getBackgroundColor() {
        return R.color.multi_purpose_card_background;
    }

    public int getButtonTextColor() {
        return R.color.multi_purpose_card_default_button_text;
    }

    public void bindViewHolder(MultiPurposeCardHolder viewHolder, int position) {
        Context context = viewHolder.itemView.getContext();
        // The colour getters return resource ids, so each one is resolved against the item view's
        // context, which picks the colour for the current theme.
        viewHolder.card.setCardBackgroundColor(ContextCompat.getColor(context, getBackgroundColor()));
        viewHolder.image.setImageResource(getIcon());
        viewHolder.title.setText(getTitle());
        viewHolder.title.setTextColor(ContextCompat.getColor(context, getTitleColor()));
        viewHolder.description.setText(getDescription());
        viewHolder.description.setTextColor(ContextCompat.getColor(context, getDescriptionColor()));
        int buttonText = getButtonText();
        View.OnClickListener clickListener = getClickListener();
        // A button needs both a text and a listener: text -1 with a listener, or a real text with
        // a null listener, both leave the button hidden.
        if (buttonText == -1 || clickListener == null) {
            viewHolder.endButton.setVisibility(View.GONE);
        } else {
            // Shown again on purpose, since a reused holder may have hidden the button for an
            // earlier card.
            viewHolder.endButton.setVisibility(View.VISIBLE);
            viewHolder.endButton.setText(buttonText);
            viewHolder.endButton.setTextColor(ContextCompat.getColor(context, getButtonTextColor()));
            viewHolder.endButton.setOnClickListener(clickListener);
        }
    }
}
