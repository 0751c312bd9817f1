package composer

import android.widget.EditText

/**
 * A text composer with @mention suggestions: a picked member (ActionClickListener's kind 28) is
 * written into its text field, then the suggestions close. No screen of the build lists mention
 * suggestions yet (no member search is served).
 */
interface MentionComposerFragment {
    val binding: Binding

    fun dismissMentionSuggestions()

    /** The composer's views. */
    interface Binding {
        val editText: EditText
    }
}
