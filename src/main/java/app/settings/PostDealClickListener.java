/*
 * One click listener class serves several controls of the deal posting screen, and the action
 * index given at construction decides what a click does. Depending on that index it opens the
 * location or country picker for a result, turns date edit mode on or off and then persists the
 * dates, or clears the start or expiration date and resets its label, hint colour and delete
 * button. It works only through the fragment's fields and methods.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.app.activity.CountrySelectionActivity;
import com.pelnono.apps.android.app.activity.LocationSelectionActivity;

public final class PostDealClickListener implements View.OnClickListener {
    /**
     * 0 opens the location picker, 1 turns edit mode on, 2 clears the start date, 3 clears the
     * expiration date, 4 opens the country picker; any other value turns edit mode off.
     */
    public final int action;
    public final PostDealThreadFragment fragment;

    public PostDealClickListener(PostDealThreadFragment postDealThreadFragment, int i) {
        this.action = i;
        this.fragment = postDealThreadFragment;
    }

    @Override
    public final void onClick(View view) {
        PostDealThreadFragment fragment = this.fragment;
        switch (this.action) {
            case 0: {
                // The current location ids are sent with the picker intent, and the result comes
                // back to the fragment under request code 22149.
                long[] locationIds = fragment.getLocationIds();
                Context context = fragment.getContext();
                // If the fragment has no context, the click does nothing.
                if (context != null) {
                    Intent intent = new Intent(context, LocationSelectionActivity.class);
                    intent.putExtra("com.seldera.apps.android.extra:location_ids", locationIds);
                    fragment.startActivityForResult(intent, 22149, null);
                }
                return;
            }
            case 1:
                fragment.setEditMode(true);
                // persistDates runs after the edit-mode change in both this branch and the default
                // branch.
                PostDealThreadFragment.persistDates(fragment);
                return;
            case 2:
                // Clear the start date
                fragment.setStartDate(null);
                // Both the date and its timestamp are reset, with 0 standing for no timestamp.
                fragment.setStartTimestamp(0L);
                // Thread type 1 gets the deal label and any other type the voucher label, shown in
                // the hint colour.
                fragment.startDateText.setText(fragment.threadTypeId == 1L ? R.string.post_deal_thread_start_date_deal
                        : R.string.post_deal_thread_start_date_voucher);
                fragment.startDateText.setTextColor(fragment.getHintColor());
                // INVISIBLE keeps the button's space in the layout.
                fragment.deleteStartDateButton.setVisibility(View.INVISIBLE);
                return;
            case 3:
                // Clear the expiration date
                fragment.setExpirationDate(null);
                fragment.setExpirationTimestamp(0L);
                fragment.expirationDateText.setText(fragment.threadTypeId == 1L ? R.string.post_deal_thread_expiration_date_deal
                        : R.string.post_deal_thread_expiration_date_voucher);
                fragment.expirationDateText.setTextColor(fragment.getHintColor());
                fragment.deleteExpirationDateButton.setVisibility(View.GONE);
                // Clearing the expiration date enables the start date row and its text again.
                fragment.startDateRow.setEnabled(true);
                fragment.startDateText.setEnabled(true);
                return;
            case 4: {
                String countryIso = fragment.getCountryIso();
                // requireContext throws when the fragment is detached, unlike action 0, which
                // checks for null.
                Context context = fragment.requireContext();
                Intent intent = new Intent(context, CountrySelectionActivity.class);
                intent.putExtra("com.seldera.apps.android.extra:selected_country_iso", countryIso);
                // The result comes back to the fragment under request code 22148.
                fragment.startActivityForResult(intent, 22148, null);
                return;
            }
            default:
                fragment.setEditMode(false);
                PostDealThreadFragment.persistDates(fragment);

                return;
        }
    }
}
