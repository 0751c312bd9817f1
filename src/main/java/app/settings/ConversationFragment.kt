/*
 * Shows one private-message conversation as a list backed by a locally stored cursor, and lets the
 * user read, copy, share and post messages. Two kinds of loader cooperate: a cursor loader
 * (loader_query_messages) reads stored messages by conversation id or by username, and task
 * loaders, built in createLoader and answered in onLoaderResult, fetch latest or previous
 * messages, post, check inbox access, load smileys and delete the conversation. The first cursor
 * delivery in onLoadFinished triggers one latest-messages request. If a request reveals a
 * conversation id that was unknown, the cursor query is destroyed and re-created to filter by that
 * id. Identity and permission fields are filled from arguments, saved state, cursor rows or loader
 * results, and are written back in onSaveInstanceState.
 */
package app.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import android.view.ActionMode
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionManager
import app.analytics.AnalyticsScreens
import app.buffer.DeleteBufferMessageLoader
import app.contacts.ContactRepository
import app.content.editor.BaseRecyclerFragment
import app.context.ContextAware
import app.cursors.MessagesCursorLoader
import app.cursors.SmileysLoader
import app.dialog.ConfirmationDialogListener
import app.dispatch2.Dispatcher
import app.editor.ClickListener
import app.editor.LongClickListener
import app.editor.RichContentController
import app.editor.TextWatcherAdapter
import app.empty.EmptyViewHost
import app.feed.adapters.ConversationAdapter
import app.feed.adapters.ConversationListener
import app.form.FormIdGenerator
import app.list.holder.TextHolder
import app.loader.DeleteConversationLoader
import app.loader.InboxStatusLoader
import app.loader.MessagesLoader
import app.loader.PostMessageAgainLoader
import app.loader.PostMessageLoader
import app.logging.type.LogCategory as LogLevel
import app.widget.PopoverView
import app.session.AttachmentRepository
import app.session.ConversationsApi
import app.session.ConversationsRepository
import app.smiley.SmileyStore
import app.startup.EmptyViewHelper
import app.startup.ErrorHandler
import app.startup.SendClickListener
import app.util.BundleExtras
import dagger.android.support.AndroidSupportInjection
import theme.ThemeAttrs
import app.base.Loader as TaskLoader
import app.thread.CommentTextWatcher
import app.ui.threads.AnalyticsScreen
import app.logging.Logger
import app.util.SnackbarHelper
import app.view.ViewUtils
import com.seldera.apps.android.R
import com.pelnono.apps.android.widget.CheckableImageButton
import com.seldera.apps.android.widget.EmptyView
import com.pelnono.apps.android.widget.RichContentEditText
import com.pelnono.apps.android.widget.SmileysContainerView
import com.pelnono.richcontent.RichContentKey

/**
 * Serves as its own callback for the message cursor query, because queryMessages passes this. The
 * task loaders are started with loaderCallbacks instead. As an ActionMode.Callback it drives the
 * per-message context menu. As a ConfirmationDialogListener it receives the delete confirmation.
 */
class ConversationFragment : BaseRecyclerFragment<RecyclerView, ConversationAdapter>(), ConversationListener, EmptyViewHost,
    ActionMode.Callback, ConfirmationDialogListener, ContextAware {
    /**
     * Returned unchanged by getSource.
     */
    var messageSource: Dispatcher? = null

    /**
     * Read in onCreate on a fresh start and in onActivityResult for the current user's inbox and
     * messaging permissions. It is dereferenced with !!, so it must be set before those run.
     */
    var sessionManager: SessionManager? = null

    /**
     * Handed to MessagesLoader for both the latest and previous message requests.
     */
    var contactRepository: ContactRepository? = null

    /**
     * Shared by the message, inbox-status, post and post-again loaders.
     */
    var messageRepository: ConversationsRepository? = null

    /**
     * Given only to InboxStatusLoader.
     */
    var userRepository: ConversationsApi? = null

    /**
     * Given only to MessagesLoader.
     */
    var attachmentRepository: AttachmentRepository? = null

    /**
     * Cleared in onDestroyActionMode, so a non-null value means a message context menu is
     * currently open.
     */
    var actionMode: ActionMode? = null
    /**
     * Decides in onActivityCreated whether stored messages are queried at once or loader_get_user
     * checks access first. It is refreshed after login and from the user loader result.
     */
    var canAccessInbox = false
    /**
     * Consulted only when the latest-messages loader returns 61478: true shows content, false
     * shows the not-connected empty type.
     */
    var canMessage = false
    /**
     * -1 means unknown. While it is unknown, the query, latest and load-more requests fall back to
     * recipientUsername. It is filled from arguments or saved state, from the first cursor row, or
     * from latest, post and post-again results.
     */
    var conversationId: Long = -1
    /**
     * A fresh id is generated after post results 1, 2 and 4, and post-again results 1, 2 and 4. It
     * is kept in saved state, so recreation does not replace a pending id.
     */
    var formId: String? = null
    /**
     * Forwarded as arg:insert_conversation with every latest-messages request.
     */
    var insertConversation = false
    /**
     * While true, updateInputState disables both the input and the submit button. It is cleared on
     * post, post-again and buffer-delete results, and when a post or post-again loader is
     * cancelled.
     */
    var isPostingMessage = false
    var userLoggedIn = false
    var messageInput: EditText? = null
    /**
     * Its enabled flag mirrors the cursor loader's canReply, and updateInputState reads it back to
     * enable the text field.
     */
    var postMessageContainer: View? = null
    /**
     * -1 means unknown; it is taken from the first cursor row or from the arg:recipient_id of a
     * latest-messages result.
     */
    var recipientId: Long = -1
    var richContentController: RichContentController? = null
    var submitButton: ImageButton? = null
    /**
     * The lookup key used while conversationId is unknown. If it is empty it is learned from the
     * first cursor row, and then it also becomes the activity title.
     */
    var recipientUsername: String? = null
    /**
     * Ensures onLoadFinished issues exactly one latest-messages request after the first cursor
     * delivery. It is saved, so a recreated fragment does not repeat the request.
     */
    var doFirstRequest = true

    /**
     * Finishing the mode makes the framework call onDestroyActionMode, which clears the selected
     * row.
     */
    fun closeActionMode() {
        if (actionMode != null) {
            actionMode!!.finish()
        }
    }

    /**
     * Uses restartLoader rather than initLoader, so each call discards any running request and
     * starts a new one with these arguments. The conversation id is preferred; the username is
     * sent only while the id is -1. Every request asks for messages to be marked as read.
     */
    override fun loadLatestMessages() {
        val args = Bundle(3)
        if (conversationId > -1) {
            args.putLong("arg:conversation_id", conversationId)
        } else {
            args.putString("arg:username", recipientUsername)
        }
        args.putBoolean("arg:mark_as_read", true)
        args.putBoolean("arg:insert_conversation", insertConversation)
        LoaderManager.getInstance(this).restartLoader(R.id.loader_get_messages_latest, args, loaderCallbacks)
    }

    /**
     * Arguments are built only when no query loader exists, because initLoader ignores arguments
     * for an existing loader and reuses its cursor. To change the filter, callers destroy the
     * loader first, as onLoaderResult does once a conversation id becomes known.
     */
    fun queryMessages() {
        val loaderManager = LoaderManager.getInstance(this)
        var args: Bundle? = null
        if (loaderManager.getLoader<Cursor>(R.id.loader_query_messages) == null) {
            args = Bundle(1)
            if (conversationId > -1) {
                args.putLong("arg:conversation_id", conversationId)
                Logger.error(LogLevel.LEGACY_KT, "ConversationFragment", "queryMessages() select with conv id = $conversationId")
            } else {
                Logger.error(LogLevel.LEGACY_KT, "ConversationFragment", "queryMessages() select with username = $recipientUsername")
                args.putString("arg:username", recipientUsername)
            }
        }
        loaderManager.initLoader(R.id.loader_query_messages, args, this)
    }

    /**
     * The input needs both "not posting" and an enabled post container, which tracks canReply.
     * Submit needs text that is non-blank after trimming characters up to space: for example, "
     * hi " trims to "hi" and enables submit, while "   " trims to an empty string and disables it.
     */
    fun updateInputState() {
        messageInput!!.isEnabled = !isPostingMessage && postMessageContainer!!.isEnabled
        submitButton!!.isEnabled = !isPostingMessage && !TextUtils.isEmpty(messageInput!!.text.toString().trim { it <= ' ' })
    }

    /**
     * Builds the adapter here, after onViewCreated has bound the views, then starts the two smiley
     * loaders. Next, depending on login and inbox access, it queries messages, asks
     * loader_get_user, or shows the not-connected empty state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        richContentController!!.restoreState(savedInstanceState)
        val context = requireContext()
        adapter = ConversationAdapter(
            resources, this, context, SmileyStore(),
            ContextCompat.getColor(context, R.color.message_date_time),
            ContextCompat.getColor(context, R.color.message_error)
        )
        // Same pattern as queryMessages: size arguments are built only when the loader does not
        // yet exist, since initLoader reuses an existing loader and its result.
        var badge: Bundle? = null
        val loaderManager = LoaderManager.getInstance(this)
        if (loaderManager.getLoader<Any>(R.id.loader_query_smileys) == null) {
            badge = Bundle(1)
            badge.putStringArray("arg:sizes", arrayOf("__smiley_16dp", "__smiley_18dp", "__smiley_24dp"))
        }
        LoaderManager.getInstance(this).initLoader(R.id.loader_query_smileys, badge, loaderCallbacks)
        // The editor variant adds arg:only_available_in_editor. onLoaderResult sends its smileys
        // to the rich-content controller, not the list adapter.
        var editorBadge: Bundle? = null
        if (LoaderManager.getInstance(this).getLoader<Any>(R.id.loader_query_smileys_editor) == null) {
            editorBadge = Bundle(2)
            editorBadge.putStringArray("arg:sizes", arrayOf("__smiley_16dp", "__smiley_18dp", "__smiley_24dp"))
            editorBadge.putBoolean("arg:only_available_in_editor", true)
        }
        LoaderManager.getInstance(this).initLoader(R.id.loader_query_smileys_editor, editorBadge, loaderCallbacks)
        onAdapterAttached(adapter)
        // onCreate sets this to true on a fresh start; after recreation it comes from saved state.
        if (userLoggedIn) {
            if (canAccessInbox) {
                queryMessages()
            } else {
                // Without inbox access, loader_get_user re-checks permissions, and its result
                // chooses between queryMessages and the not-connected empty type.
                val args = Bundle(1)
                args.putBoolean("arg:logged_in_user", true)
                LoaderManager.getInstance(this).restartLoader(R.id.loader_get_user, args, loaderCallbacks)
            }
        } else {
            emptyView.type = EmptyView.PRIVATE_MESSAGE_THREADS_NOT_CONNECTED
        }
    }

    /**
     * Reacts only to request code 49749 with RESULT_OK. It marks the user as logged in, re-reads
     * both permissions from the session, then either shows loading and queries messages or shows
     * the not-connected state. Finally it rebuilds the options menu.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 49749 && resultCode == Activity.RESULT_OK) {
            userLoggedIn = true
            canAccessInbox = sessionManager!!.currentUser().canAccessInbox()
            canMessage = sessionManager!!.currentUser().canMessage()
            if (canAccessInbox) {
                emptyView.type = EmptyView.LOADING
                queryMessages()
            } else {
                emptyView.type = EmptyView.PRIVATE_MESSAGE_THREADS_NOT_CONNECTED
            }
            requireActivity().invalidateOptionsMenu()
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the fields are set before onCreate reads
        // sessionManager.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Each action reads the row at adapter.selectedPosition from the adapter's current cursor. If
     * there is no cursor or the position cannot be reached, the value read stays null. The mode is
     * finished after every item, which clears the selection through onDestroyActionMode.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // Reused across branches: it holds the copied text for copy and the sender username for
        // information.
        var messageStatus: String? = null
        when (item!!.itemId) {
            R.id.menu_copy -> {
                val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (clipboardManager != null) {
                    val adapter = adapter
                    val cursor = adapter.cursor
                    // If the row cannot be read, null text is placed on the clipboard and the
                    // snackbar still reports a copy.
                    if (cursor != null && cursor.moveToPosition(adapter.selectedPosition)) {
                        messageStatus = cursor.getString(cursor.getColumnIndex("rich_content_content"))
                    }
                    val clipData = ClipData.newPlainText(null, messageStatus)
                    clipboardManager.setPrimaryClip(clipData)
                    SnackbarHelper.show(
                        requireActivity(), -1,
                        R.string.snackbar_message_copied
                    )
                }
            }
            R.id.menu_information -> {
                // A messages_sender_connected_user value of 1 means the connected user sent the
                // message. The dialog then uses the "sent" text with only the date; otherwise it
                // uses the "received" text with the date and the sender username.
                var isSentMessage = false
                val adapter = adapter
                val cursor = adapter.cursor
                if (cursor != null && cursor.moveToPosition(adapter.selectedPosition)) {
                    isSentMessage = 1 == cursor.getInt(cursor.getColumnIndex("messages_sender_connected_user"))
                }
                val adapter2 = adapter
                val stringBuilder = adapter2.dateBuilder
                // dateBuilder belongs to the adapter and is reused, so it is emptied first;
                // otherwise the date would be appended to earlier text.
                stringBuilder.setLength(0)
                val cursor2 = adapter2.cursor
                if (cursor2 != null && cursor2.moveToPosition(adapter2.selectedPosition)) {
                    // The messages_sent value of the selected row is formatted into the builder;
                    // if the row cannot be read, the date stays empty.
                    adapter2.dateFormatter.format(stringBuilder, cursor2.getLong(cursor2.getColumnIndex("messages_sent")))
                }
                val date = stringBuilder.toString()
                val adapter3 = adapter
                val cursor3 = adapter3.cursor
                if (cursor3 != null && cursor3.moveToPosition(adapter3.selectedPosition)) {
                    messageStatus = cursor3.getString(cursor3.getColumnIndex("users_sender_username"))
                }
                AlertDialog.Builder(requireActivity()).setTitle(R.string.dialog_text_title_information).setMessage(
                    if (isSentMessage) getString(
                        R.string.dialog_text_message_information_sent,
                        date
                    ) else getString(
                        R.string.dialog_text_message_information_receive,
                        date, messageStatus
                    )
                ).create().show()
            }
            R.id.menu_share -> {
                // Shares the selected message's rich_content_content as plain text; the extra is
                // null when the row cannot be read.
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                val adapter6 = adapter
                var message: String? = null
                val cursor = adapter6.cursor
                if (cursor != null && cursor.moveToPosition(adapter6.selectedPosition)) {
                    message = cursor.getString(cursor.getColumnIndex("rich_content_content"))
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, message)
                startActivity(shareIntent)
            }
        }
        mode!!.finish()
        return true
    }

    /**
     * The controller is created first because onViewCreated, onActivityCreated and onDestroyView
     * all dereference it. Its smiley container is refreshed here only if one is already attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        richContentController = RichContentController(this)
        richContentController!!.smileyManager = SmileyStore()
        if (richContentController!!.smileysContainer != null) {
            richContentController!!.smileysContainer!!.setSmileyManager(richContentController!!.smileyManager)
            richContentController!!.smileysContainer!!.invalidate()
        }
        // Saved state takes precedence over arguments. The early return skips re-reading arguments
        // and session permissions and keeps the saved form id instead of generating a new one.
        if (savedInstanceState != null) {
            doFirstRequest = savedInstanceState.getBoolean("state:do_first_request", doFirstRequest)
            userLoggedIn = savedInstanceState.getBoolean("state:user_logged_in", userLoggedIn)
            canAccessInbox = savedInstanceState.getBoolean("state:can_access_inbox", canAccessInbox)
            canMessage = savedInstanceState.getBoolean("state:can_message", canMessage)
            isPostingMessage = savedInstanceState.getBoolean("state:is_posting_message", isPostingMessage)
            recipientUsername = savedInstanceState.getString("state:username")
            conversationId = savedInstanceState.getLong("state:conversation_id", -1)
            recipientId = savedInstanceState.getLong("state:recipient_id", -1)
            insertConversation = savedInstanceState.getBoolean("state:insert_conversation", false)
            formId = savedInstanceState.getString("state:form_id")
            return
        }
        // A fresh start requires arguments, because of the !!. Missing ids default to -1, which
        // means unknown.
        conversationId = arguments!!.getLong("arg:conversation_id", -1)
        recipientUsername = arguments.getString("arg:username")
        recipientId = arguments.getLong("arg:recipient_id", -1)
        canAccessInbox = sessionManager!!.currentUser().canAccessInbox()
        canMessage = sessionManager!!.currentUser().canMessage()
        userLoggedIn = true
        insertConversation = arguments.getBoolean("arg:insert_conversation", false)
        formId = FormIdGenerator.generate()
    }

    /**
     * Inflates the per-message menu and tints every icon with colorHighEmphasis, resolved against
     * Theme_Pepper rather than the activity's theme. Returning true lets the mode start.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode!!.menuInflater.inflate(R.menu.fragment_conversation_context_menu_message, menu)
        val dynamicColor = ThemeAttrs.resolveColor(
            ContextThemeWrapper(requireContext(), R.style.Theme_Pepper),
            R.attr.colorHighEmphasis
        )
        var i = 0
        while (i < menu!!.size()) {
            val icon = menu.getItem(i).icon
            if (icon != null) {
                ViewUtils.tintDrawable(icon, dynamicColor, true)
            }
            i++
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_conversation, container, false)
    }

    /**
     * Handles only the message query; every other id goes to the parent. It requires arguments,
     * which queryMessages supplies whenever the loader must be created. A conversation id selects
     * by id. Otherwise the one username is bound three times, matching the sender, the recipient
     * or the conversation name.
     */
    override fun onCreateLoader(loaderId: Int, args: Bundle?): Loader<Cursor> {
        if (loaderId != R.id.loader_query_messages) {
            return super.onCreateLoader(loaderId, args)
        }
        if (args!!.containsKey("arg:conversation_id")) {
            val argument_conversation_id = args.getLong("arg:conversation_id")
            val cursorLoader = MessagesCursorLoader(
                requireContext(),
                "messages_conversation_id = ?",
                arrayOf(argument_conversation_id.toString())
            )
            // Keeps the id on the loader, next to its selection.
            cursorLoader.conversationId = argument_conversation_id
            return cursorLoader
        }
        val str = args.getString("arg:username")
        return MessagesCursorLoader(
            requireContext(),
            "users_sender_username = ? OR users_recipient_username = ? OR messages_conversation_name = ?",
            arrayOf(str, str, str)
        )
    }

    /**
     * Clears the selection in the adapter and in both row delegates, then redraws all rows so the
     * highlight disappears.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        actionMode = null
        val adapter = adapter
        adapter.selectedPosition = -1
        adapter.senderDelegate.selectedId = -1L
        adapter.recipientDelegate.selectedId = -1L
        adapter.notifyDataSetChanged()
    }

    /**
     * Detaches the controller from the destroyed view hierarchy. This removes the layout listener
     * added in onViewCreated and nulls its view references before the parent tears the view down.
     */
    override fun onDestroyView() {
        val richContentController = richContentController
        val fragmentView = richContentController!!.fragment.view
        if (fragmentView != null) {
            fragmentView.removeOnLayoutChangeListener(richContentController)
        }
        richContentController.smileysParent = null
        richContentController.editText = null
        richContentController.smileysContainer = null
        super.onDestroyView()
    }

    /**
     * The post bar is shown only for the empty-thread type, so a first message can be written. It
     * is hidden for every other empty type, such as loading, error or not connected.
     */
    override fun onEmptyTypeChanged(type: Int) {
        EmptyViewHelper.applyType(this, type)
        postMessageContainer!!.visibility = if (type == EmptyView.PRIVATE_MESSAGE_THREADS_LIST_EMPTY) View.VISIBLE else View.GONE
    }

    /**
     * The menu never changes after creation, so there is nothing to update.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    /**
     * Only confirmation type 1 is accepted; any other type throws. A delete starts only if no
     * delete loader exists. The result handler destroys that loader, so a later confirmation can
     * start a new deletion.
     */
    override fun onDialogResult(actionType: Int) {
        if (actionType != 1) {
            throw IllegalArgumentException("Invalid ConfirmationDialogFragment type: $actionType")
        }
        emptyView.type = EmptyView.LOADING
        val loaderManager = LoaderManager.getInstance(this)
        if (loaderManager.getLoader<Any>(R.id.loader_delete_conversation) == null) {
            val loaderArguments = Bundle(1)
            loaderArguments.putLong("arg:conversation_id", conversationId)
            loaderManager.restartLoader(
                R.id.loader_delete_conversation, loaderArguments, loaderCallbacks
            )
        }
    }

    /**
     * The empty-view type the parent uses when loading fails.
     */
    override fun getErrorType(): Int {
        return EmptyView.PRIVATE_MESSAGE_THREADS_ERROR
    }

    /**
     * The empty-view type the parent uses when the list has no rows; onEmptyTypeChanged keeps the
     * post bar visible for it.
     */
    override fun getEmptyType(): Int {
        return EmptyView.PRIVATE_MESSAGE_THREADS_LIST_EMPTY
    }

    override fun getScreen(): AnalyticsScreen {
        return AnalyticsScreens.of(
            "screen_name", "private_message_conversation"
        )
    }

    override fun getSource(): Dispatcher? {
        return messageSource
    }

    override fun onHolderBound(view: View, holder: TextHolder) {
    }

    /**
     * Only the message query's cursor is owned here, so its reset drops the cursor from the
     * adapter; other loaders go to the parent.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        if (loader.id != R.id.loader_query_messages) {
            super.onLoaderReset(loader)
        } else {
            adapter.swapCursor(null)
        }
    }

    /**
     * Runs on every message-query delivery. It sets the composer from canReply, learns the
     * username, ids and title from the first row, swaps the cursor in, and on the first delivery
     * starts the latest-messages request.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (loader.id != R.id.loader_query_messages) {
            super.onLoadFinished(loader, data)
            return
        }
        // onCreateLoader returns a MessagesCursorLoader for this id in both branches, so the cast
        // holds.
        val curser = loader as MessagesCursorLoader
        val itemsBefore = adapter.itemCount
        val hasData = data != null
        if (hasData) {
            // Either enables the composer with the normal hint, or disables it, clears any typed
            // text, hides the smiley and send buttons, and shows a lock icon with the cannot-reply
            // hint.
            if (curser.canReply) {
                richContentController!!.smileyButton!!.visibility = View.VISIBLE
                postMessageContainer!!.isEnabled = true
                submitButton!!.visibility = View.VISIBLE
                messageInput!!.setHint(R.string.conversation_hint_post_message)
                messageInput!!.setHintTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.conversation_hint_post_message
                    )
                )
                messageInput!!.setCompoundDrawables(null, null, null, null)
            } else {
                richContentController!!.smileyButton!!.visibility = View.GONE
                postMessageContainer!!.isEnabled = false
                submitButton!!.visibility = View.GONE
                messageInput!!.setText(null as CharSequence?)
                messageInput!!.setHint(R.string.conversation_hint_cannot_reply)
                val context = requireContext()
                messageInput!!.setHintTextColor(
                    ContextCompat.getColor(
                        context, R.color.conversation_post_message_disabled
                    )
                )
                ViewUtils.applyIcon(
                    context, messageInput, R.drawable.ic_lock, 0,
                    R.color.conversation_post_message_disabled, true
                )
            }
            // The other party is taken from the first row. If the connected user sent that row, it
            // is the recipient; otherwise it is the sender. For example, a first row with sender
            // flag 1 and recipient "bob" sets both the username and the title to "bob".
            if (TextUtils.isEmpty(recipientUsername) && data!!.moveToFirst()) {
                recipientUsername = if (data.getInt(data.getColumnIndex("messages_sender_connected_user")) == 1) {
                    data.getString(data.getColumnIndex("users_recipient_username"))
                } else {
                    data.getString(data.getColumnIndex("users_sender_username"))
                }
                requireActivity().setTitle(recipientUsername)
            }
        }
        adapter.swapCursor(data)
        onAdapterReady()
        // Detects growth by exactly one item. For example, 10 items before and 11 after calls
        // onLastPageLoaded, while 10 before and 12 after does not.
        if (itemsBefore + 1 == adapter.itemCount) {
            onLastPageLoaded()
        }
        if (hasData) {
            val numMessages = data!!.count
            // Each id is filled only while still unknown and only when rows exist; every check
            // moves back to the first row before reading.
            if (numMessages > 0 && conversationId == -1L && data.moveToFirst()) {
                conversationId = data.getLong(data.getColumnIndex("messages_conversation_id"))
            }
            if (numMessages > 0 && TextUtils.isEmpty(recipientUsername) && data.moveToFirst()) {
                recipientUsername = data.getString(data.getColumnIndex("users_recipient_username"))
            }
            if (numMessages > 0 && recipientId == -1L && data.moveToFirst()) {
                recipientId = data.getLong(data.getColumnIndex("messages_recipient"))
            }
            // The first delivery always triggers the latest-messages request, even when it has no
            // rows. The empty-thread state is set only on later deliveries with zero rows.
            if (doFirstRequest) {
                doFirstRequest = false
                loadLatestMessages()
            } else if (numMessages == 0) {
                emptyView.type = EmptyView.PRIVATE_MESSAGE_THREADS_LIST_EMPTY
            }
        }
    }

    /**
     * Asks for older messages using the adapter's messages_sent value as arg:after, and only when
     * that value is positive. Load-more state 0 is set while waiting; the result handler moves it
     * to 1 or 2.
     */
    override fun onLoadMore(recyclerView: RecyclerView?) {
        val latestMessageDate = adapter.getLongForColumn("messages_sent")
        if (latestMessageDate > 0) {
            val args = Bundle(3)
            if (conversationId > -1) {
                args.putLong("arg:conversation_id", conversationId)
            } else {
                Logger.log(
                    LogLevel.LEGACY_JAVA, "ConversationFragment",
                    "requestPreviousMessages() without conversationId."
                )
                args.putString("arg:username", recipientUsername)
            }
            args.putBoolean("arg:mark_as_read", true)
            args.putLong("arg:after", latestMessageDate)
            LoaderManager.getInstance(this).restartLoader(R.id.loader_get_messages_previous, args, loaderCallbacks)
            adapter.setLoadMoreState(0)
        }
    }

    /**
     * Hides the post bar whenever the empty view shows anything other than the empty-thread type.
     */
    override fun onEmptyShown() {
        super.onEmptyShown()
        if (emptyView.type != EmptyView.PRIVATE_MESSAGE_THREADS_LIST_EMPTY) {
            postMessageContainer!!.visibility = View.GONE
        }
    }

    /**
     * The keys mirror those read back in onCreate; a conversation id of -1 is written as is and
     * read back as unknown.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("state:do_first_request", doFirstRequest)
        outState.putBoolean("state:user_logged_in", userLoggedIn)
        outState.putBoolean("state:can_access_inbox", canAccessInbox)
        outState.putBoolean("state:can_message", canMessage)
        outState.putBoolean("state:is_posting_message", isPostingMessage)
        outState.putLong("state:conversation_id", conversationId)
        outState.putLong("state:recipient_id", recipientId)
        outState.putString("state:username", recipientUsername)
        outState.putBoolean("state:insert_conversation", insertConversation)
        outState.putString("state:form_id", formId)
    }

    /**
     * Content is shown here as well as after certain latest-messages results, and the post bar
     * always becomes visible with it.
     */
    override fun showContent() {
        super.showContent()
        postMessageContainer!!.visibility = View.VISIBLE
    }

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
    }

    /**
     * Wires the rich-content controller to this view: the edit text, panel and smiley container
     * must be found before the container's parent is read, and the click, long-click, text and
     * layout listeners are attached to them. After that it binds the composer views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val controller = richContentController
        if (savedInstanceState != null) {
            val extra = BundleExtras.getParcelableCompat(savedInstanceState, "state:rich_content_key", RichContentKey::class.java)
        }
        controller!!.editText =
            view.findViewById<View>(controller.editTextId) as RichContentEditText
        controller.panelView = view.findViewById(controller.panelViewId)
        controller.smileysContainer =
            view.findViewById<View>(controller.smileysContainerId) as SmileysContainerView
        // The parent is cleared again in onDestroyView.
        controller.smileysParent = controller.smileysContainer!!.getParent() as ViewGroup
        controller.editText!!.setOnCommitContentListener(controller)
        controller.delegatePortrait = controller.fragment.requireActivity().application.applicationContext.resources.getBoolean(R.bool.rich_content_editor_delegate_portrait)
        view.addOnLayoutChangeListener(controller)
        val insertImageButton = view.findViewById<View>(R.id.insert_image) as ImageButton
        controller.smileyButton = view.findViewById<View>(R.id.insert_smiley) as CheckableImageButton
        controller.smileyButton!!.isEnabled = false
        controller.smileyButton!!.setOnClickListener(ClickListener(controller, 1))
        controller.editText!!.setOnClickListener(ClickListener(controller, 0))
        controller.editText!!.setOnLongClickListener(LongClickListener(controller, 0))
        controller.smileysContainer!!.setOnSmileySelectedListener(controller)
        controller.smileysContainer!!.setSmileyManager(controller.smileyManager)
        val editText = controller.editText!!
        val textWatcherAdapter =
            TextWatcherAdapter(controller, editText, 1)
        controller.textWatcher = textWatcherAdapter
        textWatcherAdapter.active = true
        editText.addTextChangedListener(textWatcherAdapter)
        controller.refresh()
        (layoutManager as LinearLayoutManager).stackFromEnd = true
        postMessageContainer = view.findViewById(R.id.post_message_container)
        messageInput = view.findViewById<View>(R.id.text) as EditText
        submitButton = view.findViewById<View>(R.id.submit) as ImageButton
        val context = context
        val drawable = ViewUtils.getDrawable(
            context, R.drawable.ic_send_24dp
        )
        // The send icon is tinted only when the drawable resolves; otherwise the button keeps its
        // layout image.
        if (drawable != null) {
            drawable.setTintList(
                ContextCompat.getColorStateList(
                    context!!, R.color.ic_send
                )
            )
            submitButton!!.setImageDrawable(drawable)
        }
        // A focus change re-evaluates the enabled state of the input and the submit button.
        val onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> updateInputState() as Unit }
        messageInput!!.onFocusChangeListener = onFocusChangeListener
        messageInput!!.addTextChangedListener(CommentTextWatcher(this, 5))
        // Submit starts disabled; updateInputState enables it only once non-blank text is present
        // and no post is running.
        submitButton!!.isEnabled = false
        submitButton!!.setOnClickListener(SendClickListener(this, 4))
    }

    /**
     * Lists the task-loader ids and ignores loaderType. The cursor query loader_query_messages is
     * not among them, since this fragment handles it directly.
     */
    override fun getLoaderIds(loaderType: Int): IntArray {
        return intArrayOf(
            R.id.loader_get_user,
            R.id.loader_query_smileys,
            R.id.loader_query_smileys_editor,
            R.id.loader_get_messages_latest,
            R.id.loader_get_messages_previous,
            R.id.loader_post_message,
            R.id.loader_post_message_again,
            R.id.loader_delete_buffer_message,
            R.id.loader_delete_conversation
        )
    }

    /**
     * Dispatches task-loader results by loader id; ids not handled here go to the parent. Result
     * code 1 marks success in every branch that checks it.
     */
    override fun onLoaderResult(loaderId: Int, loader: TaskLoader, resultCode: Int, data: Bundle?) {
        val cannotSendType = EmptyView.PRIVATE_MESSAGE_THREADS_NOT_CONNECTED
        var errorMessage: String? = null
        when (loaderId) {
            R.id.loader_delete_buffer_message -> {
                // Unlocks the input whatever the outcome; only non-1 codes are reported.
                isPostingMessage = false
                updateInputState()
                if (resultCode != 1) {
                    ErrorHandler.handle(requireActivity(), resultCode, data, parentFragmentManager)
                }
            }
            R.id.loader_delete_conversation -> {
                // Destroyed before the result code is inspected, so a new confirmation can restart
                // deletion. Codes 1 and 2 finish the activity with result 61454.
                LoaderManager.getInstance(this).destroyLoader(R.id.loader_delete_conversation)
                when (resultCode) {
                    1, 2 -> {
                        val activity = requireActivity()
                        activity.setResult(61454)
                        activity.finish()
                    }
                    // Result codes reported to the user as an error popover
                    0, 4, 5, 6, 8, 9, 10, 11, 12, 61534, 61535 -> {
                        // The popover uses the error text from the result bundle, or the
                        // unknown-error text when that is empty, and it is shown over the
                        // activity's content root.
                        val group = requireActivity().findViewById<View>(android.R.id.content) as ViewGroup?
                        if (group != null) {
                            val context = requireContext()
                            if (data != null) {
                                errorMessage = data.getString("arg:error_message")
                            }
                            val message = if (TextUtils.isEmpty(errorMessage)) getString(R.string.snackbar_error_unknown)
                            else errorMessage
                            val popover = PopoverView(
                                LayoutInflater.from(context),
                                AnimationUtils.loadAnimation(context, R.anim.popover_slide_in_top),
                                AnimationUtils.loadAnimation(context, R.anim.popover_slide_out_top), 0
                            )
                            val title = getString(R.string.popover_error)
                            popover.show(
                                R.drawable.ic_mascot_oops_48dp,
                                ContextCompat.getColor(context, R.color.popover_error), group, title, message
                            )
                        }
                    }
                }
            }
            R.id.loader_get_messages_latest -> {
                // On code 1, if the conversation id was unknown and the result now supplies one,
                // the username-based query is destroyed and re-created so that it filters by id.
                if (resultCode == 1) {
                    if (data!!.containsKey("arg:recipient_id")) {
                        recipientId = data.getLong("arg:recipient_id")
                    }
                    if (conversationId == -1L) {
                        conversationId = data.getLong("arg:conversation_id", -1L)
                        if (conversationId > -1L) {
                            LoaderManager.getInstance(this).destroyLoader(R.id.loader_query_messages)
                            queryMessages()
                        }
                    }
                } else if (resultCode == 2) {
                    if (data!!.containsKey("arg:recipient_id")) {
                        recipientId = data.getLong("arg:recipient_id")
                    }
                    // Code 2 shows content, so the post bar becomes visible even without rows.
                    showContent()
                } else if (resultCode == 61478) {
                    if (data!!.containsKey("arg:recipient_id")) {
                        recipientId = data.getLong("arg:recipient_id")
                    }
                    if (canMessage) {
                        showContent()
                    } else {
                        emptyView.type = cannotSendType
                    }
                } else {
                    ErrorHandler.handleForFragment(this, resultCode, data, parentFragmentManager)
                }
            }
            R.id.loader_get_messages_previous -> {
                // 1, 2 and 61478 set load-more state 2; 4 and the listed error codes set state 1.
                // Any other code leaves the state at 0, as set by onLoadMore.
                when (resultCode) {
                    1, 2 -> adapter.setLoadMoreState(2)
                    4 -> adapter.setLoadMoreState(1)
                    61478 -> adapter.setLoadMoreState(2)
                    0, 5, 6, 8, 9, 10, 11, 12, 61534, 61535 -> {
                        adapter.setLoadMoreState(1)
                        ErrorHandler.handle(requireActivity(), resultCode, data, parentFragmentManager)
                    }
                }
            }
            R.id.loader_get_user -> {
                if (resultCode != 1) {
                    ErrorHandler.handle(requireActivity(), resultCode, data, parentFragmentManager)
                } else {
                    // On success both permissions come from the result bundle, defaulting to
                    // false. Inbox access leads to queryMessages; otherwise the not-connected type
                    // is shown.
                    canAccessInbox = data!!.getBoolean("arg:can_access_inbox", false)
                    canMessage = data.getBoolean("arg:can_messages", false)
                    if (canAccessInbox) {
                        queryMessages()
                    } else {
                        emptyView.type = cannotSendType
                    }
                }
            }
            R.id.loader_post_message -> {
                when (resultCode) {
                    // The code-1 branch destroys and re-creates the query whenever the id was
                    // unknown before, even if the result carries no id.
                    1 -> {
                        if (conversationId == -1L) {
                            conversationId = data!!.getLong("arg:conversation_id", -1L)
                            LoaderManager.getInstance(this).destroyLoader(R.id.loader_query_messages)
                            queryMessages()
                        }
                        formId = FormIdGenerator.generate()
                    }
                    2, 4 -> formId = FormIdGenerator.generate()
                    // Result codes that need no error handling here
                    61451, 61455, 61477, 61479, 61480, 61488, 61527, 61534 -> {
                    }
                    else -> ErrorHandler.handle(requireActivity(), resultCode, data, parentFragmentManager)
                }
                // Every post result ends the posting state and re-enables input as allowed.
                isPostingMessage = false
                updateInputState()
            }
            R.id.loader_post_message_again -> {
                if (resultCode != 1) {
                    if (resultCode == 2 || resultCode == 4) {
                        formId = FormIdGenerator.generate()
                    }
                    ErrorHandler.handle(requireActivity(), resultCode, data, parentFragmentManager)
                } else {
                    // Unlike a first post, a repeated post adopts a newly returned id without
                    // rebuilding the cursor query.
                    if (conversationId == -1L) {
                        conversationId = data!!.getLong("arg:conversation_id", -1L)
                    }
                    formId = FormIdGenerator.generate()
                }
                isPostingMessage = false
                updateInputState()
            }
            R.id.loader_query_smileys -> {
                // Results for this id come from the SmileysLoader built in createLoader. On
                // success both row delegates get the loaded smiley manager, and the rows are
                // redrawn.
                val smileysLoader = loader as SmileysLoader
                if (resultCode == 1) {
                    val adapter = adapter
                    if (adapter != null) {
                        val smileyManager = smileysLoader.smileyManager
                        adapter.senderDelegate.smileyManager = smileyManager
                        adapter.recipientDelegate.smileyManager = smileyManager
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            R.id.loader_query_smileys_editor -> {
                val smileysLoader = loader as SmileysLoader
                // On success the editor gets its smiley manager; the container is updated only
                // while a view is attached.
                if (resultCode == 1) {
                    val richContentController = richContentController
                    val smileyManager = smileysLoader.smileyManager
                    richContentController!!.smileyManager = smileyManager
                    val smileysView = richContentController.smileysContainer
                    if (smileysView != null) {
                        smileysView.setSmileyManager(smileyManager)
                        richContentController.smileysContainer!!.invalidate()
                    }
                }
            }
            else -> super.onLoaderResult(loaderId, loader, resultCode, data)
        }
    }

    override fun onLoaderCancelled(loaderId: Int, loader: TaskLoader) {
        // The fetch and buffer-delete loaders ignore cancellation. Only the two post loaders
        // unlock input, so a cancelled send cannot leave the composer disabled.
        when (loaderId) {
            R.id.loader_delete_buffer_message,
            R.id.loader_get_messages_latest,
            R.id.loader_get_messages_previous,
            R.id.loader_get_user -> {
            }
            R.id.loader_post_message -> {
                isPostingMessage = false
                updateInputState()
            }
            R.id.loader_post_message_again -> {
                isPostingMessage = false
                updateInputState()
            }
            else -> super.onLoaderCancelled(loaderId, loader)
        }
    }

    /**
     * Maps each task-loader id listed by getLoaderIds to its loader. Unknown ids go to the parent.
     */
    override fun createLoader(loaderId: Int, args: Bundle?): TaskLoader {
        when (loaderId) {
            R.id.loader_delete_buffer_message -> {
                val deleteLoader = DeleteBufferMessageLoader(requireContext(), args)
                deleteLoader.messageId = -1L
                return deleteLoader
            }
            R.id.loader_delete_conversation -> return DeleteConversationLoader(requireContext(), args)
            R.id.loader_get_messages_latest,
            R.id.loader_get_messages_previous ->
                return MessagesLoader(requireContext(), args, messageRepository, attachmentRepository, contactRepository)
            R.id.loader_get_user -> return InboxStatusLoader(requireContext(), userRepository, messageRepository, args)
            R.id.loader_post_message -> {
                // The typed text is cleared when the post loader is created, so the input empties
                // as sending starts.
                val input: TextView? = messageInput
                if (input != null) {
                    input.setText(null as CharSequence?)
                }
                return PostMessageLoader(requireContext(), args, messageRepository)
            }
            R.id.loader_post_message_again -> return PostMessageAgainLoader(requireContext(), args, messageRepository)
            R.id.loader_query_smileys -> return SmileysLoader(requireContext(), args)
            R.id.loader_query_smileys_editor -> return SmileysLoader(requireContext(), args)
            else -> return super.createLoader(loaderId, args)
        }
    }
}
