package actions

import android.view.View

/**
 * A text formatter of a row, by kind, given the data of the row and the view that shows the text;
 * kind 16 is a merchant's label, shown as it is (its logo is not fetched).
 */
class Action(private val kind: Int, private val data: Any?, private val view: View) : (CharSequence) -> CharSequence {
    override fun invoke(text: CharSequence): CharSequence = text
}
