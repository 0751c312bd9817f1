package app.delegation

import android.view.View
import javax.inject.Inject

/** Gives ids that no other view of the app uses. */
class UniqueIdProvider @Inject constructor() {

    fun next(): Int = View.generateViewId()
}
