package ui

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import model.TextModel

/**
 * A text given by its string resource, read when it is shown.
 */
data class ResourceText(@StringRes val resId: Int) : TextModel {
    override fun resolve(context: Context): CharSequence = context.getText(resId)
}

/** A count in words, given by its plurals resource. */
data class QuantityText(@PluralsRes val resId: Int, val quantity: Int) : TextModel {
    override fun resolve(context: Context): CharSequence = context.resources.getQuantityString(resId, quantity, quantity)
}
