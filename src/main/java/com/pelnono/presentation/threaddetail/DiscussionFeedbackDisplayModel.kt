package com.pelnono.presentation.threaddetail

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import app.thread.model.UserCodeDisplayModel
import images.ImageText

/**
 * A discussion or feedback thread's preview card: its poster and its comment count.
 */
data class DiscussionFeedbackDisplayModel(
    override val dataHolder: Any?,
    override val title: CharSequence?,
    override val image: ImageText?,
    val posterName: CharSequence?,
    val commentCount: CharSequence?
) : UserCodeDisplayModel() {

    fun formatPosterName(text: CharSequence): CharSequence = text

    /** Mode 0 is a running thread; any other mode an expired one, whose count is struck through. */
    fun formatCommentCount(text: CharSequence, mode: Int): CharSequence =
        if (mode == 0) text else SpannableString(text).apply {
            setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
}
