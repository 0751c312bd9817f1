/*
 * A row tap flips that channel's entry in the dialog fragment's checkedStates, marks the fragment
 * as changed and redraws the list, whose ChannelListAdapter reads the new tick.
 */
package app.settings2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

/** A tap on a channel of the channel dialog ticks or unticks it; the dialog stays open. */
public final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    public final PepperNotificationsFragment.ChannelSelectionDialogFragment dialogFragment;
    public final AlertDialog dialog;

    public ChannelItemClickListener(PepperNotificationsFragment.ChannelSelectionDialogFragment dialogFragment, AlertDialog dialog) {
        this.dialogFragment = dialogFragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the second row turns checkedStates[1] from false to true, or back.
        dialogFragment.checkedStates[position] = !dialogFragment.checkedStates[position];
        dialogFragment.changed = true;
        ((ArrayAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
    }
}
