package app.compose

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.smileys.SmileyHolder
import com.pelnono.apps.android.api.content.RichContentHolder
import com.pelnono.apps.android.widget.SmileysContainerView
import smileydata.SmileyManager

/**
 * The description editor of a thread form: the editor (editorId), the mention suggestions
 * overlay (overlayId) and the smileys. objectType names what the content belongs to.
 */
class ThreadPresenter(
    @JvmField val fragment: Fragment,
    @JvmField val objectId: Long,
    private val editorId: Int,
    private val overlayId: Int,
    private val objectType: String
) {
    @JvmField var editorView: EditText? = null
    @JvmField var suggestionsView: View? = null
    @JvmField var smileysContainer: SmileysContainerView? = null
    @JvmField var smileyManager: SmileyManager? = null
    @JvmField val smileyHolder = SmileyHolder()
    @JvmField val mentionController = MentionController()
    private var pendingContent: RichContentHolder? = null

    /** Mentions typed in the editor; a change is handled after a pause (handler_mention_changed). */
    class MentionController {
        @JvmField var handler: Handler? = null
        @JvmField var query: String? = null
    }

    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        editorView = view.findViewById(editorId)
        suggestionsView = view.findViewById(overlayId)
        smileysContainer = view.findViewById(com.seldera.apps.android.R.id.smileys_container)
        mentionController.handler = Handler(Looper.getMainLooper())
        smileyHolder.onSmileyPicked = { onTextEntered(":$it:") }
        pendingContent?.let { setRichContent(it) }
    }

    fun setOverlayVisibility(visibility: Int) {
        suggestionsView?.visibility = visibility
    }

    fun onMentionQueried(query: String) {
        mentionController.query = query
    }

    /** A picked image goes into the description as a link to it. */
    fun onImageSelected(image: Uri) {
        onTextEntered(image.toString())
    }

    fun handleActionResult(what: Int, optionsId: Int, a: String?, b: String?) {
    }

    /** Inserts the text at the editor's cursor. */
    fun onTextEntered(text: String) {
        val editor = editorView ?: return
        val at = editor.selectionStart.coerceAtLeast(0)
        editor.text.insert(at, text)
    }

    fun setRichContent(content: RichContentHolder) {
        val editor = editorView
        if (editor == null) {
            pendingContent = content
        } else {
            editor.setText(content.content)
            pendingContent = null
        }
    }

    /** The description as it stands: null when the editor holds no text. */
    fun getRichContent(): RichContentHolder? {
        val text = editorView?.text?.toString() ?: pendingContent?.content
        return if (text.isNullOrBlank()) null else RichContentHolder(objectId, objectType, text)
    }

    fun restoreState(state: Bundle?) {
    }

    fun saveState(outState: Bundle) {
    }
}
