/*
 * Builds the UserProfileViewModel for a sub-component from the three services it holds plus the
 * SavedStateHandle passed in at creation.
 */
package injection

import androidx.lifecycle.SavedStateHandle
import app.remote.UserRetrofitService
import app.session.IgnoreRepository
import app.session.SessionManager
import app.userprofile.UserProfileViewModel
import viewmodel.SubComponentViewModelFactory

/** Makes another member's profile header's view model, with its saved state. */
class UserProfileViewModelFactory(
    private val service: UserRetrofitService,
    private val sessionManager: SessionManager,
    private val ignoreRepository: IgnoreRepository,
) : SubComponentViewModelFactory {
    /**
     * Each call makes a new view model. The handle is the only per-call input, and every instance
     * gets the same three service references.
     */
    override fun create(handle: SavedStateHandle) = UserProfileViewModel(service, sessionManager, ignoreRepository, handle)
}
