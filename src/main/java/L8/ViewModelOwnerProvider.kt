package L8

import androidx.activity.ComponentActivity

/**
 * Gives a lazily created view model its owner's parts: odd kinds give the activity's
 * ViewModelStore, even kinds its default CreationExtras.
 */
class ViewModelOwnerProvider<T>(private val activity: ComponentActivity, private val kind: Int) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T =
        (if (kind % 2 == 1) activity.viewModelStore else activity.defaultViewModelCreationExtras) as T
}
