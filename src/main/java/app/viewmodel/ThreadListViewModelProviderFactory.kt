package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.thread.ui.ThreadListViewModelFactory

/**
 * Gives ViewModelProvider the thread list view model. defaultArgs fill its saved state the first
 * time; after recreation the saved state comes back from the owner.
 */
class ThreadListViewModelProviderFactory(
    private val factory: ThreadListViewModelFactory,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        modelClass.cast(factory.create(handle))!!
}
