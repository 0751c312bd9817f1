/*
 * Keeps a checked flag and shows it as the checked drawable state; setChecked and toggle both end
 * in refreshDrawableState, which rebuilds that state.
 */
package com.pelnono.apps.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton

/** An image button that stays checked, as the smileys button while the smileys show. */
class CheckableImageButton(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs), Checkable {
    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one spare slot, which mergeDrawableStates fills with state_checked; without it
        // the array would have no room for that state.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        return state
    }
}
