package support

import android.content.Intent

/** An intent's optional extras: null when the extra is not there. */
object IntentExtras {
    fun getLongOrNull(intent: Intent, key: String): Long? = if (intent.hasExtra(key)) intent.getLongExtra(key, 0) else null

    fun getBooleanOrNull(intent: Intent, key: String): Boolean? = if (intent.hasExtra(key)) intent.getBooleanExtra(key, false) else null
}
