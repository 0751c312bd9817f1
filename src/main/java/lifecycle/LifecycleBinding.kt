package lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** An observer bound to live data for as long as its owner's view lives. */
class LifecycleBinding(val data: LiveData<*>, val observer: Observer<*>)
