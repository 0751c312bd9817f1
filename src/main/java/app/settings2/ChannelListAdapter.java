/*
 * Rows are filled from entries and take each tick from the dialog fragment's checkedStates when
 * drawn, so ChannelItemClickListener only has to change that array and ask for a redraw.
 */
package app.settings2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/** The channels of the channel dialog, each row ticked as the dialog's checked states say. */
public final class ChannelListAdapter extends ArrayAdapter<CharSequence> {

    public final PepperNotificationsFragment.ChannelSelectionDialogFragment dialogFragment;

    public ChannelListAdapter(PepperNotificationsFragment.ChannelSelectionDialogFragment dialogFragment, Context context,
                              int layoutRes, CharSequence[] entries) {
        // A layoutRes of 0 falls back to the platform's multiple-choice row; either layout must
        // hold a text1 view.
        super(context, layoutRes != 0 ? layoutRes : android.R.layout.simple_list_item_multiple_choice,
                android.R.id.text1, entries);
        this.dialogFragment = dialogFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        View text = view.findViewById(android.R.id.text1);
        // A row whose text1 is not a CheckedTextView shows no tick, and checkedStates needs an
        // entry for each position.
        if (text instanceof CheckedTextView) {
            ((CheckedTextView) text).setChecked(dialogFragment.checkedStates[position]);
        }
        return view;
    }
}
