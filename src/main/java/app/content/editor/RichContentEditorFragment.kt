/*
 * A base rich-text editor fragment that reads its mode from the arguments, builds a
 * RichTextEditorPresenter in onCreate and starts a smileys loader in onActivityCreated. When the
 * smileys data arrives through restartLoader, it hands the smiley store to the presenter. A new
 * instance then either shows the editor at once (modes 0, 1, 4) or queries stored rich content by
 * key (modes 2, 3), which onLoadFinished puts into the editor, wrapping it in one quote span for
 * mode 2. The toolbar validate item is enabled only while the trimmed text is non-empty, and
 * choosing it passes presenter.buildRichContent() to the subclass's submitContent. The presenter
 * must exist before any lifecycle callback after onCreate, since each one dereferences it with
 * `!!`.
 */
package app.content.editor

import androidx.core.view.ViewCompat
import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.seldera.apps.android.R
import com.pelnono.apps.android.api.content.RichContentHolder
import com.pelnono.apps.android.text.style.PepperQuoteSpan
import com.pelnono.apps.android.widget.EmptyView
import com.pelnono.richcontent.RichContentKey
import app.content.emptystate.EmptyViewHost
import app.content.richtext.EditorHost
import app.content.richtext.MentionListener
import app.content.richtext.RichTextEditorListener
import app.content.richtext.RichTextEditorPresenter
import app.common.BundleExtras
import app.dispatch2.Dispatcher
import app.text.EditTextUtils
import app.smiley.SmileyStore
import app.view.ViewUtils
import app.loader.ColumnCursorLoader
import app.cursors.SmileysLoader
import app.provider.UserTable
import app.loader.DataLoader
import app.media.ActivityResultHelper
import app.text.RichTextSpans
import app.thread.CommentTextWatcher
import app.ui.threads.AnalyticsScreen
import app.keyboard.KeyboardHelper as KeyboardUtils

abstract class RichContentEditorFragment : ContentLoadingFragment(),
    LoaderManager.LoaderCallbacks<Cursor>, RichTextEditorListener, EmptyViewHost, MentionListener,
    MenuProvider, EditorHost {

    /**
     * Read from "arg:action": 0 is what newCreateArguments sets, 3 what newEditArguments sets, 1
     * and 4 need a holder and 2 needs a key plus a quoted name.
     */
    @JvmField var mode: Int = 0
    var autoRequestFocus: Boolean = true
    var showToolbarValidateButton: Boolean = true
    /**
     * Stays null when showToolbarValidateButton is false, so onPrepareMenu then does nothing.
     */
    var validateMenuItem: MenuItem? = null
    var textEditor: EditText? = null
    var tipsComposeView: ComposeView? = null
    /**
     * True only when onCreate got no saved state; restartLoader uses it to choose between the
     * first-time content setup and simply showing restored content.
     */
    var isNewInstance: Boolean = false
    /**
     * Set only in mode 2; it becomes the username of the quote span built in onLoadFinished.
     */
    var quoteUsername: String? = null
    /**
     * Set only in modes 1 and 4; it is given to the presenter once the smileys arrive.
     */
    var richContentHolder: RichContentHolder? = null
    /**
     * Set in modes 2 and 3; its objectId and objectType select the row that onCreateLoader
     * queries.
     */
    var richContentKey: RichContentKey? = null
    @JvmField var presenter: RichTextEditorPresenter? = null
    var isLoadPending: Boolean = false
    var isSavePending: Boolean = false

    abstract fun submitContent(richContentHolder: RichContentHolder)

    abstract fun isContentDeferred(): Boolean

    abstract fun getTagsHint(): String

    abstract fun getMaxLength(): Int
    abstract fun getValidateIconResId(): Int

    /** Kind 30: the form's menu is made again once its content shows. */
    override fun getPresenter(): Dispatcher = Dispatcher(this, 30)

    override fun getAnalyticsContext(): AnalyticsScreen = getAnalyticsScreen()

    /**
     * The default is a plain AnalyticsScreen; subclasses override it to name their own screen.
     */
    open fun getAnalyticsScreen() = AnalyticsScreen()

    override val currentEmptyView: EmptyView?
        get() = emptyView

    /**
     * Visible only if the view exists and is VISIBLE; onCreateMenu hides the validate item while
     * this holds.
     */
    override val isEmptyViewVisible: Boolean
        get() {
            val view: View? = emptyView
            return view != null && view.visibility == View.VISIBLE
        }

    /**
     * Both the error and the empty cases map to EMPTY_NONE for this editor.
     */
    override val emptyViewTypeError: EmptyView.Type
        get() = EmptyView.Type.EMPTY_NONE

    override val emptyViewTypeEmpty: EmptyView.Type
        get() = EmptyView.Type.EMPTY_NONE

    override fun obtainLoaderManager(): LoaderManager {
        return LoaderManager.getInstance(this)
    }

    /**
     * Unlike the email form, any loader id is accepted here.
     */
    override fun onLoadingStarted(id: Int) {
        emptyView!!.setType(EmptyView.Type.LOADING)
        hideContent()
    }

    /**
     * Both flags default to true. A missing required key throws IllegalArgumentException, and any
     * mode outside 1 to 4 returns with no holder or key read.
     */
    open fun readArguments(args: Bundle) {
        autoRequestFocus = args.getBoolean("arg:auto_request_focus", true)
        showToolbarValidateButton = args.getBoolean("arg:arg_show_toolbar_validate_button", true)
        mode = args.getInt("arg:action")
        when (mode) {
            1, 4 -> {
                if (!args.containsKey("arg:rich_content_holder")) {
                    throw IllegalArgumentException("ARG_RICH_CONTENT_HOLDER must be set.")
                }
                richContentHolder = BundleExtras.getParcelable(
                    args,
                    "arg:rich_content_holder",
                    RichContentHolder::class.java
                )
            }
            2 -> {
                if (!args.containsKey("arg:rich_content_key")) {
                    throw IllegalArgumentException("ARG_RICH_CONTENT_KEY must be set.")
                }
                if (!args.containsKey("arg:rich_content_string")) {
                    throw IllegalArgumentException("ARG_QUOTE_USERNAME must be set.")
                }
                richContentKey = BundleExtras.getParcelable(
                    args,
                    "arg:rich_content_key",
                    RichContentKey::class.java
                )
                quoteUsername = args.getString("arg:rich_content_string")
            }
            3 -> {
                if (!args.containsKey("arg:rich_content_key")) {
                    throw IllegalArgumentException("ARG_RICH_CONTENT_KEY must be set.")
                }
                richContentKey = BundleExtras.getParcelable(
                    args,
                    "arg:rich_content_key",
                    RichContentKey::class.java
                )
            }
            else -> return
        }
    }

    /**
     * Both this and getActivityResultHelper hand out the presenter's helper, so they are only
     * usable after onCreate.
     */
    override val toolbarHelper: ActivityResultHelper
        get() = presenter!!.activityResultHelper

    /**
     * The presenter restores its state first. The content stays hidden until the smileys loader
     * reports back through restartLoader.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        presenter!!.onActivityCreated(savedInstanceState)

        hideContent()

        // Arguments are built only when no smileys loader exists yet; after a configuration change
        // the retained loader is reused and new arguments would be ignored anyway.
        val arguments = if (LoaderManager.getInstance(this).getLoader<Any>(R.id.loader_query_smileys) == null)
            Bundle(2).apply {
                putStringArray("arg:sizes", arrayOf("__smiley_18dp", "__smiley_24dp"))
                putBoolean("arg:only_available_in_editor", true)
            }
        else
            null

        // createLoader below returns a SmileysLoader for this id.
        LoaderManager.getInstance(this).initLoader(R.id.loader_query_smileys, arguments, loaderCallbacks)
    }

    /**
     * Every result goes to the presenter's helper; super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter!!.activityResultHelper.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * readArguments must run before the presenter is built. requireArguments throws if the
     * fragment has no arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isNewInstance = savedInstanceState == null
        readArguments(requireArguments())
        presenter = RichTextEditorPresenter(
            this,
            getMaxLength(),
            R.id.text_editor,
            -1,
            getTagsHint()
        )
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(
            R.layout.fragment_content_editor,
            viewGroup, false
        )
    }

    /**
     * The presenter sees the view before the editor is looked up and before it gets this fragment
     * as its listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter!!.onViewCreated(view, savedInstanceState)

        textEditor = view.findViewById<View>(R.id.text_editor) as EditText
        tipsComposeView = view.findViewById<View>(R.id.tips_compose_view) as ComposeView

        presenter!!.listener = this

        textEditor!!.addTextChangedListener(CommentTextWatcher(this, 7))

        // The menu provider is tied to the view lifecycle, so it is removed when the view is
        // destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onMentionQuery(query: String) {
        presenter!!.onMentionQuery(query)
    }

    override fun onMenuClosed(menu: Menu) {}

    override fun onUriReceived(uri: Uri) {
        presenter!!.onUriReceived(uri)
    }

    /**
     * The icon is mutated before tinting so the tint does not reach other users of the same
     * drawable resource; if the drawable is missing, the item gets a null icon.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        if (showToolbarValidateButton) {
            menuInflater.inflate(R.menu.fragment_content_editor, menu)
            validateMenuItem = menu.findItem(R.id.menu_validate)
            val context = requireContext()
            val iconDrawable =
                ViewUtils.getDrawable(context, getValidateIconResId())

            if (iconDrawable != null) {
                val validationIconTint: ColorStateList? =
                    ContextCompat.getColorStateList(
                        context,
                        R.color.bg_validation_icon
                    )
                iconDrawable.mutate().setTintList(validationIconTint)
            }
            validateMenuItem!!.icon = iconDrawable
            // The item starts hidden while the loading view shows; showContent invalidates the
            // menu so this runs again.
            validateMenuItem!!.isVisible = !isEmptyViewVisible
        }
    }

    override fun onTextInserted(start: Int, end: Int, source: String, text: String) {
        presenter!!.insertText(start, end, source, text)
    }

    override fun onUrlInserted(url: String) {
        presenter!!.onUrlInserted(url)
    }

    /**
     * At least one non-whitespace character is needed: "  " trims to length 0 and disables the
     * item.
     */
    override fun onPrepareMenu(menu: Menu) {
        val item = validateMenuItem
        if (item != null) {
            val textEditorNonNull = textEditor
            item.isEnabled =
                textEditorNonNull != null && TextUtils.getTrimmedLength(textEditorNonNull.text) > 0
        }
    }

    /**
     * Returns count + 1 slots with the smileys id in the last slot and the first count slots left
     * at 0; for example, count 2 gives [0, 0, smileys id].
     */
    override fun getLoaderIds(count: Int): IntArray {
        val ids = IntArray(count + 1)
        ids[count] = R.id.loader_query_smileys
        return ids
    }

    /**
     * Invalidating the menu makes onCreateMenu and onPrepareMenu run again, updating the validate
     * item's visibility and enabled state. activity!! throws if the fragment is detached.
     */
    override fun showContent() {
        super.showContent()
        activity!!.invalidateMenu()
    }

    open fun isSmileysLoaderActive(): Boolean {
        return LoaderManager.getInstance(this).getLoader<Any>(R.id.loader_query_smileys) != null
    }

    /**
     * Ids other than smileys go to the base class.
     */
    override fun restartLoader(
        loaderId: Int,
        loader: DataLoader<*>,
        loaderDataId: Int,
        data: Bundle?
    ) {
        if (loaderId != R.id.loader_query_smileys) {
            super.restartLoader(loaderId, loader, loaderDataId, data)
            return
        }
        val smileysLoader = loader as SmileysLoader
        // Data id 0 installs a fresh, empty SmileyStore and 1 installs the loader's own store; any
        // other value leaves the presenter's store as it was.
        when (loaderDataId) {
            0 -> {
                val smileysPresenter = presenter!!
                val smileyManager = SmileyStore()
                smileysPresenter.smileyManager = smileyManager
                smileysPresenter.smileysContainerView?.setSmileyManager(smileyManager)
            }
            1 -> {
                val smileysPresenter = presenter!!
                val smileyManager = smileysLoader.smileyManager
                smileysPresenter.smileyManager = smileyManager
                smileysPresenter.smileysContainerView?.setSmileyManager(smileyManager)
            }
        }
        // A new instance in mode 0 shows an empty editor, and modes 1 and 4 show the passed
        // holder. Modes 2 and 3 start the rich-content query and return early, so focus waits for
        // onLoadFinished. Any other mode returns without showing content.
        if (isNewInstance) {
            when (mode) {
                0 -> {
                    showContent()
                }
                1, 4 -> {
                    showContent()
                    presenter!!.setRichContent(richContentHolder)
                }
                2, 3 -> {
                    val key = richContentKey
                    val loaderManager = LoaderManager.getInstance(this)
                    val bundle: Bundle?
                    if (loaderManager.getLoader<Any>(R.id.loader_query_rich_content) == null) {
                        bundle = Bundle(1).also {
                            it.putParcelable("arg:rich_content_key", key)
                        }
                    } else {
                        bundle = null
                    }
                    loaderManager.initLoader(R.id.loader_query_rich_content, bundle, this)
                    return
                }
                else -> return
            }
            if (autoRequestFocus) {
                textEditor!!.requestFocus()
                EditTextUtils.showKeyboard(textEditor!!, false)
            }
        } else {
            // For a restored instance the subclass can keep the content hidden; otherwise the
            // editor shows with whatever state the presenter restored.
            if (isContentDeferred()) return

            showContent()

            if (autoRequestFocus) {
                textEditor!!.requestFocus()
                EditTextUtils.showKeyboard(textEditor!!, false)
            }
        }
    }

    /**
     * Smileys loaders are not passed to the base attach step; all other ids are.
     */
    override fun attachLoader(loaderId: Int, loader: DataLoader<*>) {
        if (loaderId != R.id.loader_query_smileys) {
            super.attachLoader(loaderId, loader)
        }
    }

    override fun createLoader(loaderId: Int, bundle: Bundle?): DataLoader<*> {
        if (loaderId != R.id.loader_query_smileys) {
            return super.createLoader(loaderId, bundle)
        }
        return SmileysLoader(requireContext(), bundle)
    }

    /**
     * Queries the rich-content table for the single row whose object id and type match the key;
     * both values are passed as strings in the selection arguments.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        if (id != R.id.loader_query_rich_content) {
            throw IllegalArgumentException("Unknown loader id: $id")
        }
        val key = BundleExtras.getParcelable(
            args!!,
            "arg:rich_content_key",
            RichContentKey::class.java
        )
        return ColumnCursorLoader(
            requireContext(),
            UserTable.RICH_CONTENT_URI,
            arrayOf(
                "rich_content_object_id",
                "rich_content_object_type",
                "rich_content_content",
                "rich_content_tags_info"
            ),
            "rich_content_object_id = ? AND rich_content_object_type = ?",
            arrayOf(key!!.objectId.toString(), key.objectType.toString()),
            "rich_content_object_type, rich_content_object_id"
        )
    }

    /**
     * Only the first row is used. A null or empty cursor leaves the editor as it was, but the
     * loader is still destroyed, the editor is focused and the content shown.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        val cursor = data
        val loaderId = loader.id
        if (loaderId != R.id.loader_query_rich_content) {
            throw IllegalArgumentException("Unknown loader id: $loaderId")
        }

        if (cursor != null && cursor.moveToFirst()) {
            var richContentHolder = RichContentHolder.fromCursor(context, cursor)
            if (mode == 2) {
                val context = requireContext()
                // Captured before any edits, so the quote span gets the unedited text while the
                // builder below is trimmed.
                val quotedText = richContentHolder.text
                val username = quoteUsername
                val resources = context.resources
                val spanGapWidth =
                    resources.getDimensionPixelSize(R.dimen.content_quote_span_gap_width)
                val stripeWidth =
                    resources.getDimensionPixelSize(R.dimen.content_quote_span_stripe_width)
                val stripeColor =
                    ContextCompat.getColor(context, R.color.content_quote_span)

                val builder = StringBuilder(richContentHolder.text)

                val spanStarts = richContentHolder.spanStarts
                val spanEnds = richContentHolder.spanEnds
                val headlineSpans = richContentHolder.headlineSpans
                val strikethroughSpans = richContentHolder.strikethroughSpans
                val italicSpans = richContentHolder.italicSpans
                val boldSpans = richContentHolder.boldSpans
                val imageLocationSpans = richContentHolder.imageLocationSpans
                val urlSpans = richContentHolder.urlSpans
                val userMentionSpans = richContentHolder.userMentionSpans
                val bulletSpans = richContentHolder.bulletSpans
                val separatorSpans = richContentHolder.separatorSpans
                val quoteSpans = richContentHolder.quoteSpans
                val externalUrlImageLocationSpans = richContentHolder.externalUrlImageLocationSpans
                // Stored content read back from the table carries no tags.
                val tagsInfo = richContentHolder.tagsInfo ?: emptyArray()

                // Drop nested quotes, separators and zero-width spaces, shifting the tag ranges that follow
                if (spanStarts != null && spanEnds != null) {
                    // Quote text is removed before separator text; removeSpannedText edits the
                    // builder and the range arrays in place.
                    if (quoteSpans != null) {
                        val separatorCount =
                            if (separatorSpans != null) separatorSpans.size else 0
                        if (imageLocationSpans != null) {
                            externalUrlImageLocationSpans?.size
                        }
                        RichTextSpans.removeSpannedText(builder, quoteSpans, spanStarts, spanEnds, separatorCount)
                    }
                    if (separatorSpans != null) {
                        RichTextSpans.removeSpannedText(builder, separatorSpans, spanStarts, spanEnds, 0)
                    }
                    // Each pass deletes the first zero-width space and moves every tag range after
                    // it back by one. For example, with a tag at [5, 9], a space at index 3 gives
                    // [4, 8], while one at index 5 gives [5, 8], because only bounds greater than
                    // the index move.
                    while (true) {
                        val index = builder.indexOf("\u200b")
                        if (index <= -1) {
                            break
                        }
                        builder.delete(index, index + 1)
                        // The tag ranges sit after all typed span groups in spanStarts and
                        // spanEnds, and tagsInfoOffset returns the first tag slot from the group
                        // sizes; the loop covers tagsInfo.size slots from there.
                        var groupIndex = RichContentHolder.tagsInfoOffset(
                            if (separatorSpans != null) separatorSpans.size else 0,
                            if (quoteSpans != null) quoteSpans.size else 0,
                            if (bulletSpans != null) bulletSpans.size else 0,
                            if (userMentionSpans != null) userMentionSpans.size else 0,
                            if (urlSpans != null) urlSpans.size else 0,
                            if (imageLocationSpans != null) imageLocationSpans.size else 0,
                            if (externalUrlImageLocationSpans != null) externalUrlImageLocationSpans.size else 0,
                            if (boldSpans != null) boldSpans.size else 0,
                            if (italicSpans != null) italicSpans.size else 0,
                            if (strikethroughSpans != null) strikethroughSpans.size else 0,
                            if (headlineSpans != null) headlineSpans.size else 0
                        )
                        val groupEnd = tagsInfo!!.size + groupIndex
                        while (groupIndex < groupEnd) {
                            if (index < spanStarts[groupIndex]) {
                                spanStarts[groupIndex]--
                            }
                            if (index < spanEnds[groupIndex]) {
                                spanEnds[groupIndex]--
                            }
                            groupIndex++
                        }
                    }
                }

                // The single quote span carries the loaded content's text and quoteUsername.
                val newQuoteGroups = arrayOf(
                    PepperQuoteSpan(
                        quotedText, username, stripeColor, spanGapWidth, stripeWidth, 0
                    )
                )

                // The same offset as above, now used to copy the adjusted tag ranges.
                var groupOffset = RichContentHolder.tagsInfoOffset(
                    if (separatorSpans != null) separatorSpans.size else 0,
                    if (quoteSpans != null) quoteSpans.size else 0,
                    if (bulletSpans != null) bulletSpans.size else 0,
                    if (userMentionSpans != null) userMentionSpans.size else 0,
                    if (urlSpans != null) urlSpans.size else 0,
                    if (imageLocationSpans != null) imageLocationSpans.size else 0,
                    if (externalUrlImageLocationSpans != null) externalUrlImageLocationSpans.size else 0,
                    if (boldSpans != null) boldSpans.size else 0,
                    if (italicSpans != null) italicSpans.size else 0,
                    if (strikethroughSpans != null) strikethroughSpans.size else 0,
                    if (headlineSpans != null) headlineSpans.size else 0
                )

                // Slot 0 is the quote span over the whole trimmed text, and slots 1 onward copy
                // the tag ranges; for example, a 40-char text with two tags gives starts [0, s1,
                // s2] and ends [40, e1, e2].
                val newSpanStart = IntArray(tagsInfo!!.size + 1)
                val newSpanEnd = IntArray(tagsInfo.size + 1)
                newSpanStart[0] = 0
                newSpanEnd[0] = builder.length
                var i = 1
                while (i < 1 + tagsInfo.size) {
                    newSpanStart[i] = spanStarts!![groupOffset]
                    newSpanEnd[i] = spanEnds!![groupOffset]
                    i++
                    groupOffset++
                }

                // Appended after the quote's end was recorded, so the two newlines lie outside the
                // quote span.
                builder.append("\n\n")

                // The rebuilt holder has a new default key, only the quote group and the tags; all
                // other span groups are null, and tagsInfo is the loaded value, which may be null.
                richContentHolder = RichContentHolder(
                    RichContentKey(),
                    builder.toString(),
                    null,
                    newQuoteGroups,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    richContentHolder.tagsInfo,
                    newSpanStart,
                    newSpanEnd
                )
            }
            // In mode 3 the loaded holder is set unchanged.
            presenter!!.setRichContent(richContentHolder)
        }

        // Destroying the loader means any later initLoader for this id builds a fresh query with
        // new arguments.
        LoaderManager.getInstance(this).destroyLoader(R.id.loader_query_rich_content)

        // Focus and the keyboard are requested here whatever autoRequestFocus says.
        textEditor!!.requestFocus()
        EditTextUtils.showKeyboard(textEditor!!, false)

        showContent()
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // Only the rich-content loader is expected here.
        if (loader.id != R.id.loader_query_rich_content) {
            throw IllegalArgumentException("Unknown loader id: 16842960")
        }
    }

    override fun onDestroy() {
        // Pending mention-change messages are removed so none are handled after the fragment is
        // destroyed.
        val handler = presenter!!.mentionHelper.handler
        handler?.removeMessages(R.id.handler_mention_changed)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onEditorStateChanged() {}

    /**
     * Clears the insets listener on the activity's content root and drops the presenter's view
     * references, so they are not held after the view is gone.
     */
    override fun onDestroyView() {
        val smileysPresenter = presenter!!

        smileysPresenter.fragment.activity?.let { activity ->
            val rootView = activity.findViewById<View>(android.R.id.content)
            ViewCompat.setOnApplyWindowInsetsListener(rootView, null)
        }

        smileysPresenter.editorView = null
        smileysPresenter.toolbarView = null
        smileysPresenter.smileysContainerView = null

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The presenter's state goes into the same bundle that presenter.onActivityCreated later
        // receives.
        presenter!!.onSaveInstanceState(outState)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            // If buildRichContent returns null, nothing is submitted, but the click still counts
            // as handled.
            R.id.menu_validate -> {
                KeyboardUtils.hideKeyboard(this)

                presenter!!.buildRichContent()?.let {
                    submitContent(it)
                }
                true
            }
            else -> false
        }

    override fun getActivityResultHelper(): ActivityResultHelper? {
        return presenter!!.activityResultHelper
    }

    /**
     * Returns true only if the picker was open, after unchecking its button and closing the panel;
     * otherwise nothing changes.
     */
    fun closeSmileysPicker(): Boolean {
        val smileysPresenter = presenter!!
        val checkableImageButton = smileysPresenter.smileysButton

        if (!checkableImageButton.isChecked) {
            return false
        }

        checkableImageButton.setChecked(false)
        smileysPresenter.closeSmileysPanel()

        return true
    }

    companion object {
        @JvmStatic
        fun newEditArguments(capacity: Int, key: RichContentKey): Bundle {
            val bundle = Bundle(capacity + 2)
            bundle.putInt("arg:action", 3)
            bundle.putParcelable("arg:rich_content_key", key)
            return bundle
        }

        @JvmStatic
        fun newCreateArguments(capacity: Int): Bundle {
            val bundle = Bundle(capacity + 1)
            bundle.putInt("arg:action", 0)
            return bundle
        }
    }
}
