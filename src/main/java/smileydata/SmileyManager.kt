package smileydata

import android.content.Context
import android.graphics.drawable.Drawable

/** The smileys that can be put in a text: their names and pictures. */
interface SmileyManager {
    fun getSmileyNames(): Array<String>

    fun getSmileyDrawable(context: Context, name: String, size: String): Drawable?
}
