package td

import android.os.Bundle
import androidx.appcompat.widget.SavedStateViewModelBuilder
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/** Lets a view model built from a saved-state handle be had from a ViewModelProvider. */
class SavedStateFactoryAdapter(
    private val factory: SavedStateViewModelBuilder,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        factory.create(handle) as T
}
