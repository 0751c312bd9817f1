package ui

import android.content.Context
import androidx.annotation.StringRes
import model.TextModel

/**
 * A text given by its string resource, read when it is shown.
 */
data class ResourceText(@StringRes val resId: Int) : TextModel {
    override fun resolve(context: Context): CharSequence = context.getText(resId)
}
