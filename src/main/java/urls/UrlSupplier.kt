package urls

import android.app.Activity

/** The address of the page that an activity shows, from its intent's extra. */
object UrlSupplier {
    const val EXTRA_URL = "com.pelnono.authentication.extra:url"

    /** Null when the intent names no address. */
    fun resolve(activity: Activity): String? = activity.intent?.getStringExtra(EXTRA_URL)
}
