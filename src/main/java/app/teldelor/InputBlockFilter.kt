package app.teldelor

import android.text.InputFilter
import android.text.Spanned

/** Refuses every edit: the replaced range keeps its current text. */
class InputBlockFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence =
        dest.subSequence(dstart, dend)
}
