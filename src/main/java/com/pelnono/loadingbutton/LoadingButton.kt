/*
 * Swaps the button's text and compound drawables for a spinning progress drawable while isLoading
 * is true, and keeps the old text and drawables to put back when it turns false.
 */
package com.pelnono.loadingbutton

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton

/**
 * A button that can show a spinner in place of its text and drawables while its action runs. It
 * cannot be clicked while loading.
 */
class LoadingButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs) {

    private val progress = CircularProgressDrawable(context).apply {
        setStyle(CircularProgressDrawable.DEFAULT)
        setColorSchemeColors(currentTextColor)
        // Bounds are set here because setCompoundDrawablesRelative, unlike its WithIntrinsicBounds
        // form, draws with the drawable's own bounds.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        callback = this@LoadingButton
    }
    private var savedText: CharSequence? = null
    private var savedDrawables: Array<Drawable?> = arrayOfNulls(4)

    var isLoading: Boolean = false
        set(value) {
            // Returning on an unchanged value keeps a second true from saving the loading state
            // (null text) over the saved text.
            if (field == value) return
            field = value
            if (value) {
                savedText = text
                savedDrawables = compoundDrawablesRelative
                text = null
                setCompoundDrawablesRelative(progress, null, null, null)
                progress.start()
            } else {
                progress.stop()
                text = savedText
                setCompoundDrawablesRelative(savedDrawables[0], savedDrawables[1], savedDrawables[2], savedDrawables[3])
            }
            isEnabled = !value
        }

    /**
     * Lets the spinner's invalidations redraw the button while it animates.
     */
    override fun verifyDrawable(who: Drawable): Boolean = who === progress || super.verifyDrawable(who)
}
