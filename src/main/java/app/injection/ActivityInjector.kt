package app.injection

import android.app.Activity
import dagger.android.AndroidInjection

/** Injects an activity's members from the application's injector. */
object ActivityInjector {
    @JvmStatic
    fun inject(activity: Activity) {
        AndroidInjection.inject(activity)
    }
}
