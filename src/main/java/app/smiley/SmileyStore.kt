package app.smiley

import android.content.Context
import android.graphics.drawable.Drawable
import smileydata.SmileyManager

/**
 * The smileys of the configuration, by name. The configuration's smileys are not kept by the
 * build yet, so the store holds none until it is given some.
 */
class SmileyStore(private val drawables: Map<String, Drawable> = emptyMap()) : SmileyManager {
    override fun getSmileyNames(): Array<String> = drawables.keys.toTypedArray()

    override fun getSmileyDrawable(context: Context, name: String, size: String): Drawable? = drawables[name]
}
