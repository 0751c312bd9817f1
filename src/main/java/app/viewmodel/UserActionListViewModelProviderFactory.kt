package app.viewmodel

import android.os.Bundle
import androidx.appcompat.widget.SavedStateViewModelBuilder
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Gives ViewModelProvider the member's actions view model. defaultArgs fill its saved state the
 * first time; after recreation the saved state comes back from the owner.
 */
class UserActionListViewModelProviderFactory(
    private val factory: SavedStateViewModelBuilder,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        modelClass.cast(factory.create(handle))!!
}
