package viewmodelfactory

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import reportcreation.ReportViewModelCreator

/**
 * Makes the report flow's view model, its saved state starting from initArgs on the screen's first
 * creation and restored from owner's saved state after.
 */
class ReportViewModelFactory(
    private val creator: ReportViewModelCreator,
    owner: SavedStateRegistryOwner,
    initArgs: Bundle?
) : AbstractSavedStateViewModelFactory(owner, initArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        modelClass.cast(creator.create(handle))!!
}
