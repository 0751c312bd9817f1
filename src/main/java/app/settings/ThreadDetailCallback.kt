/*
 * Passes a result back to a ThreadDetailFragment, with type choosing the action. Type 0 treats the
 * result as an activity result code and, on RESULT_OK, posts a report_flow_message_reported
 * snackbar event to the fragment's view model. Any other type needs a non-null Int result and
 * launches createReminder on dispatchers.background.
 */
package app.settings

import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.design.SnackbarParams
import app.design.SnackbarText
import app.events.Events
import app.message.SnackbarMessage
import app.result.OnResultListener
import com.seldera.apps.android.R
import kotlinx.coroutines.launch

class ThreadDetailCallback(val threadDetailFragment: ThreadDetailFragment, val type: Int) : OnResultListener {
    override fun onResult(o: Any?) {
        when (type) {
            0 -> {
                val resultCode = o as Int
                if (resultCode == Activity.RESULT_OK) {
                    threadDetailFragment.viewModel.snackbarEvents.postEvent(
                        Events.eventOf(
                            SnackbarMessage(
                                SnackbarParams(
                                    SnackbarText(R.string.report_flow_message_reported),
                                    0,
                                    additionalElevationResource = R.dimen.deal_thread_detail_snackbar_elevation
                                )
                            )
                        )
                    )
                }
            }
            else -> {
                // The cast throws if the result is null or not an Int; the value is otherwise
                // unused.
                o as Int
                threadDetailFragment.reminderCreationViewModel.run {
                    // The job runs in viewModelScope, so it is cancelled when that view model is
                    // cleared.
                    viewModelScope.launch(dispatchers.background) {
                        createReminder()
                    }
                }
            }
        }
    }
}
