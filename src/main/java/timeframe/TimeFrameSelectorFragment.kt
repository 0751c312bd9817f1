package timeframe

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.pelnono.presentation.thread.hottest.TimeFrame
import com.seldera.apps.android.R

/**
 * Offers the time frames of a hottest list, the one in use checked. The choice goes to [listener],
 * which the parent fragment sets as it attaches this one, also after a configuration change.
 */
class TimeFrameSelectorFragment : DialogFragment() {

    /** Told the time frame chosen. */
    interface Listener {
        fun onTimeFrameSelected(timeFrame: TimeFrame)
    }

    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val timeFrames = TimeFrame.values()
        val current = requireArguments().getParcelable<TimeFrame>(ARG_TIME_FRAME)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.time_frame_selector_title)
            .setSingleChoiceItems(
                timeFrames.map { getString(it.labelResId) }.toTypedArray(),
                timeFrames.indexOf(current)
            ) { dialog, which ->
                listener?.onTimeFrameSelected(timeFrames[which])
                dialog.dismiss()
            }
            .create()
    }

    companion object {
        const val TAG = "TimeFrameSelectorFragment"
        private const val ARG_TIME_FRAME = "arg:time_frame"

        fun newInstance(timeFrame: TimeFrame) = TimeFrameSelectorFragment().apply {
            arguments = bundleOf(ARG_TIME_FRAME to timeFrame)
        }
    }
}
