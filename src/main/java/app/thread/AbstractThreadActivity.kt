/*
 * Hosts a thread detail screen and its comment composer. Thread ids and tracking values come from
 * the launch intent or from saved state, and a first launch with a visit context queues a
 * background visit report through WorkManager. onCreate binds the input, expand and submit
 * buttons, mention suggestions and two view models. Comment results arrive either through the
 * post-comment loader or through onActivityResult; both paths clear the input and pass the new
 * comment id to threadPresenter. isPostingMessage controls whether the composer is enabled, and
 * the companion builds launch intents, choosing the target activity from the thread type id.
 */
package app.thread

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import app.analytics.OcularContextProvider
import app.async.BaseLoader
import base.BaseActivity
import app.comment.PostCommentListener
import app.data.CommentDataSource
import app.data.CommentLoaderFactory
import app.data.CommentRepository
import app.logging.Logger
import app.dialog.ConfirmationDialogListener
import app.view.ViewUtils
import app.ids.StringIds
import app.injection.ActivityInjector
import app.keyboard.KeyboardUtils
import app.loader.CommentSubmissionLoader
import app.logging.type.LogCategory
import app.mention.MentionListener
import app.mention.UserMentionTextEditorDelegate
import app.onboarding.OnboardingPopover
import app.settings.ThreadDetailFragment
import app.startup.ActivityClickListener
import app.startup.ErrorHandler
import app.theme.ThemeAttr
import app.threaddetail.ThreadEventViewModel
import app.threaddetail.ThreadViewModel
import app.threaddetail.ThreadViewState
import app.tracking.OcularContextMapper
import app.util.BundleExtras
import app.util.ThemeColors
import app.visits.ThreadVisitTracker
import app.window.WindowStyler
import com.seldera.apps.android.R
import com.pelnono.analytics.model.OcularContext
import com.pelnono.apps.android.app.activity.DealThreadActivity
import com.pelnono.apps.android.app.activity.DiscussionThreadActivity
import com.pelnono.apps.android.app.activity.FeedbackThreadActivity
import com.pelnono.backroundjobs.worker.PostVisitThreadWorker
import com.pelnono.presentation.comment.CommentSortBy
import com.pelnono.presentation.csat.ShowCsatParams
import com.pelnono.presentation.thread.ThreadType
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply progress display, screen name, the expand target and view-state binding. This
 * class supplies the composer, result routing and state persistence, and it provides itself as the
 * context property declared near the end.
 */
abstract class AbstractThreadActivity : BaseThreadActivity(1),
    MentionListener,
    PostCommentListener, ConfirmationDialogListener, OcularContextProvider {

    /**
     * -1 means "not set": onCreate reports a visit only when threadId is above -1, and onNewIntent
     * reloads only when both ids are above -1. A missing extra or state key also yields -1.
     */
    @JvmField var threadId = -1L
    @JvmField var threadTypeId = -1L
    var recombeeRecommendationId: String? = null
    var extraTrackingInformation: String? = null
    var commentSortBy = CommentSortBy.OLDEST_FIRST

    /**
     * Both view models are created in onCreate after the intent or state has been read, so neither
     * can be used before onCreate reaches that point.
     */
    lateinit var threadDetailViewModel: ThreadEventViewModel
    lateinit var threadViewModel: ThreadViewModel
    /**
     * Nullable and not set in this class, yet onNewIntent, onActivityResult and onLoadFinished
     * dereference it with !!, so it must be assigned before those callbacks deliver a thread or
     * comment id.
     */
    @JvmField var threadPresenter: ThreadDetailFragment? = null

    /**
     * These are filled by ActivityInjector.inject at the top of onCreate. visitTracker and
     * viewModelFactory are read later in the same method, so injection must come first.
     */
    lateinit var commentRepository: CommentRepository
    lateinit var commentLoaderFactory: CommentLoaderFactory
    lateinit var commentDataSource: CommentDataSource
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var visitTracker: ThreadVisitTracker

    /**
     * These are bound by findViewById in onCreate. updateSubmitState and the result handlers touch
     * them, so calling either before onCreate throws for an uninitialized lateinit.
     */
    lateinit var postCommentContainer: View
    lateinit var expandButton: ImageButton
    lateinit var commentInput: EditText
    lateinit var submitButton: ImageButton

    /**
     * A fresh id is minted on first launch, when onNewIntent switches threads, and after each
     * finished or status-20480..20484 submission. It is restored from saved state and replaced if
     * that value is empty.
     */
    var formId: String? = null

    /**
     * While true, updateSubmitState disables the input, expand and submit buttons. Loader
     * completion and loader reset set it back to false, and it survives recreation through saved
     * state.
     */
    var isPostingMessage = false

    lateinit var mentionHelper: UserMentionTextEditorDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before any injected field below is read.
        ActivityInjector.inject(this)
        super.onCreate(savedInstanceState)

        WindowStyler.applySystemBarColors(
            window, this, true, !WindowStyler.isDarkMode(this),
            ThemeAttr(R.attr.colorSurface),
            ThemeAttr(R.attr.colorSurface),
            R.style.Theme_Pepper
        )

        // A null bundle means a fresh launch, so values come from the intent. Otherwise the
        // activity is being recreated and values come from the saved bundle, and the visit report
        // is not queued again.
        if (savedInstanceState == null) {
            val extras = intent.extras
            if (extras != null) {
                // getLong returns the -1 default when the key is absent, which leaves the id in
                // its unset state.
                threadId = extras.getLong(EXTRA_THREAD_ID, -1)
                extraTrackingInformation = extras.getString(EXTRA_TRACKING)
                recombeeRecommendationId = extras.getString(EXTRA_RECOMBEE_RECOMMENDATION_ID)
                threadTypeId = extras.getLong(EXTRA_THREAD_TYPE_ID, -1)

                formId = StringIds.newId()

                // Handle onboarding
                if (extras.getBoolean(EXTRA_DISPLAY_MODERATION)) {
                    val activity = this
                    OnboardingPopover(
                        LayoutInflater.from(activity),
                        AnimationUtils.loadAnimation(
                            activity,
                            R.anim.popover_slide_in_top
                        ),
                        AnimationUtils.loadAnimation(
                            activity,
                            R.anim.popover_slide_out_top
                        ),
                        0
                    ).show(
                        this.findViewById<View>(R.id.coordinator_layout) as ViewGroup,
                        R.drawable.ic_mascot_nerd_48dp,
                        R.string.onboarding_moderation_thread_title,
                        R.string.onboarding_moderation_thread_description,
                        ContextCompat.getColor(
                            activity,
                            R.color.thread_detail_update_pending_onboarding_background
                        )
                    )
                }

                // The visit report is only scheduled for a real thread id, and only on a fresh
                // launch because this is inside the null-savedInstanceState branch.
                if (threadId > -1) {
                    val ocularContext = BundleExtras.getParcelableCompat(
                        extras,
                        EXTRA_OCULAR_CONTEXT,
                        OcularContext::class.java
                    )
                    // Without a visit context no work is queued; the only trace is the warning
                    // below.
                    if (ocularContext != null) {
                        // Schedule the background report of this thread visit
                        val tracker = visitTracker
                        val trackingContext = OcularContextMapper.map(ocularContext)
                        // The timestamp is captured now, not when the worker runs, so a report
                        // delayed by the network constraint or by retries still carries the visit
                        // time.
                        val eventDate = System.currentTimeMillis()
                        val contentUriTriggers = LinkedHashSet<Nothing>()
                        val triggers: Set<Nothing> =
                            if (Build.VERSION.SDK_INT >= 24) contentUriTriggers.toSet() else emptySet()
                        // The only active requirement is a connected network; the four boolean
                        // flags are all false, so charging, idle and storage conditions are not
                        // required.
                        val constraints = Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, triggers)
                        val inputValues = HashMap<String, Any?>()
                        inputValues["ocular_context"] = trackingContext.value
                        inputValues["event_date"] = eventDate
                        inputValues["thread_id"] = threadId
                        inputValues["thread_type_id"] = threadTypeId
                        inputValues["recombee_recommendation_id"] = recombeeRecommendationId
                        val inputData = Data.Builder().putAll(inputValues).build()
                        val requestBuilder = OneTimeWorkRequest.Builder(PostVisitThreadWorker::class.java)
                        requestBuilder.setConstraints(constraints)
                        requestBuilder.setInputData(inputData)
                        // Linear backoff grows the retry delay by the base each attempt: 2, then
                        // 4, then 6 minutes for the first three retries.
                        val request = requestBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, 2L, TimeUnit.MINUTES).build()
                        // The plain enqueue creates a new, non-unique request on each call.
                        // Guarding it with the fresh-launch check keeps rotation or other
                        // recreation from reporting the same visit twice.
                        tracker.workManager.enqueue(request)
                    } else {
                        Logger.warn(
                            LogCategory.LEGACY_JAVA,
                            TAG,
                            "onCreate() ocularContext is NULL."
                        )
                    }
                }
            } else {
                // With no extras there is no thread to show, so the activity closes itself.
                finish()
            }

        } else {
            formId = savedInstanceState.getString(STATE_FORM_ID)
            // An empty or missing saved form id gets a new one, so formId is non-empty after
            // onCreate in this branch.
            if (TextUtils.isEmpty(formId)) {
                formId = StringIds.newId()
            }
            threadId = savedInstanceState.getLong(STATE_THREAD_ID, -1)
            threadTypeId = savedInstanceState.getLong(STATE_THREAD_TYPE_ID, -1)
            extraTrackingInformation = savedInstanceState.getString(STATE_EXTRA_TRACKING)
            recombeeRecommendationId =
                savedInstanceState.getString(STATE_EXTRA_RECOMBEE_RECOMMENDATION_ID)

            // The current field value (false at this point) is the default, so a bundle without
            // the key leaves posting off.
            isPostingMessage = savedInstanceState.getBoolean(STATE_IS_POSTING_MESSAGE, isPostingMessage)
        }

        // Both view models are scoped to this activity, so they outlive configuration changes and
        // are returned again on recreation.
        val factory = ViewModelProvider(this, viewModelFactory)
        threadDetailViewModel = factory.get(
            ThreadEventViewModel::class.java
        )
        threadViewModel = factory.get(
            ThreadViewModel::class.java
        )

        // The delegate is tied to R.id.text, the same view that commentInput binds to below, so
        // mention suggestions follow what the user types in the composer.
        mentionHelper = UserMentionTextEditorDelegate(
            this,
            R.id.text,
            R.id.user_mention_suggestions_overlay,
            null
        )
        postCommentContainer = findViewById(R.id.post_comment_container)
        expandButton = this.findViewById(R.id.expand)
        commentInput = this.findViewById(R.id.text)
        submitButton = this.findViewById(R.id.submit)

        val sendDrawable = ViewUtils.loadDrawable(this, R.drawable.ic_send_24dp)
        // The send icon gets a color state list, so its color follows the button's enabled state
        // that updateSubmitState sets.
        if (sendDrawable != null) {
            sendDrawable.setTintList(ContextCompat.getColorStateList(this, R.color.ic_send))
        }

        val expandDrawable = ViewUtils.loadDrawable(
            this,
            R.drawable.ic_expand_fullscreen_24dp
        )
        // The color is resolved against an explicit theme wrapper rather than the activity's
        // current theme, so the tint comes from that fixed style.
        if (expandDrawable != null) {
            val color = ThemeColors.resolveColor(
                ContextThemeWrapper(this, R.style.Theme_Pepper),
                R.attr.colorMediumEmphasis
            )
            ViewUtils.tintDrawable(expandDrawable, color, true)
        }

        submitButton.setImageDrawable(sendDrawable)
        expandButton.setImageDrawable(expandDrawable)

        expandButton.setOnClickListener(ThreadActivityClickListener(this, 0))

        // Every keystroke recomputes the submit state, so the button tracks whether the trimmed
        // text is empty.
        commentInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                updateSubmitState()
            }
        })

        // The field starts empty, so submit stays disabled until text arrives and the watcher
        // enables it.
        submitButton.isEnabled = false // By default
        submitButton.setOnClickListener(ThreadActivityClickListener(this, 1))

        // attach runs before restoreState, so the delegate is bound to the view hierarchy before
        // saved state is applied to it.
        mentionHelper.attach(
            postCommentContainer.rootView,
            savedInstanceState
        )
        mentionHelper.restoreState(savedInstanceState)

        threadDetailViewModel.events.observe(this, ThreadActivityObserver(this, 0))

        // distinctUntilChanged drops a state equal to the previous one, so the observer only runs
        // when the view state actually changes.
        threadViewModel.uiState.distinctUntilChanged()
            .observe(this, ThreadActivityObserver(this, 1))

        // BACK
        onBackPressedDispatcher.addCallback(this, ThreadActivityBackCallback(this, 10))
    }

    final override fun onDestroy() {
        // Pending mention-changed messages are dropped so the delegate does not handle them after
        // the activity is gone.
        val handler: Handler? = mentionHelper.handler
        if (handler != null) {
            handler.removeMessages(R.id.handler_mention_changed)
        }
        super.onDestroy()
    }

    /**
     * The activity acts only when both id keys are present. The tracking and recommendation fields
     * are overwritten before the ids are validated, so they change even when the warning branch
     * runs.
     */
    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.debug(LogCategory.LEGACY_JAVA, TAG, "onNewIntent() intent = $intent", null)
        val extras = intent.extras
        if (extras != null && extras.containsKey(EXTRA_THREAD_ID) && extras.containsKey(
                EXTRA_THREAD_TYPE_ID
            )
        ) {
            extraTrackingInformation = extras.getString(EXTRA_TRACKING)
            recombeeRecommendationId = extras.getString(EXTRA_RECOMBEE_RECOMMENDATION_ID)
            val threadId = extras.getLong(EXTRA_THREAD_ID, -1)
            val threadTypeId = extras.getLong(EXTRA_THREAD_TYPE_ID, -1)

            val showCsatParams = BundleExtras.getParcelableCompat(
                extras,
                EXTRA_SHOW_CSAT_PARAMS,
                ShowCsatParams::class.java
            )

            val reorderMainCommentDetailActivityToFront =
                extras.getBoolean(EXTRA_REORDER_MAIN_COMMENT_DETAIL_ACTIVITY_TO_FRONT, false)

            extras.getBoolean(EXTRA_ASK_FOR_HISTORY_ITEM, false)

            // A new thread starts a new form: formId is replaced before the presenter loads the
            // thread.
            if (threadId > -1 && threadTypeId > -1) {
                formId = StringIds.newId()
                this.threadId = threadId
                this.threadTypeId = threadTypeId
                // An unknown type id falls back to DEAL, so loadThread always receives a non-null
                // type.
                val threadType = ThreadType.fromId(threadTypeId) ?: ThreadType.DEAL
                // This is null when the extra is absent, so loadThread cannot confuse a missing
                // comment with a real comment id.
                val commentId = BundleExtras.getLongOrNull(extras, "com.seldera.apps.android.extra:comment_id")
                val goToBottom = extras.getBoolean("com.seldera.apps.android.extra:go_to_bottom", false)
                val trackingInformation = extraTrackingInformation
                val recommendationId = recombeeRecommendationId
                threadPresenter!!.viewModel.loadThread(
                    threadId,
                    threadType,
                    reorderMainCommentDetailActivityToFront,
                    commentId,
                    goToBottom,
                    trackingInformation,
                    recommendationId,
                    showCsatParams
                )

            } else {
                Logger.warn(
                    LogCategory.LEGACY_JAVA,
                    TAG,
                    "onNewIntent() threadId or threadTypeId are not set."
                )
            }
        }
    }

    /**
     * getExpandTarget is called here, after onCreate has finished, so a subclass may build that
     * view during its own onCreate.
     */
    final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        getExpandTarget().setOnClickListener(ActivityClickListener(this, 1))
    }

    /**
     * Only dialog type 2 is accepted. Any other value throws, and type 2 hides the keyboard and
     * then closes the screen.
     */
    final override fun onDialogResult(type: Int) {
        if (type != 2) {
            throw IllegalArgumentException("Invalid ConfirmationDialogFragment type:$type")
        }
        KeyboardUtils.hide(commentInput)
        finish()
    }

    /**
     * These keys are the ones onCreate's recreation branch reads back, plus the mention helper's
     * earlier searches.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(STATE_OLD_SEARCH, mentionHelper.oldSearches)
        outState.putString(STATE_FORM_ID, formId)
        outState.putLong(STATE_THREAD_ID, threadId)
        outState.putString(STATE_EXTRA_TRACKING, extraTrackingInformation)
        outState.putString(STATE_EXTRA_RECOMBEE_RECOMMENDATION_ID, recombeeRecommendationId)
        outState.putLong(STATE_THREAD_TYPE_ID, threadTypeId)
        outState.putBoolean(STATE_IS_POSTING_MESSAGE, isPostingMessage)
    }

    /**
     * A new context is built on each call, so it reflects the current field values.
     */
    final override fun getOcularContext(): OcularContext {
        return buildAnalyticsParams().build()
    }

    /**
     * Routing example: code 22136 with RESULT_OK clears the input and may show the moderation
     * popover. Code 22136 with RESULT_CANCELED only clears the input. Code 22145, or 22136 with
     * any other result, falls through to the error and rich-content branch, but only if data is
     * non-null. Codes 22149 and 49749 are handled on their own, and every other code goes to
     * super.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isCommentPosted = requestCode == 22136

        if (!isCommentPosted && requestCode != 22145) {
            if (requestCode == 22149) {
                if (resultCode == Activity.RESULT_OK && data != null &&
                    data.getBooleanExtra("key:update_pending", false)
                ) {
                    // This popover appears only when the result is OK and carries the
                    // update-pending flag; a missing flag reads as false.
                    showUpdatePendingOnboarding()
                }
            } else if (requestCode == 49749) {
                // An OK result refreshes the composer and reloads the thread, so changes made in
                // the returned screen become visible.
                if (resultCode == Activity.RESULT_OK) {
                    updateSubmitState()
                    threadPresenter!!.viewModel.reload()
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        } else if (isCommentPosted && resultCode == Activity.RESULT_OK) {
            // The input is cleared before the null check, so a successful post empties the field
            // even when no data comes back.
            commentInput.setText(null)
            if (data == null) {
                return
            }
            val commentId = data.getLongExtra("com.seldera.apps.android.extra:comment_id", -1)
            // The -1 default means no id was returned, and then the presenter is not told about a
            // new comment.
            if (commentId > -1) {
                threadPresenter!!.onCommentPosted(commentId)
            }
            if (data.getBooleanExtra("com.seldera.apps.android.extra:display_moderation", false)) {
                val layoutInflater: LayoutInflater = LayoutInflater.from(this)

                OnboardingPopover(
                    layoutInflater,
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.popover_slide_in_top
                    ),
                    AnimationUtils.loadAnimation(
                        this,
                        R.anim.popover_slide_out_top
                    ),
                    0
                )
                    .show(
                        this.findViewById<View>(android.R.id.content) as ViewGroup,
                        R.drawable.ic_mascot_nerd_48dp,
                        R.string.onboarding_moderation_comment_title,
                        R.string.onboarding_moderation_comment_description,
                        ContextCompat.getColor(
                            this,
                            R.color.thread_detail_comment_moderation_onboarding_background
                        )
                    )
            }
        } else if (isCommentPosted && resultCode == Activity.RESULT_CANCELED) {
            commentInput.setText(null)
        } else if (data != null) {
            // Maybe an error
            val extras = data.extras
            if (extras != null) {
                // The error status is only acted on while threadPresenter exists. An error status
                // takes priority, and if one is present the rich-content extra is ignored.
                if (extras.containsKey(EXTRA_ERROR_STATUS)) {
                    if (threadPresenter != null) {
                        val errorStatus = extras.getInt(
                            EXTRA_ERROR_STATUS,
                            0
                        )
                        // For example, status 20482 is swallowed, while any value outside
                        // 20480..20484, including the 0 default, is passed to ErrorHandler with
                        // the current visit context.
                        when (errorStatus) {
                            // These statuses are not reported as errors
                            20480, 20481, 20482, 20483, 20484 -> {
                            }
                            else ->
                                ErrorHandler.handle(
                                    this,
                                    errorStatus,
                                    null,
                                    getOcularContext()
                                )
                        }
                    }
                } else if (extras.containsKey(EXTRA_RICH_CONTENT_HOLDER)) {
                    // The returned rich content replaces the composer text, and the text watcher
                    // then updates the submit state.
                    commentInput.setText(
                        extras.getString(
                            EXTRA_RICH_CONTENT_HOLDER
                        )
                    )
                }
            }
        }
    }

    /**
     * Open so subclasses can replace the popover. It anchors on android.R.id.content, whereas the
     * onCreate moderation popover anchors on coordinator_layout.
     */
    open fun showUpdatePendingOnboarding() {
        OnboardingPopover(
            LayoutInflater.from(this),
            AnimationUtils.loadAnimation(
                this,
                R.anim.popover_slide_in_top
            ),
            AnimationUtils.loadAnimation(
                this,
                R.anim.popover_slide_out_top
            ),
            0
        )
            .show(
                this.findViewById<View>(android.R.id.content) as ViewGroup,
                R.drawable.ic_update_pending_48dp,
                R.string.onboarding_update_pending_edition_title,
                R.string.onboarding_update_pending_edition_description,
                ContextCompat.getColor(
                    this,
                    R.color.thread_detail_update_pending_onboarding_background
                )
            )
    }

    /**
     * Example: while not posting, text "  " trims to empty, so submit is disabled, and " hi"
     * enables it. While isPostingMessage is true, all three controls are disabled whatever the
     * text.
     */
    fun updateSubmitState() {
        expandButton.isEnabled = !isPostingMessage
        commentInput.isEnabled = !isPostingMessage
        submitButton.isEnabled = !isPostingMessage && !TextUtils.isEmpty(commentInput.text.toString().trim())
    }

    /**
     * Only the post-comment loader is known, and any other id throws. The loader gets the
     * application-level base context rather than the activity.
     */
    final override fun onCreateLoader(id: Int, args: Bundle?): BaseLoader {
        when (id) {
            R.id.loader_post_comment -> return CommentSubmissionLoader(
                baseContext,
                commentDataSource,
                commentLoaderFactory,
                commentRepository,
                args
            )
            else -> throw IllegalArgumentException("Unknown loader id = $id")
        }
    }

    /**
     * The master id is ignored; the same single loader id is returned every time.
     */
    final override fun getLoaderIds(masterLoaderId: Int): IntArray {
        return intArrayOf(R.id.loader_post_comment)
    }

    /**
     * Statuses 1, 2 and 4 are handled as a finished post: the input is cleared, formId is renewed,
     * a returned id is passed to the presenter, and the moderation flag shows a popover. Statuses
     * 20480..20484 only clear the input and renew formId. Any other status goes to ErrorHandler
     * with a comment_submission marker added to the visit context.
     */
    final override fun onLoadFinished(id: Int, loader: BaseLoader, status: Int, data: Bundle) {
        when (id) {
            R.id.loader_post_comment -> {
                when (status) {
                    1, 2, 4 -> {
                        commentInput.setText(null)

                        formId = StringIds.newId()
                        val commentId = data.getLong("arg:comment_id", -1)
                        if (commentId > -1) {
                            threadPresenter!!.onCommentPosted(commentId)
                        }

                        if (data.getBoolean("arg:display_moderation")) {
                            OnboardingPopover(
                                layoutInflater,
                                AnimationUtils.loadAnimation(
                                    this,
                                    R.anim.popover_slide_in_top
                                ),
                                AnimationUtils.loadAnimation(
                                    this,
                                    R.anim.popover_slide_out_top
                                ),
                                0
                            )
                                .show(
                                    this.findViewById<View>(android.R.id.content) as ViewGroup,
                                    R.drawable.ic_mascot_nerd_48dp,
                                    R.string.onboarding_moderation_comment_title,
                                    R.string.onboarding_moderation_comment_description,
                                    ContextCompat.getColor(
                                        this,
                                        R.color.thread_detail_comment_moderation_onboarding_background
                                    )
                                )
                        }
                    }

                    20480, 20481, 20482, 20483, 20484 -> {
                        commentInput.setText(null)
                        formId = StringIds.newId()
                    }
                    else -> {
                        val analyticsParams = buildAnalyticsParams()
                        analyticsParams.addParam("comment_submission", "action")
                        ErrorHandler.handle(this, status, data, analyticsParams.build())
                    }
                }
                // This runs for every status, so the composer is enabled again whether the post
                // succeeded, was swallowed or failed.
                isPostingMessage = false
                updateSubmitState()
            }
            else -> throw IllegalArgumentException("Unknown loader id = $id")
        }
    }

    final override fun onLoaderReset(id: Int, loader: BaseLoader) {
        when (id) {
            R.id.loader_post_comment -> {
                // A reset loader will deliver no result, so the posting flag is cleared here to
                // keep the composer from staying disabled.
                isPostingMessage = false
                updateSubmitState()
            }
            else -> throw IllegalArgumentException("Unknown loader id = $id")
        }
    }

    final override val context: Context
        get() = this

    abstract fun setProgressVisible(visible: Boolean)

    abstract fun getScreenName(): String

    /**
     * Called from onPostCreate, so the view must be available by then.
     */
    abstract fun getExpandTarget(): View

    abstract fun bindViewState(viewState: ThreadViewState)

    companion object {

        // These keys are shared between intent builders and the readers in onCreate, onNewIntent
        // and onActivityResult; renaming one side alone makes the reader fall back to its default.
        private const val EXTRA_THREAD_ID = "com.seldera.apps.android.extra:thread_id"
        private const val EXTRA_THREAD_TYPE_ID = "com.seldera.apps.android.extra:thread_type_id"
        private const val EXTRA_TRACKING = "com.seldera.apps.android.extra:extra_tracking_information"
        private const val EXTRA_RECOMBEE_RECOMMENDATION_ID = "com.seldera.apps.android.extra:recombee_recommendation_id"
        private const val EXTRA_DISPLAY_MODERATION = "com.seldera.apps.android.extra:moderation"
        private const val EXTRA_OCULAR_CONTEXT = "com.seldera.apps.android.extra:ocular_context"
        private const val EXTRA_SHOW_CSAT_PARAMS = "com.seldera.apps.android.extra:show_csat_params"
        private const val EXTRA_REORDER_MAIN_COMMENT_DETAIL_ACTIVITY_TO_FRONT =
            "com.seldera.apps.android.extra:reorder_main_comment_detail_activity_to_front"
        private const val EXTRA_ASK_FOR_HISTORY_ITEM = "com.seldera.apps.android.extra:ask_for_history_item"
        private const val EXTRA_ERROR_STATUS = "com.seldera.apps.android.extra:error_status"
        private const val EXTRA_RICH_CONTENT_HOLDER = "com.seldera.apps.android.extra:rich_content_holder"

        // These are written in onSaveInstanceState and read back in onCreate's recreation branch;
        // both sides must use the same names.
        private const val STATE_FORM_ID = "state:form_id"
        private const val STATE_OLD_SEARCH = "state:old_search"
        private const val STATE_THREAD_ID = "state:thread_id"
        private const val STATE_THREAD_TYPE_ID = "state:thread_type_id"
        private const val STATE_EXTRA_TRACKING = "state:extra_tracking_information"
        private const val STATE_EXTRA_RECOMBEE_RECOMMENDATION_ID = "state:recombee_recommendation_id"
        private const val STATE_IS_POSTING_MESSAGE = "state:is_posting_message"

        private const val TAG = "ThreadActivity"

        // This is a fixed-argument shortcut: a send request is triggered, no target comment (-1),
        // no bottom jump, no satisfaction prompt and no reordering.
        @JvmStatic
        fun start(
            activity: BaseActivity,
            ocularContext: OcularContext,
            threadId: Long,
            threadTypeId: Long,
            extraTrackingInformation: String?,
            recombeeRecommendationId: String?
        ) {
            activity.startActivity(
                createThreadIntent(
                    activity,
                    ocularContext,
                    true,
                    threadId,
                    threadTypeId,
                    -1,
                    false,
                    extraTrackingInformation,
                    recombeeRecommendationId,
                    false,
                    null,
                    false
                )
            )
        }

        // Type 3 opens a discussion screen and type 4 a feedback screen; any other id, including
        // -1, opens the deal screen. Only the deal branch forwards the type id, tracking values
        // and satisfaction params, and it requires non-null context and ocularContext, throwing
        // through !! otherwise.
        @JvmStatic
        fun createThreadIntent(
            context: Context?,
            ocularContext: OcularContext?,
            shouldTriggerSendRequest: Boolean,
            threadId: Long,
            threadTypeId: Long,
            commentId: Long,
            displayKeyboard: Boolean,
            extraTrackingInformation: String?,
            recombeeRecommendationId: String?,
            goToBottom: Boolean,
            showCsatParams: ShowCsatParams?,
            reorderToFront: Boolean
        ): Intent {
            if (threadTypeId == 3L) {
                return DiscussionThreadActivity.newIntent(
                    context,
                    ocularContext,
                    shouldTriggerSendRequest,
                    threadId,
                    commentId,
                    goToBottom,
                    false,
                    reorderToFront
                )
            } else if (threadTypeId == 4L) {
                return FeedbackThreadActivity.newIntent(
                    context,
                    ocularContext,
                    shouldTriggerSendRequest,
                    threadId,
                    commentId,
                    goToBottom,
                    false,
                    reorderToFront
                )
            } else {
                return DealThreadActivity.newIntent(
                    context!!,
                    ocularContext!!,
                    shouldTriggerSendRequest,
                    threadId,
                    threadTypeId,
                    commentId,
                    goToBottom,
                    false,
                    extraTrackingInformation,
                    recombeeRecommendationId,
                    reorderToFront,
                    showCsatParams,
                    false
                )
            }
        }
    }

}
