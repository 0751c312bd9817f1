/*
 * Drives a thread create-or-edit form through a chain of loaders. onCreate takes a form id, thread
 * id and type from the arguments or from saved state, and onActivityCreated starts the smileys
 * loader. When the smileys result arrives, restartLoader takes one of three paths: it starts the
 * lock-edit-form loader for an existing thread that still needs loading, asks the view model to
 * lock the form for type 1, or marks the content ready. A successful lock result queries the
 * thread row, which the subclass binds before the content is shown. The post loader's result goes
 * to handleThreadResult, which navigates, returns an activity result, forwards to the subclass or
 * reports an error.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import app.common.BundleExtras
import app.content.editor.ContentLoadingFragment
import app.context.ContextAware
import app.dispatch2.Dispatcher
import app.emoticons.SmileysLoader
import app.form.FormIdGenerator
import app.loader.ColumnCursorLoader
import app.posting.LockEditFormLoader
import app.posting.PostThreadLoader
import app.refresh.DealRepository
import app.refresh.ThreadRepository
import smileydata.SmileyManager as ISmileyManager
import app.startup.EmptyViewHelper
import app.startup.ErrorHandler
import app.loader.DataLoader
import androidx.core.view.MenuProvider
import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.thread.ThreadFormViewModel
import app.user.UserRepository
import com.seldera.apps.android.R
import com.pelnono.apps.android.app.activity.DealThreadActivity
import com.pelnono.apps.android.app.activity.DiscussionThreadActivity
import com.pelnono.apps.android.app.activity.FeedbackThreadActivity
import com.pelnono.apps.android.widget.EmptyView
import com.pelnono.presentation.csat.ShowCsatParams
import com.pelnono.presentation.model.ThreadSubmissionUserPreFilledFields
import javax.inject.Inject

abstract class BaseThreadFormFragment : ContentLoadingFragment(),
        LoaderManager.LoaderCallbacks<Cursor>,
        ContextAware,
        MenuProvider {

    @Inject
    lateinit var dealRepository: DealRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var threadRepository: ThreadRepository

    @Inject
    lateinit var dispatcher: Dispatcher

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Filled from the smileys loader result through setCallback, and only when that result is 1,
     * so it can stay null.
     */
    @JvmField
    var smileyManager: ISmileyManager? = null
    /**
     * Generated fresh on first creation and restored from saved state, so a recreated form keeps
     * the id it sends to the post loader.
     */
    var formId: String? = null
    /**
     * Set on first creation so an existing thread is locked and loaded once, and cleared once that
     * starts; it is saved with the state so a recreated fragment does not run the lock step again.
     */
    var shouldLoadThread = false
    var preFilledFields: ThreadSubmissionUserPreFilledFields? = null
    /**
     * Set by lock-edit-form failure codes, and it makes onEmptyViewStateChanged offer a retry
     * button instead of the default empty state.
     */
    var hasLoadError = false
    /**
     * -1 means a new thread; after the thread query it holds the id read from the row.
     */
    var threadId = -1L
    @JvmField
    var threadTypeId = -1L

    /**
     * Receives post-loader results in the 15 and 409xx group, after the keyboard has been hidden.
     */
    abstract fun handleLoaderEvent(id: Int, args: Bundle?)
    abstract fun getSizesArgs(): Array<String>
    abstract fun getContentUri(): Uri
    abstract fun getProjection(): Array<String>
    /**
     * The subclass adds its form fields; returning false skips the submit, so neither the loading
     * state nor the loader starts.
     */
    abstract fun populateLoaderArgs(args: Bundle): Boolean
    abstract fun isThreadEditable(): Boolean
    /**
     * Called with the cursor already moved to the first row of the thread query.
     */
    abstract fun bindThread(cursor: Cursor)

    lateinit var viewModel: ThreadFormViewModel

    fun startPostThreadLoader() {
        val lm = LoaderManager.getInstance(this)
        // While a post loader is still registered, further calls do nothing, so repeated submits
        // do not start a second one.
        if (lm.getLoader<Any?>(R.id.loader_post_thread) == null) {
            val args = Bundle()
            args.putString(ARG_FORM_ID, formId)
            args.putLong(ARG_THREAD_ID, threadId)
            args.putLong(ARG_THREAD_TYPE_ID, threadTypeId)
            if (populateLoaderArgs(args)) {
                emptyView.setType(EmptyView.Type.LOADING)
                showLoading()
                lm.initLoader(R.id.loader_post_thread, args, loaderCallbacks)
            }
        }
    }

    fun startQueryThreadLoader() {
        val lm = LoaderManager.getInstance(this)
        if (lm.getLoader<Any?>(R.id.loader_query_thread) == null) {
            // The thread id is the only argument, and onCreateLoader reads it back to build the
            // query.
            val args = Bundle(1)
            args.putLong(ARG_THREAD_ID, threadId)
            lm.initLoader(R.id.loader_query_thread, args, this)
        }
    }

    /**
     * There is no existence check here, and initLoader on an id that is already registered reuses
     * that loader and ignores these new args.
     */
    fun startLockEditFormLoader() {
        val args = Bundle(2)
        args.putLong(ARG_THREAD_ID, threadId)
        args.putLong(ARG_THREAD_TYPE_ID, threadTypeId)
        LoaderManager.getInstance(this)
                .initLoader(R.id.loader_post_thread_lock_edit_form, args, loaderCallbacks)
    }

    open fun setCallback(callback: ISmileyManager?) {
        this.smileyManager = callback
    }

    /**
     * Runs after onActivityCreated on every view creation, so the form always starts in the
     * loading state until some path calls onContentReady.
     */
    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        emptyView.setType(EmptyView.Type.LOADING)
        showLoading()
    }

    final override fun onPrepareMenu(menu: Menu) {
    }

    override fun onCreateMenu(
            menu: Menu,
            inflater: MenuInflater
    ) {
        // While loading, no items are inflated, so a menu built during loading stays empty.
        if (!isLoading) {
            inflater.inflate(R.menu.fragment_post_thread, menu)
        }
    }

    final override fun onMenuClosed(menu: Menu) {
    }

    /**
     * Forwards to the fragment's onOptionsItemSelected, so subclasses handle item clicks there.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean = onOptionsItemSelected(item)

    final override fun onEmptyViewStateChanged(state: EmptyView.Type) {
        if (hasLoadError) {
            emptyView.setButton(R.string.empty_button_retry, RetryClickListener(this))
        }
        else {
            EmptyViewHelper.showEmpty(this, state)
        }
    }

    /**
     * For a new thread (threadId -1) with isThreadEditable false, submitting is allowed as soon as
     * loading ends; if isThreadEditable is true, the thread id must be known first.
     */
    fun canSubmit() = ((threadId != -1L || !isThreadEditable())
            && !isLoading)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory)
                .get(ThreadFormViewModel::class.java)
        // A new deal's form (type 1) is ready once its lock has been tried.
        viewModel.lockEditForm.observe(viewLifecycleOwner) { onContentReady() }

        // After recreation, a thread query that survived is reconnected to this fragment; because
        // the loader already exists, the null args are never read.
        if (savedInstanceState != null) {
            val lm = LoaderManager.getInstance(this)
            if (lm.getLoader<Any?>(R.id.loader_query_thread) != null) {
                lm.initLoader(R.id.loader_query_thread, null, this)
            }
        }

        var args: Bundle? = null
        // The args are only built when no smileys loader exists; a surviving loader is reused, so
        // null args are enough.
        if (LoaderManager.getInstance(this).getLoader<Any?>(R.id.loader_query_smileys) == null) {
            args = Bundle(2)
            args.putStringArray(ARG_SIZES, getSizesArgs())
            args.putBoolean(ARG_ONLY_AVAILABLE_IN_EDITOR, true)
        }
        LoaderManager.getInstance(this)
                .initLoader(R.id.loader_query_smileys, args, loaderCallbacks)

        // Tying the provider to the view lifecycle removes the menu when the view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the @Inject fields are set before any
        // superclass attach logic.
        BundleExtras.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // requireArguments throws if the fragment was created without arguments, even when
        // restoring.
        val args = requireArguments()
        // Pre-filled fields are read only on this first-creation path.
        if (state == null) {
            formId = FormIdGenerator.generate()
            threadId = args.getLong(ARG_THREAD_ID, -1L)
            threadTypeId = args.getLong(ARG_THREAD_TYPE_ID, -1L)

            preFilledFields = BundleExtras.getParcelable(args,
                ARG_PRE_FILLED_FIELDS, ThreadSubmissionUserPreFilledFields::class.java)

            shouldLoadThread = true
        }
        else {
            formId = state.getString(STATE_FORM_ID)
            threadId = state.getLong(STATE_THREAD_ID)
            threadTypeId = state.getLong(STATE_THREAD_TYPE_ID)
            shouldLoadThread = state.getBoolean(STATE_SHOULD_LOAD_THREAD)
        }
    }

    /**
     * Only the thread query goes through these cursor callbacks. args!! relies on
     * startQueryThreadLoader supplying them, because the null-args reinit in onActivityCreated
     * runs only when the loader already exists.
     */
    final override fun onCreateLoader(
            id: Int,
            args: Bundle?
    ): Loader<Cursor> {
        when (id) {
            R.id.loader_query_thread -> {
                val threadId = args!!.getLong(ARG_THREAD_ID, -1L)
                // For thread 42, the query is "threads_id = ?" with the argument ["42"].
                return ColumnCursorLoader(requireContext(), getContentUri(), getProjection(),
                        "threads_id = ?", arrayOf(threadId.toString()), null)
            }
            else -> throw IllegalArgumentException("Unknown loader id = $id")
        }
    }

    final override fun onLoadFinished(
            loader: Loader<Cursor>,
            data: Cursor?
    ) {
        // A null cursor is ignored and the loading state is left as it is.
        data ?: return
        when (loader.id) {
            R.id.loader_query_thread -> {
                val cl = loader as ColumnCursorLoader
                // An empty result finishes the host activity instead of showing an empty edit
                // form.
                if (data.moveToFirst()) {
                    this.threadId = data.getLong(data.getColumnIndex("threads_id"))
                    bindThread(data)
                    // Destroying the loader after binding stops later data changes from rebinding
                    // the form over the user's edits.
                    LoaderManager.getInstance(this).destroyLoader(R.id.loader_query_thread)
                    onContentReady()
                }
                else {
                    requireActivity().finish()
                }
            }
            else -> throw IllegalArgumentException("Unknown loader id = ${loader.id}")
        }
    }

    /**
     * Nothing is held from the cursor, so there is nothing to clear.
     */
    final override fun onLoaderReset(loader: Loader<Cursor>) {
        when (loader.id) {
            R.id.loader_query_thread -> {}
            else -> throw IllegalArgumentException("Unknown loader id = ${loader.id}")
        }
    }

    override fun createLoader(
            id: Int,
            args: Bundle?
    ): DataLoader<*> {
        return when (id) {
            R.id.loader_post_thread -> PostThreadLoader(requireContext(), args, userRepository, dealRepository)
            R.id.loader_query_smileys -> SmileysLoader(requireContext(), args)
            R.id.loader_post_thread_lock_edit_form -> {
                LockEditFormLoader(requireContext(), args, threadRepository)
            }
            else -> super.createLoader(id, args)
        }
    }

    /**
     * These three ids need no attach step here; any other id goes to the superclass.
     */
    override fun attachLoader(
            id: Int,
            loader: DataLoader<*>
    ) {
        when (id) {
            R.id.loader_post_thread,
            R.id.loader_query_smileys,
            R.id.loader_post_thread_lock_edit_form -> {
            }
            else -> super.attachLoader(id, loader)
        }
    }

    // The first baseId entries are left for subclasses, the last three are this class' loaders
    override fun getLoaderIds(baseId: Int): IntArray {
        // With baseId 2, the array has size 5: indices 2, 3 and 4 hold the smileys, post and lock
        // ids, and indices 0 and 1 stay 0 for the subclass to fill.
        val ids = IntArray(baseId + 3)
        ids[baseId] = R.id.loader_query_smileys
        ids[baseId + 1] = R.id.loader_post_thread
        ids[baseId + 2] = R.id.loader_post_thread_lock_edit_form
        return ids
    }

    override fun restartLoader(
            id: Int,
            loader: DataLoader<*>,
            result: Int,
            args: Bundle?
    ) {
        when (id) {
            R.id.loader_post_thread -> handleThreadResult(loader as PostThreadLoader, result, args)
            R.id.loader_query_smileys -> {
                val l = loader as SmileysLoader
                // Any result other than 1 leaves smileyManager unset, but the flow below still
                // continues.
                if (result == 1) {
                    setCallback(l.smileyManager)
                }

                // For an existing thread's first load, the lock must succeed before the row is
                // queried; the early return skips onContentReady, which the query completion calls
                // later.
                if (threadId > -1L && shouldLoadThread) {
                    startLockEditFormLoader()
                    shouldLoadThread = false
                    return
                }

                if (threadTypeId == 1L) {
                    viewModel.tryLockEditForm()
                }
                else {
                    onContentReady()
                }
            }
            R.id.loader_post_thread_lock_edit_form -> {
                val l = loader as LockEditFormLoader
                // Results that are not listed fall through to return, which leaves the loading
                // view in place.
                when (result) {
                    // Editing is allowed, load the thread
                    1 -> {
                        hasLoadError = false
                        startQueryThreadLoader()
                    }

                    // These codes set hasLoadError, so the empty view offers a retry; the next
                    // group is reported without the retry flag.
                    0, 4, 5, 6, 8, 9, 11, 12 -> {
                        hasLoadError = true
                        ErrorHandler.handle(this, result, args, false)
                    }

                    2, 3, 10, 61508 -> {
                        ErrorHandler.handle(this, result, args, false)
                    }

                    61486 -> {
                        emptyView.setType(
                                EmptyView.Type.NOT_ALLOWED_TO_EDIT_THIS_THREAD)
                    }

                    // These codes close the host activity without reporting anything.
                    61510, 20480, 20481, 20482, 20483, 20484 -> {
                        requireActivity().finish()
                    }

                    else -> return
                }
            }
            else -> super.restartLoader(id, loader, result, args)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // These keys are the ones read back in onCreate's restore branch; shouldLoadThread is
        // saved so the lock step is not repeated.
        outState.putString(STATE_FORM_ID, formId)
        outState.putLong(STATE_THREAD_ID, threadId)
        outState.putLong(STATE_THREAD_TYPE_ID, threadTypeId)
        outState.putBoolean(STATE_SHOULD_LOAD_THREAD, shouldLoadThread)
    }

    override fun getScreen(): app.ui.threads.AnalyticsScreen = app.ui.threads.AnalyticsScreen()

    /**
     * getSource and getPresenter both return the same injected dispatcher.
     */
    override fun getSource(): Dispatcher? = dispatcher

    override fun getPresenter(): Dispatcher {
        return dispatcher
    }

    /**
     * Open so subclasses can handle post results differently; the result args carry the new
     * thread's id and type.
     */
    open fun handleThreadResult(
            loader: PostThreadLoader,
            result: Int,
            args: Bundle?
    ) {
        when (result) {
            1 -> {
                // A threadId of -1 means this form created a new thread rather than editing one.
                if (threadId == -1L) {
                    // A thread has been created
                    val displayModeration = args!!.getBoolean(ARG_DISPLAY_MODERATION)
                    val showCsatParams = BundleExtras.getParcelable(
                        args, ARG_THREAD_SHOW_CSAT_PARAMS, ShowCsatParams::class.java)
                    val threadId = args.getLong(ARG_THREAD_ID, -1L)
                    if (threadId != -1L) {
                        // The thread type picks the screen to open: 3 opens
                        // DiscussionThreadActivity, 4 opens FeedbackThreadActivity, and 1 or 2
                        // opens DealThreadActivity with the type and CSAT params. Each branch
                        // finishes the form activity after starting the new screen.
                        when (args.getLong(ARG_THREAD_TYPE_ID, -1L)) {
                            3L -> {
                                val activity = requireActivity()
                                val intent = DiscussionThreadActivity.newIntent(activity,
                                    ocularContext(), true, threadId, -1, false, displayModeration, false)
                                activity.startActivity(intent)
                                activity.finish()
                            }
                            4L -> {
                                val activity = requireActivity()
                                val intent = FeedbackThreadActivity.newIntent(activity,
                                    ocularContext(), true, threadId, -1, false, displayModeration, false)
                                activity.startActivity(intent)
                                activity.finish()
                            }
                            1L, 2L -> {
                                val activity = requireActivity()
                                val intent = DealThreadActivity.newIntent(activity, ocularContext(),
                                    true, threadId, args.getLong(ARG_THREAD_TYPE_ID), -1, false,
                                    displayModeration, null, null, false, showCsatParams, false)
                                activity.startActivity(intent)
                                activity.finish()
                            }
                            else -> ErrorHandler.handle(this, 61471,
                                    args, true)
                        }
                    }
                    else {
                        // A success result without a thread id is reported as code 4.
                        ErrorHandler.handle(this, 4, args, true)
                    }
                }
                else {
                    // An existing thread has been updated
                    val updatePending = args!!
                        .getBoolean(ARG_DISPLAY_UPDATE_PENDING, false)
                    // After an edit, the caller gets RESULT_OK with the update-pending flag under
                    // EXTRA_UPDATE_PENDING.
                    val data = Intent()
                    data.putExtra(EXTRA_UPDATE_PENDING, updatePending)
                    val activity = requireActivity()
                    activity?.setResult(Activity.RESULT_OK, data)
                    activity?.finish()
                }
            }
            2, 4, 61506, 61508, 61510, 61531, 61543 -> {
                ErrorHandler.handle(this, result, args, true)
            }
            // These codes are form-level events, such as field problems, that the subclass shows
            // itself.
            15, 40964, 40965, 40968, 40971, 40976, 40978, 40979, 40981,
            40982, 40983, 40988, 40989, 40991, 40992, 40993, 40995 -> {
                hideKeyboard()
                handleLoaderEvent(result, args)
            }
            // These codes are deliberately ignored.
            61458, 61498, 61499, 61541 -> {
            }
            else -> {
                hideKeyboard()
                // Every other code goes to the activity-level handler, which also takes
                // ocularContext().
                ErrorHandler.handle(requireActivity(), result, args, ocularContext())
            }
        }
    }

    companion object {
        private const val ARG_FORM_ID = "arg:form_id"
        private const val ARG_THREAD_ID = "arg:thread_id"
        private const val ARG_THREAD_TYPE_ID = "arg:thread_type_id"
        private const val ARG_PRE_FILLED_FIELDS = "arg:pre-filled_fields"
        private const val ARG_SIZES = "arg:sizes"
        private const val ARG_ONLY_AVAILABLE_IN_EDITOR = "arg:only_available_in_editor"
        private const val ARG_DISPLAY_MODERATION = "arg:display_moderation"
        private const val ARG_THREAD_SHOW_CSAT_PARAMS = "arg:thread_show_csat_params"
        private const val ARG_DISPLAY_UPDATE_PENDING = "arg:display_update_pending"
        private const val EXTRA_UPDATE_PENDING = "key:update_pending"
        private const val STATE_FORM_ID = "state:form_id"
        private const val STATE_THREAD_ID = "state:thread_id"
        /**
         * Public, and the same literal is used as a saved-state key in SearchFiltersFragment.
         */
        public const val STATE_THREAD_TYPE_ID = "state:thread_type_id"
        private const val STATE_SHOULD_LOAD_THREAD = "state:should_load_thread"
    }
}
