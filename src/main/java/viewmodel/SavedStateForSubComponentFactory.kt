package viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/** Makes one kind of view model from its saved state. */
interface SubComponentViewModelFactory {
    fun create(handle: SavedStateHandle): ViewModel
}

/** The view model of factory, with its saved state, seeded with defaultArgs on first creation. */
class SavedStateForSubComponentFactory(
    private val factory: SubComponentViewModelFactory,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = factory.create(handle) as T
}
