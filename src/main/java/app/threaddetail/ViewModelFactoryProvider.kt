package app.threaddetail

import androidx.lifecycle.ViewModelProvider
import com.pelnono.apps.android.presentation.MainActivity

/** Gives a lazily created view model of the main activity the activity's injected factory. */
class ViewModelFactoryProvider(private val activity: MainActivity, private val kind: Int) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.viewModelFactory
}
