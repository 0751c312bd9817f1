package app.threaddetail

import androidx.activity.ComponentActivity

/**
 * Gives a lazily created view model its owner's parts: kind 1 the activity's ViewModelStore, the
 * other kinds its default CreationExtras.
 */
class ViewModelStoreProvider<T>(private val activity: ComponentActivity, private val kind: Int) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T =
        (if (kind == 1) activity.viewModelStore else activity.defaultViewModelCreationExtras) as T
}
