package ui

import android.content.Context
import androidx.annotation.StringRes

/**
 * A text given by its string resource, read when it is shown.
 */
data class ResourceText(@StringRes val resId: Int) {
    fun resolve(context: Context): CharSequence = context.getText(resId)
}
