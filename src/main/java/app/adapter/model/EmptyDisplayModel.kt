package app.adapter.model

import android.content.Context
import app.model.DisplayModel

/** An empty list's row: its image and its message. */
interface EmptyDisplayModel : DisplayModel {
    val imageRes: Int
    fun message(context: Context): CharSequence
}
