package app.mention

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Follows the @mentions typed in a screen's comment field: each @name finished with a space joins
 * oldSearches, kept across recreation. The overlay that would list matching members stays hidden:
 * no member search is served in this build.
 */
class UserMentionTextEditorDelegate(
    private val listener: MentionListener,
    private val textViewId: Int,
    private val overlayId: Int,
    savedState: Bundle?,
) {
    val handler: Handler = Handler(Looper.getMainLooper())
    var oldSearches: ArrayList<String> = ArrayList()

    /** The comment field and the suggestions' overlay, once attached. */
    var editText: EditText? = null
    private var overlay: View? = null

    fun attach(root: View, savedInstanceState: Bundle?) {
        overlay = root.findViewById(overlayId)
        dismissSuggestions()
        editText = root.findViewById(textViewId)
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                if (s.endsWith(" ")) {
                    val word = s.trimEnd().split(' ', '\n').lastOrNull().orEmpty()
                    if (word.length > 1 && word.startsWith("@") && word.substring(1) !in oldSearches) {
                        oldSearches.add(word.substring(1))
                    }
                }
            }
        })
    }

    /** The suggestions' overlay hides. */
    fun dismissSuggestions() {
        overlay?.visibility = View.GONE
    }

    fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.getStringArrayList(STATE_OLD_SEARCH)?.let { oldSearches = it }
    }

    companion object {
        const val STATE_OLD_SEARCH = "state:old_search"
    }
}
