package app.smileys

import android.content.Intent

/** The editor's smileys; a picked smiley comes back as an activity result. */
class SmileyHolder {
    var onSmileyPicked: ((String) -> Unit)? = null

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val smiley = data?.getStringExtra(EXTRA_SMILEY) ?: return
        onSmileyPicked?.invoke(smiley)
    }

    companion object {
        const val EXTRA_SMILEY = "com.seldera.apps.android.extra:smiley"
    }
}
