/*
 * Handles the apply and cancel buttons of the search filter screen. Action 0 packs the fragment's
 * current filter choices into a result intent and finishes with RESULT_OK. Any other action
 * finishes with RESULT_CANCELED. The fragment's fields and views are read directly at click time,
 * so the result reflects whatever they hold then.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.pelnono.apps.android.api.object.PepperGroup;

import app.logging.Logger;
import app.feed.adapters.FilterSpinnerAdapter;
import app.logging.type.LogCategory;

public final class FilterApplyClickListener implements View.OnClickListener {

    /**
     * 0 means apply; every other value cancels.
     */
    public final int                  action;
    public final SearchFiltersFragment fragment;

    public FilterApplyClickListener(SearchFiltersFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                final Intent data = new Intent();
                data.putExtra("com.seldera.apps.android.extra:type_thread_id", fragment.dealType);
                // The deal type and the expired switch are always sent; the group, order and local
                // extras only when filterType is 61441.
                data.putExtra("com.seldera.apps.android.extra:show_expired", fragment.expiredSwitch.isChecked());

                if (fragment.filterType == 61441) {
                    // Spinner position 0 has no cursor row, so position p reads row p - 1; for
                    // example, position 3 reads row 2.
                    final int selectedPosition = fragment.groupsSpinner.getSelectedItemPosition();
                    if (selectedPosition > 0) {
                        // build the selected group from the adapter's cursor row; stays null when the row is not valid
                        final FilterSpinnerAdapter groupsAdapter = fragment.groupsAdapter;
                        final Cursor cursor = (Cursor) groupsAdapter.getCursor();
                        PepperGroup group = null;
                        // moveToPosition returns false for a row out of range, which leaves group
                        // null.
                        if (cursor != null && selectedPosition > 0 && cursor.moveToPosition(selectedPosition - 1)) {
                            final long groupId = cursor.getLong(cursor.getColumnIndex("groups_id"));
                            final String title = cursor.getString(cursor.getColumnIndex("groups_title"));
                            final boolean isDefault = 1 == cursor.getInt(cursor.getColumnIndex("groups_default"));
                            final boolean hasDeals = 1 == cursor.getInt(cursor.getColumnIndex("groups_section_deals"));
                            final boolean hasDiscussions = 1 == cursor.getInt(cursor.getColumnIndex("groups_section_discussions"));
                            // A group is built only from a non-negative id and a non-empty title;
                            // otherwise the calling frame is logged and group stays null.
                            if (groupId > -1L && !TextUtils.isEmpty(title)) {
                                group = new PepperGroup(groupId, title, isDefault, hasDeals, hasDiscussions);
                            } else {
                                final LogCategory source = LogCategory.LEGACY_JAVA;
                                Logger.log(source, "PepperGroup",
                                        "build() called from " + new Exception().getStackTrace()[1].toString());
                                Logger.log(source, "PepperGroup", "build() return null.");
                            }
                        }
                        // The extra is put even when group is null, so the receiver finds the key
                        // holding null.
                        data.putExtra("com.seldera.apps.android.extra:group", group);
                    }
                    // Hot-only maps to order_by 1, and anything else to 0.
                    data.putExtra("com.seldera.apps.android.extra:order_by", fragment.hotOnlySwitch.isChecked() ? 1 : 0);
                    data.putExtra("com.seldera.apps.android.extra:show_local", fragment.localSwitch.isChecked());
                }

                final Activity activity = fragment.requireActivity();
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                return;
            }
            case 1: {
                // Cancel sets RESULT_CANCELED without data; the default branch does the same.
                final Activity activity = fragment.requireActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            }
            default: {
                final Activity activity = fragment.requireActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return;
            }
        }
    }

}
