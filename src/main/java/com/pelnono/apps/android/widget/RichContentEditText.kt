/*
 * Wraps the field's input connection so a keyboard may commit images, then hands each image's
 * content URI to the listener set on the field; the wrapper's return value tells the keyboard
 * whether the image was taken.
 */
package com.pelnono.apps.android.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat

/** A text field of rich content that takes images committed by the keyboard too. */
class RichContentEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /** Told of an image that the keyboard commits. */
    fun interface OnCommitContentListener {
        fun onCommitContent(uri: Uri)
    }

    private var commitContentListener: OnCommitContentListener? = null

    fun setOnCommitContentListener(listener: OnCommitContentListener?) {
        commitContentListener = listener
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        // Tells the keyboard that the field takes images of any type.
        EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/*"))
        return InputConnectionCompat.createWrapper(connection, outAttrs) { info, flags, _ ->
            if ((flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    info.requestPermission()
                } catch (e: Exception) {
                    return@createWrapper false
                }
            }
            commitContentListener?.onCommitContent(info.contentUri)
            // True only when a listener was there to take the image.
            commitContentListener != null
        }
    }
}
