/*
 * Thread preview holder for a deal, adding views for price, shipping costs, merchant and a divider
 * to the inherited thread image and title.
 */
package app.list.holder;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

public final class DealPreviewHolder extends ThreadPreviewHolder {

    public final TextView price;
    public final TextView shippingCosts;
    public final View divider;
    public final TextView merchant;

    public DealPreviewHolder(View itemView) {
        super(itemView);
        price = (TextView) itemView.findViewById(R.id.pepper_activity_deal_preview_price);
        shippingCosts = (TextView) itemView.findViewById(R.id.pepper_activity_deal_preview_shipping_costs);
        // Stored as a plain View with no cast, so any view type at this id is accepted.
        divider = itemView.findViewById(R.id.pepper_activity_deal_preview_divider);
        merchant = (TextView) itemView.findViewById(R.id.pepper_activity_deal_preview_merchant);
    }
}
