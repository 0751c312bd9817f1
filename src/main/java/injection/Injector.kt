/*
 * Injects an activity's Dagger members through AndroidInjection.
 */
package injection

import android.app.Activity
import dagger.android.AndroidInjection

object Injector {
    @JvmStatic
    fun inject(activity: Activity) = AndroidInjection.inject(activity)
}
