/*
 * Collects the fragment's view-model UI state only while its lifecycle is at least STARTED. Each
 * emitted state is handed to a ViewModelCollector built from the given dispatcher, adapter and
 * view.
 */
package app.threaddetail

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.delegation.DelegationAdapter
import app.dispatch2.Dispatcher

suspend fun NotificationsFragment.collectViewModel(inboxCallbackImpl: Dispatcher, badgesAdapter: DelegationAdapter, recyclerView: View): Unit {
    viewModel.uiState.flowWithLifecycle(
        lifecycle = lifecycle,
        minActiveState = Lifecycle.State.STARTED,
    )
        .collect(
            ViewModelCollector(
                inboxCallbackImpl,
                this,
                badgesAdapter,
                recyclerView,
                6,
            ),
        )
}
