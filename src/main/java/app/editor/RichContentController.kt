package app.editor

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pelnono.apps.android.widget.CheckableImageButton
import com.pelnono.apps.android.widget.RichContentEditText
import com.pelnono.apps.android.widget.SmileysContainerView
import com.seldera.apps.android.R
import smileydata.SmileyManager
import smileyselection.SmileySelectionListener

/**
 * The rich content editing of a fragment's text field: the smileys panel under it, opened by the
 * smileys button, whose smileys go into the text as `:name:`. The fragment wires the views in
 * onViewCreated and drops them in onDestroyView.
 */
class RichContentController(val fragment: Fragment) :
    View.OnLayoutChangeListener, RichContentEditText.OnCommitContentListener, SmileySelectionListener {

    var smileyManager: SmileyManager? = null
    var smileysContainer: SmileysContainerView? = null
    var smileysParent: ViewGroup? = null
    var editText: RichContentEditText? = null
    var panelView: View? = null
    var smileyButton: CheckableImageButton? = null
    var textWatcher: TextWatcherAdapter? = null
    var delegatePortrait = false
    val editTextId = R.id.text
    val panelViewId = R.id.rich_content_panel
    val smileysContainerId = R.id.smileys_container

    /** Whether the smileys panel was open. */
    var smileysShown = false

    fun restoreState(savedInstanceState: Bundle?) {
        smileysShown = savedInstanceState?.getBoolean("state:smileys_shown") ?: false
    }

    /** Shows the smileys panel as it stands, and the button's state with it. */
    fun refresh() {
        smileysParent?.visibility = if (smileysShown) View.VISIBLE else View.GONE
        smileyButton?.isChecked = smileysShown
    }

    fun toggleSmileys() {
        smileysShown = !smileysShown
        refresh()
    }

    override fun onSmileySelected(name: String) {
        editText?.text?.insert(editText!!.selectionStart.coerceAtLeast(0), ":$name:")
    }

    /** An image from the keyboard goes into the text as its address. */
    override fun onCommitContent(uri: Uri) {
        editText?.text?.append(uri.toString())
    }

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // The keyboard took the room: the smileys panel closes.
        if (smileysShown && oldBottom - bottom > 0) {
            smileysShown = false
            refresh()
        }
    }
}
