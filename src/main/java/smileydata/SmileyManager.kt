package smileydata

import android.content.Context
import android.graphics.drawable.Drawable

/** The smileys that the editor offers: their names and, by name and size suffix, their pictures. */
class SmileyManager(private val smileys: Map<String, Int>) {

    fun getSmileyNames(): Array<String> = smileys.keys.toTypedArray()

    fun getSmileyDrawable(context: Context, name: String, sizeSuffix: String): Drawable? =
        smileys[name]?.let { context.getDrawable(it) }
}
