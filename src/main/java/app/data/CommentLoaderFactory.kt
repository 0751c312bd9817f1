/*
 * Packs a comment submission into a Bundle under fixed keys that the loader reads back.
 */
package app.data

import android.os.Bundle

/** The arguments of the comment submission loader. */
class CommentLoaderFactory {
    /**
     * A null formId is stored as null under its key.
     */
    fun args(threadId: Long, content: String, formId: String?): Bundle = Bundle().apply {
        putLong(ARG_THREAD_ID, threadId)
        putString(ARG_CONTENT, content)
        putString(ARG_FORM_ID, formId)
    }

    /**
     * Reader and writer must use these same keys.
     */
    companion object {
        const val ARG_THREAD_ID = "arg:thread_id"
        const val ARG_CONTENT = "arg:content"
        const val ARG_FORM_ID = "arg:form_id"
    }
}
