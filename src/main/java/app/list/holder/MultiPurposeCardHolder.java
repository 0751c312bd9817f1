/*
 * Holds a generic card's views (image, title, description and end button), which card
 * implementations such as the tutorial card fill when binding.
 */
package app.list.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class MultiPurposeCardHolder extends RecyclerView.ViewHolder {

    public final CardView card;
    public final ImageView image;
    public final TextView title;
    public final TextView description;
    public final Button endButton;

    public MultiPurposeCardHolder(View itemView) {
        super(itemView);
        card = (CardView) itemView.findViewById(R.id.multi_purpose_card);
        // These lookups search only inside the card, so the layout must contain the card and place
        // these ids within it, or a NullPointerException follows.
        image = (ImageView) card.findViewById(R.id.multi_purpose_card_image);
        title = (TextView) card.findViewById(R.id.multi_purpose_card_title);
        description = (TextView) card.findViewById(R.id.multi_purpose_card_description);
        Button button = (Button) card.findViewById(R.id.multi_purpose_card_start_button);
        endButton = (Button) card.findViewById(R.id.multi_purpose_card_end_button);
    }
}
