package app.content.richtext

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.editor.ClickListener
import app.editor.RichContentController
import app.media.ActivityResultHelper
import app.mention.UserMentionTextEditorDelegate
import com.pelnono.apps.android.api.content.RichContentHolder
import com.pelnono.apps.android.widget.CheckableImageButton
import com.pelnono.apps.android.widget.RichContentEditText
import com.pelnono.apps.android.widget.SmileysContainerView
import com.seldera.apps.android.R
import smileydata.SmileyManager

/**
 * The rich text editor of a fragment: the text field (editorId, at most maxLength characters when
 * that is above 0), the smileys panel under its toolbar (the smileys of [RichContentController]),
 * the @mentions typed in it and the images that the keyboard gives, and the content that it starts
 * from and builds. It outlives the fragment's views, which the fragment drops in onDestroyView.
 */
class RichTextEditorPresenter(
    @JvmField val fragment: Fragment,
    private val maxLength: Int,
    private val editorId: Int,
    overlayId: Int,
    val tagsHint: String
) : app.mention.MentionListener {

    var listener: RichTextEditorListener? = null
    var editorView: EditText? = null
    var toolbarView: View? = null
    val smileys = RichContentController(fragment)
    val mentionHelper = UserMentionTextEditorDelegate(this, editorId, overlayId, null)

    override val context: Context
        get() = fragment.requireContext()

    var smileyManager: SmileyManager?
        get() = smileys.smileyManager
        set(value) {
            smileys.smileyManager = value
        }

    var smileysContainerView: SmileysContainerView?
        get() = smileys.smileysContainer
        set(value) {
            smileys.smileysContainer = value
        }

    val smileysButton: CheckableImageButton
        get() = smileys.smileyButton!!

    /** An image picked in a screen that the editor opened goes to the listener. */
    val activityResultHelper = ActivityResultHelper { _, resultCode, data ->
        val uri = data?.data
        if (resultCode == Activity.RESULT_OK && uri != null) listener?.onUriReceived(uri)
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        smileys.restoreState(savedInstanceState)
        mentionHelper.restoreState(savedInstanceState)
        smileys.refresh()
    }

    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val editor = view.findViewById<RichContentEditText>(editorId)
        editorView = editor
        if (maxLength > 0) editor.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        editor.setOnCommitContentListener { listener?.onUriReceived(it) }
        editor.setOnClickListener(ClickListener(smileys, 0))
        smileys.editText = editor
        smileys.smileysContainer = view.findViewById(smileys.smileysContainerId)
        smileys.smileysParent = view.findViewById(smileys.panelViewId)
        smileys.smileyButton = view.findViewById(R.id.insert_smiley)
        smileys.smileyButton!!.setOnClickListener(ClickListener(smileys, 1))
        smileys.smileysContainer!!.setOnSmileySelectedListener(smileys)
        smileys.smileysContainer!!.setSmileyManager(smileyManager)
        toolbarView = view.findViewById(R.id.rich_content_toolbar)
        mentionHelper.attach(view, savedInstanceState)
        smileys.refresh()
    }

    fun onMentionQuery(query: String) {
        if (query !in mentionHelper.oldSearches) mentionHelper.oldSearches.add(query)
    }

    fun onUriReceived(uri: Uri) {
        smileys.onCommitContent(uri)
    }

    /** Puts text in place of the editor's text from start to end. */
    fun insertText(start: Int, end: Int, source: String, text: String) {
        editorView?.text?.replace(start, end, text)
    }

    fun onUrlInserted(url: String) {
        val editor = editorView ?: return
        editor.text.insert(editor.selectionStart.coerceAtLeast(0), url)
    }

    /** Shows the content in the editor, each span of its groups on its range. */
    fun setRichContent(holder: RichContentHolder?) {
        val editor = editorView ?: return
        val text = SpannableStringBuilder(holder?.text ?: return)
        val starts = holder.spanStarts
        val ends = holder.spanEnds
        if (starts != null && ends != null) {
            var index = 0
            for (group in holder.spanGroups()) {
                for (span in group.orEmpty()) {
                    text.setSpan(span, starts[index], ends[index].coerceAtMost(text.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    index++
                }
            }
        }
        editor.setText(text)
        editor.setSelection(editor.text.length)
    }

    /** The editor's content to send; null while it holds no text but spaces. */
    fun buildRichContent(): RichContentHolder? {
        val text = editorView?.text?.toString()?.trim()
        return if (text.isNullOrEmpty()) null else RichContentHolder(-1, null, text)
    }

    fun closeSmileysPanel() {
        smileys.smileysShown = false
        smileys.refresh()
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("state:smileys_shown", smileys.smileysShown)
        outState.putStringArrayList(UserMentionTextEditorDelegate.STATE_OLD_SEARCH, mentionHelper.oldSearches)
    }
}
