/*
 * Creates a view model by reflection through its public constructor that takes exactly the
 * dependency's runtime class; owner and defaultArgs are unused.
 */
package app.di

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes a view model whose constructor takes [dependency]. */
class InjectingViewModelFactory(private val dependency: Any, owner: Any?, defaultArgs: Bundle?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(dependency.javaClass).newInstance(dependency)
}
