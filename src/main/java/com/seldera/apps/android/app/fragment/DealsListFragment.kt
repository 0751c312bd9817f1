/*
 * Configures the inherited thread list only through its arguments: criteria for the member's saved
 * threads, a screen name, and the history-item flag turned off.
 */
package com.seldera.apps.android.app.fragment

import androidx.core.os.bundleOf
import app.thread.ui.ThreadListFragment
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.ThreadType

/** The signed-in member's saved deals, as a thread list. */
class DealsListFragment : ThreadListFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): DealsListFragment = DealsListFragment().apply {
            arguments = bundleOf(
                "arg:criteria" to Criteria(type = ThreadType.USER_SAVED_THREADS),
                "arg:screen_name" to "saved_deals",
                "arg:ask_for_history_item" to false
            )
        }
    }
}
