/*
 * Reacts to taps on the three filter tabs for all deals, deals and vouchers. It stores the chosen
 * type in the fragment's dealType and recolours the three labels' text and icons to show which tab
 * is active. Each instance is bound to one action when built. The two constructors take
 * selectedColor and vouchersLabel in opposite order, and the second always produces action 2.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

import app.view.ViewUtils;

public final class FilterTabClickListener implements View.OnClickListener {

    /**
     * 0 sets dealType 0 and 1 sets 1; every other value, including 2, sets 2.
     */
    public final int                  action;
    public final SearchFiltersFragment fragment;
    public final TextView             allDealsLabel;
    public final TextView             dealsLabel;
    public final TextView             vouchersLabel;
    /**
     * These two text colours are applied to the labels, with the assignment per label differing in
     * each branch below.
     */
    public final int                  unselectedColor;
    public final int                  selectedColor;
    public final Context              context;
    /**
     * Tint for the icons of the tabs that were not tapped.
     */
    public final int                  iconColor;

    /**
     * Takes the action from the caller; passing 2 or any value other than 0 and 1 acts like the
     * second constructor.
     */
    public FilterTabClickListener(SearchFiltersFragment fragment, TextView allDealsLabel, int unselectedColor, TextView dealsLabel, int selectedColor, TextView vouchersLabel, Context context, int iconColor, int action) {
        this.action = action;
        this.fragment = fragment;

        this.allDealsLabel = allDealsLabel;
        this.unselectedColor = unselectedColor;
        this.dealsLabel = dealsLabel;
        this.selectedColor = selectedColor;
        this.vouchersLabel = vouchersLabel;
        this.context = context;
        this.iconColor = iconColor;
    }

    /**
     * Fixed to action 2, the vouchers tab; its parameter order puts vouchersLabel before
     * selectedColor.
     */
    public FilterTabClickListener(SearchFiltersFragment fragment, TextView allDealsLabel, int unselectedColor, TextView dealsLabel, TextView vouchersLabel, int selectedColor, Context context, int iconColor) {
        this.action = 2;
        this.fragment = fragment;

        this.allDealsLabel = allDealsLabel;
        this.unselectedColor = unselectedColor;
        this.dealsLabel = dealsLabel;
        this.vouchersLabel = vouchersLabel;
        this.selectedColor = selectedColor;
        this.context = context;
        this.iconColor = iconColor;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // FilterApplyClickListener later reads dealType and puts it into its result.
                fragment.dealType = 0L;
                allDealsLabel.setTextColor(unselectedColor);
                dealsLabel.setTextColor(selectedColor);
                vouchersLabel.setTextColor(selectedColor);

                // change drawables color
                ViewUtils.setTintedDrawable(context, allDealsLabel, 0, R.drawable.ic_all_deals_24dp, R.color.search_filters_item_selected, false);
                // The tapped tab's icon is tinted with search_filters_item_selected and the others
                // with iconColor. The boolean argument is false only for the all-deals label.
                ViewUtils.setTintedDrawable(context, dealsLabel, 0, R.drawable.ic_deal_gray_24dp, iconColor, true);
                ViewUtils.setTintedDrawable(context, vouchersLabel, 0, R.drawable.ic_voucher_gray_24dp, iconColor, true);
                return;
            case 1:
                // Deals tab: only the deals text takes selectedColor, and the other two take
                // unselectedColor.
                fragment.dealType = 1L;
                allDealsLabel.setTextColor(unselectedColor);
                dealsLabel.setTextColor(selectedColor);
                vouchersLabel.setTextColor(unselectedColor);

                // change drawables color
                ViewUtils.setTintedDrawable(context, allDealsLabel, 0, R.drawable.ic_all_deals_24dp, iconColor, false);
                ViewUtils.setTintedDrawable(context, dealsLabel, 0, R.drawable.ic_deal_gray_24dp, R.color.search_filters_item_selected, true);
                ViewUtils.setTintedDrawable(context, vouchersLabel, 0, R.drawable.ic_voucher_gray_24dp, iconColor, true);
                return;
            default:
                // Vouchers tab, also reached for any action other than 0 and 1.
                fragment.dealType = 2L;
                allDealsLabel.setTextColor(unselectedColor);
                dealsLabel.setTextColor(unselectedColor);
                // Only the vouchers text takes selectedColor here.
                vouchersLabel.setTextColor(selectedColor);

                // change drawables color
                ViewUtils.setTintedDrawable(context, allDealsLabel, 0, R.drawable.ic_all_deals_24dp, iconColor, false);
                ViewUtils.setTintedDrawable(context, dealsLabel, 0, R.drawable.ic_deal_gray_24dp, iconColor, true);
                ViewUtils.setTintedDrawable(context, vouchersLabel, 0, R.drawable.ic_voucher_gray_24dp, R.color.search_filters_item_selected, true);
                return;
        }
    }
}
