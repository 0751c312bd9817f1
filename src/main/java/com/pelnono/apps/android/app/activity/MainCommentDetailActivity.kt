/*
 * Hosts a screen for one comment and its replies, with a comment composer at the bottom and a
 * MainCommentDetailFragment that shows the content. onCreate reads the thread id, thread type and
 * comment id from the launching intent, or from the saved state after recreation, then creates or
 * finds the fragment, wires the composer views and starts observing the view models. Submissions
 * run through a loader registered under loader_post_comment. Its results clear the draft, rotate
 * formId, pass the posted comment id to the fragment and then clear isSubmitting. isSubmitting,
 * the draft text and replyTo together decide which composer controls are enabled, and
 * onSaveInstanceState must write every key that the restore branch of onCreate reads.
 */
package com.pelnono.apps.android.app.activity

import analytics.AnalyticsScreens
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageButton
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import app.keyboard.KeyboardUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import app.thread.BaseThreadActivity
import app.thread.ClickHandler
import app.thread.CommentTextWatcher
import app.thread.ObserverCallback
import app.thread.TextEditorListener
import app.binding.ViewModelBinder
import com.seldera.apps.android.R
import com.pelnono.apps.android.app.fragment.MainCommentDetailFragment
import com.pelnono.presentation.thread.ThreadType
import com.pelnono.presentation.threaddetail.ReplyTo
import ge.CommentViewModel
import kotlin.properties.Delegates
import aware.ContextAware
import app.dialog.ConfirmationDialogListener
import app.startup.ErrorHandler
import app.util.BundleExtras
import theme.ThemeAttrs
import app.form.FormIdGenerator
import app.dispatch2.Dispatcher
import app.text.EditTextUtils
import app.async.BaseLoader as Loader
import app.mention.UserMentionTextEditorDelegate
import navigation.ThreadDetailNavigator
import app.thread.ui.ObserverWrapper
import app.widget.PopoverView
import share.ShareHelper
import app.loader.CommentSubmissionLoader
import app.injection.ActivityInjector as Injection
import support.IntentExtras
import app.threaddetail.ThreadEventViewModel
import app.threaddetail.ThreadViewModel
import app.ui.threads.AnalyticsScreen
import app.data.CommentRepository as EditCommentUseCase
import app.data.CommentLoaderFactory as PostCommentReplyUseCase
import app.data.CommentDataSource as PostCommentUseCase
import app.view.ViewUtils
import javax.inject.Inject

/**
 * Receives confirmation dialog results through onDialogResult and hands the injected Dispatcher to
 * the base class through dispatcher().
 */
class MainCommentDetailActivity : BaseThreadActivity(1), ContextAware, ConfirmationDialogListener {

    /**
     * The helpers are static for Java callers and take the activity explicitly. They use the
     * composer views, so they can only run after onCreate has assigned them.
     */
    companion object {

        @JvmField
        val navigator = ThreadDetailNavigator

        /**
         * Points the composer at a reply target. The hint is replaced only when shouldPrintHint is
         * true. When shouldFocus is set, the keyboard is opened and replyTo is stored as a copy
         * with shouldFocus false, so applying the stored value again does not refocus the field.
         * When shouldFocus is false, the replyTo field is left unchanged.
         */
        @JvmStatic
        fun applyReplyTo(
            activity: MainCommentDetailActivity,
            replyTo: ReplyTo,
            shouldPrintHint: Boolean
        ) {
            if (shouldPrintHint) {
                activity.commentEditText.hint = activity.getString(
                    R.string.post_comment_reply_to_hint,
                    replyTo.userName
                )
            }
            if (replyTo.shouldFocus) {
                EditTextUtils.showKeyboard(activity.commentEditText, true)
                activity.replyTo =
                    ReplyTo(replyTo.replyToCommentId, replyTo.userName, replyTo.rootCommentId, false)
            }
        }

        /**
         * Locks the composer: both buttons are hidden, any draft is discarded, and the field shows
         * the disabled hint in the disabled color with a tinted lock icon. enableCommenting
         * reverses every step except the discarded text.
         */
        @JvmStatic
        fun disableCommenting(activity: MainCommentDetailActivity) {
            activity.postCommentExpandImageButton.visibility = View.GONE
            activity.submitCommentImageButton.visibility = View.GONE
            activity.commentEditText.setText(null)
            activity.commentEditText.setHint(R.string.post_comment_disabled)
            activity.commentEditText.isEnabled = false
            activity.commentEditText.setHintTextColor(ContextCompat.getColor(activity, R.color.thread_post_comment_disabled))
            // The lock icon is attached to the edit text itself; enableCommenting removes it by
            // clearing all compound drawables.
            ViewUtils.setTintedDrawable(
                activity,
                activity.commentEditText,
                R.drawable.ic_lock,
                0,
                R.color.thread_post_comment_disabled,
                true
            )
        }

        /**
         * The default hint is restored only when no reply target is set, so a reply-to hint
         * written by applyReplyTo survives re-enabling. Clearing all four compound drawables
         * removes the lock icon along with any other drawable on the field.
         */
        @JvmStatic
        fun enableCommenting(activity: MainCommentDetailActivity) {
            activity.postCommentExpandImageButton.visibility = View.VISIBLE
            activity.submitCommentImageButton.visibility = View.VISIBLE
            if (activity.replyTo == null) {
                activity.commentEditText.setHint(R.string.post_comment_hint)
            }
            activity.commentEditText.isEnabled = true
            activity.commentEditText.setHintTextColor(ContextCompat.getColor(activity, R.color.thread_hint_post_comment))
            activity.commentEditText.setCompoundDrawables(null, null, null, null)
        }

    }

    /**
     * Id of the comment shown on this screen. Reading it before onCreate assigns it throws
     * IllegalStateException. onNewIntent compares against it to choose between reloading in place
     * and opening another screen.
     */
    var commentId: Long by Delegates.notNull()

    /**
     * Assigned in onCreate from the intent or the saved state; like commentId, it throws if read
     * before that.
     */
    var threadId: Long by Delegates.notNull()

    /**
     * Target of the open-thread-uri menu item. When it is null, selecting the item does nothing
     * but still counts as handled.
     */
    var threadUri: Uri? = null

    /**
     * Optional recommendation id, forwarded to the fragment arguments, to the fragment view model
     * on reload and to the navigator. It is not written to the saved state, so it is null after
     * recreation.
     */
    var recombeeRecommendationId: String? = null

    /**
     * Identifier for the current draft. A fresh one is generated on first creation and after each
     * loader result that clears the draft, and it is carried across recreation under
     * state:form_id. Results sent to ErrorHandler keep both the draft and this id.
     */
    lateinit var formId: String

    /**
     * Returned from dispatcher() to the base class.
     */
    @Inject
    lateinit var androidInjector: Dispatcher

    /**
     * Factory for all three viewModels delegates. Those delegates are lazy, so the factory only
     * has to be injected before their first use in onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * This and the next two injected objects are passed unchanged to each CommentSubmissionLoader
     * built in onCreateLoader.
     */
    @Inject
    lateinit var postCommentReplyUseCase: PostCommentReplyUseCase

    @Inject
    lateinit var postCommentUseCase: PostCommentUseCase

    @Inject
    lateinit var editCommentUseCase: EditCommentUseCase

    val threadViewModel: ThreadViewModel by viewModels { viewModelFactory }

    val threadEventViewModel: ThreadEventViewModel by viewModels { viewModelFactory }

    val commentViewModel: CommentViewModel by viewModels { viewModelFactory }

    /**
     * Both branches of onCreate assign it: a new instance on first creation, or the restored one
     * found by its tag. Posted comment ids and in-place reloads are sent to it.
     */
    lateinit var fragment: MainCommentDetailFragment

    lateinit var commentEditText: EditText
    /**
     * True while a submission is in flight. Both loader callbacks reset it, and
     * updateSubmitButtonState reads it to lock the composer.
     */
    var isSubmitting: Boolean = false

    // Other members to perform comment post
    lateinit var postCommentContainerView: View
    lateinit var postCommentExpandImageButton: ImageButton
    lateinit var submitCommentImageButton: ImageButton
    /**
     * Built in onCreate with the ids of the text field and the suggestion overlay. Its oldSearches
     * list is saved in onSaveInstanceState, and its pending handler_mention_changed messages are
     * removed in onDestroy.
     */
    lateinit var userMentionTextEditorDelegate: UserMentionTextEditorDelegate

    // Handle comment reply to
    lateinit var threadType: ThreadType
    /**
     * Current reply target, read from the intent on first creation and replaced by applyReplyTo.
     * When it is non-null, enableCommenting keeps the existing hint. It is not part of the saved
     * state.
     */
    var replyTo: ReplyTo? = null

    // Visibility and icon of the open thread uri menu item.
    var openUriMenuItemVisible: Boolean? = null
    /**
     * Chooses the icon of the open-uri item. Both this flag and openUriMenuItemVisible are saved
     * as plain booleans, so a null value becomes false after recreation.
     */
    var isLocal: Boolean? = null

    override fun layoutResId(): Int = R.layout.activity_main_comment_detail

    /**
     * Only dialog type 2 is expected: the keyboard is hidden first, then the activity finishes.
     * Any other type throws.
     */
    override fun onDialogResult(type: Int) {
        when (type) {
            2 -> {
                KeyboardUtils.hide(commentEditText)
                finish()
            }

            else -> throw IllegalArgumentException("Invalid ConfirmationDialogFragment type: $type")
        }
    }

    /**
     * Builds a new screen description on every call, so the key added in the error path of
     * onLoadFinished does not carry over into later reports.
     */
    fun createTrackingParams(): AnalyticsScreen {
        return AnalyticsScreens.of("screen_name", "comment_replies")
    }

    /**
     * Registers exactly one loader id with the base class. onCreateLoader, onLoadFinished and
     * onLoaderReset each throw for any other id.
     */
    override fun getLoaderIds(activityLoaderId: Int): IntArray {
        return intArrayOf(
            R.id.loader_post_comment
        )
    }

    /**
     * Result codes 1, 2 and 4 clear the draft and rotate formId. They also pass the new comment id
     * to the fragment when data holds one, and may show the moderation popover. Codes 20480 to
     * 20484 only clear the draft and rotate formId. Every other code keeps the draft and goes to
     * ErrorHandler together with the result data.
     */
    override fun onLoadFinished(activityLoaderId: Int, loader: Loader, resultCode: Int, data: Bundle) {
        when (activityLoaderId) {
            R.id.loader_post_comment -> {
                // Only the comment submission loader is registered under this id
                loader as CommentSubmissionLoader
                when (resultCode) {
                    1, 2, 4 -> {
                        commentEditText.setText(null)
                        formId = FormIdGenerator.generate()

                        // getLongOrNull yields null when the id is absent, and the fragment is
                        // then not notified.
                        BundleExtras.getLongOrNull(data, "arg:comment_id")?.also { commentId ->
                            fragment.onCommentPosted(commentId)
                        }

                        // getBoolean returns false for a missing key, so the popover appears only
                        // when the loader sets the flag.
                        if (data.getBoolean("arg:display_moderation")) {
                            // The popover is shown over the window content root and slides in and
                            // out from the top.
                            PopoverView(
                                layoutInflater,
                                AnimationUtils.loadAnimation(this, R.anim.popover_slide_in_top),
                                AnimationUtils.loadAnimation(this, R.anim.popover_slide_out_top),
                                0
                            ).show(
                                findViewById<ViewGroup>(android.R.id.content),
                                R.drawable.ic_mascot_nerd_48dp,
                                R.string.onboarding_moderation_comment_title,
                                R.string.onboarding_moderation_comment_description,
                                ContextCompat.getColor(this, R.color.thread_detail_comment_moderation_onboarding_background)
                            )
                        }
                    }
                    20480, 20481, 20482, 20483, 20484 -> {
                        commentEditText.setText(null)
                        formId = FormIdGenerator.generate()
                    }
                    else -> {
                        // The description is tagged with the submission action before it is built
                        // and passed to ErrorHandler with the code and data.
                        val builder = createTrackingParams()
                        builder.put("comment_submission", "action")
                        ErrorHandler.handle(this, resultCode, data, builder.build())
                    }
                }
                // Runs after every branch, including the error path, so a finished result always
                // unlocks the composer.
                isSubmitting = false
                updateSubmitButtonState()
            }
            else -> throw IllegalArgumentException("Unknown loader id = $activityLoaderId")
        }
    }

    /**
     * When the loader is discarded without delivering a result, the composer is unlocked the same
     * way as at the end of onLoadFinished.
     */
    override fun onLoaderReset(activityLoaderId: Int, loader: Loader) {
        when (activityLoaderId) {
            R.id.loader_post_comment -> {
                // Only the comment submission loader is registered under this id
                loader as CommentSubmissionLoader
                isSubmitting = false
                updateSubmitButtonState()
            }
            else -> throw IllegalArgumentException("Unknown loader id = $activityLoaderId")
        }
    }

    /**
     * Uses baseContext rather than the activity and forwards the args bundle of the loader request
     * unchanged.
     */
    override fun onCreateLoader(activityLoaderId: Int, args: Bundle?): Loader {
        return when (activityLoaderId) {
            R.id.loader_post_comment -> CommentSubmissionLoader(baseContext, postCommentUseCase, postCommentReplyUseCase, editCommentUseCase, args)
            else -> throw IllegalArgumentException("Unknown loader id = $activityLoaderId")
        }
    }

    override fun dispatcher(): Dispatcher {
        return androidInjector
    }

    /**
     * While submitting, the expand button, the field and the submit button are all disabled.
     * Otherwise submit is enabled only when the text still has characters after trimming
     * everything up to the space code from both ends. For example, "  \n\t" trims to empty and
     * keeps submit disabled, while " hi " trims to "hi" and enables it.
     */
    fun updateSubmitButtonState() {
        postCommentExpandImageButton.isEnabled = !isSubmitting
        commentEditText.isEnabled = !isSubmitting
        if (!isSubmitting) {
            submitCommentImageButton.isEnabled =
                !TextUtils.isEmpty(commentEditText.text.toString().trim { it <= ' ' })
        } else {
            submitCommentImageButton.isEnabled = false
        }
    }

    /**
     * Handles request codes 22136 and 22145; every other request code goes to super. For 22136
     * with RESULT_OK, the draft is cleared and any returned comment id and moderation flag are
     * applied as in onLoadFinished. For 22136 with RESULT_CANCELED, only the draft is cleared.
     * formId is not rotated on either path.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        val isSubmittingSuccess = requestCode == 22136
        val isEditingSuccess = requestCode == 22145
        if (isSubmittingSuccess || isEditingSuccess) {
            when {
                isSubmittingSuccess && resultCode == Activity.RESULT_OK -> {
                    commentEditText.setText(null)
                    // Without data there is nothing more to apply, so the method returns after
                    // clearing the draft.
                    if (data == null) return

                    IntentExtras.getLongOrNull(data, "com.seldera.apps.android.extra:comment_id")?.also { commentId ->
                        fragment.onCommentPosted(commentId)
                    }

                    // getBooleanOrNull separates a missing flag from false; both skip the popover.
                    IntentExtras.getBooleanOrNull(data, "com.seldera.apps.android.extra:display_moderation")?.also { displayModeration ->
                        if (displayModeration) {
                            PopoverView(
                                LayoutInflater.from(baseContext),
                                AnimationUtils.loadAnimation(this, R.anim.popover_slide_in_top),
                                AnimationUtils.loadAnimation(this, R.anim.popover_slide_out_top),
                                0
                            ).show(
                                findViewById<ViewGroup>(android.R.id.content),
                                R.drawable.ic_mascot_nerd_48dp,
                                R.string.onboarding_moderation_comment_title,
                                R.string.onboarding_moderation_comment_description,
                                ContextCompat.getColor(baseContext, R.color.thread_detail_comment_moderation_onboarding_background)
                            )
                        }
                    }
                }
                isSubmittingSuccess && resultCode == Activity.RESULT_CANCELED -> {
                    commentEditText.setText(null)
                }
                // Reached for any result of 22145 and for 22136 results other than OK or CANCELED.
                // An error status takes precedence over returned text, and nothing happens when
                // neither key is present.
                data != null -> {
                    val bundle = data.extras ?: return
                    when {
                        bundle.containsKey("com.seldera.apps.android.extra:error_status") -> {
                            // containsKey already guarantees the key, so the default of 0 is not
                            // used. Codes 20480 to 20484 are ignored here, and ErrorHandler
                            // receives no data bundle.
                            when (val errorCode = bundle.getInt("com.seldera.apps.android.extra:error_status", 0)) {
                                20480, 20481, 20482, 20483, 20484 -> Unit
                                else -> ErrorHandler.handle(this, errorCode, null, createTrackingParams().build())
                            }
                        }
                        bundle.containsKey("com.seldera.apps.android.extra:rich_content_holder") -> {
                            // The returned string replaces the draft; a null value clears the
                            // field.
                            commentEditText.setText(bundle.getString("com.seldera.apps.android.extra:rich_content_holder"))
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Injection runs before super.onCreate, so the injected fields, including the Dispatcher
     * handed out by dispatcher(), are set before the base class runs. The views and listeners are
     * set up before the ids are read, and the observers are registered last, once the ids and the
     * fragment are assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Injection.inject(this)
        super.onCreate(savedInstanceState)
        userMentionTextEditorDelegate = UserMentionTextEditorDelegate(
            TextEditorListener(this),
            R.id.text,
            R.id.user_mention_suggestions_overlay,
            null
        )
        postCommentContainerView = findViewById(R.id.post_comment_container)
        postCommentExpandImageButton = findViewById(R.id.expand)
        commentEditText = findViewById(R.id.text)
        submitCommentImageButton = findViewById(R.id.submit)

        // The send icon gets a color state list, so its tint can change with the button state. The
        // expand icon gets a single color resolved from a theme attribute of Theme_Pepper.
        val submitDrawable = ViewUtils.getDrawable(
            postCommentContainerView.context,
            R.drawable.ic_send_24dp
        )
        submitDrawable?.setTintList(getColorStateList(R.color.ic_send))
        val expandDrawable = ViewUtils.getDrawable(
            postCommentExpandImageButton.context,
            R.drawable.ic_expand_fullscreen_24dp
        )
        val expandThemeWrapper = ContextThemeWrapper(this, R.style.Theme_Pepper)
        expandDrawable?.setTint(ThemeAttrs.resolveColor(expandThemeWrapper, R.attr.colorMediumEmphasis))
        submitCommentImageButton.setImageDrawable(submitDrawable)
        postCommentExpandImageButton.setImageDrawable(expandDrawable)

        postCommentExpandImageButton.setOnClickListener(ClickHandler(this, 1))
        commentEditText.addTextChangedListener(CommentTextWatcher(this, 0))
        // Submit starts disabled; updateSubmitButtonState enables it once there is non-blank text
        // and no submission is running.
        submitCommentImageButton.isEnabled = false
        submitCommentImageButton.setOnClickListener(ClickHandler(this, 2))

        // The delegate receives the whole root view along with the ids given above, then reapplies
        // its saved state.
        userMentionTextEditorDelegate.attach(postCommentContainerView.rootView, savedInstanceState)
        userMentionTextEditorDelegate.restoreState(savedInstanceState)

        // First creation: read the initial values from the intent, otherwise restore them from the saved state.
        if (savedInstanceState == null) {
            // A missing thread id, thread type, comment id, can_reply or show_thread_reply extra
            // makes onCreate throw. The reply id, tracking string, recommendation id and replyTo
            // are optional.
            threadId = intent?.let { IntentExtras.getLongOrNull(it, "com.seldera.apps.android.extra:thread_id") } ?: throw RuntimeException("Extra com.seldera.apps.android.extra:thread_id should be set.")
            threadType = intent?.let { IntentCompat.getParcelableExtra(it, "com.seldera.apps.android.extra:thread_type", ThreadType::class.java) } ?: throw RuntimeException("Extra com.seldera.apps.android.extra:thread_type should be set.")
            commentId = intent?.let { IntentExtras.getLongOrNull(it, "com.seldera.apps.android.extra:comment_id") } ?: throw RuntimeException("Extra com.seldera.apps.android.extra:comment_id should be set.")
            val goToCommentReplyId = intent?.let { IntentExtras.getLongOrNull(it, "com.seldera.apps.android.extra:comment_reply_id") }
            val extraTrackingInformation = intent?.extras?.getString("com.seldera.apps.android.extra:extra_tracking_information")
            recombeeRecommendationId = intent?.extras?.getString("com.seldera.apps.android.extra:recombee_recommendation_id")
            replyTo = intent?.let { IntentCompat.getParcelableExtra(it, "com.seldera.apps.android.extra:reply_to", ReplyTo::class.java) }
            val canReply = intent?.let { IntentExtras.getBooleanOrNull(it, "com.seldera.apps.android.extra:can_reply") } ?: throw RuntimeException("Extra com.seldera.apps.android.extra:can_reply should be set.")
            // Read from the show_thread_reply extra but passed to the fragment under
            // arg:show_thread_preview.
            val showThreadPreview = intent?.let { IntentExtras.getBooleanOrNull(it, "com.seldera.apps.android.extra:show_thread_reply") } ?: throw RuntimeException("Extra com.seldera.apps.android.extra:show_thread_reply should be set.")

            formId = FormIdGenerator.generate()
            // Optional values are put into the arguments only when present, so an absent value
            // leaves its key out instead of storing a default.
            val newFragment = MainCommentDetailFragment(0)
            val arguments = Bundle()
            arguments.putLong("arg:thread_id", threadId)
            arguments.putParcelable("arg:thread_type", threadType)
            arguments.putLong("arg:comment_id", commentId)
            if (goToCommentReplyId != null) {
                arguments.putLong("arg:go_to_comment_reply_id", goToCommentReplyId)
            }
            if (extraTrackingInformation != null) {
                arguments.putString("arg:extra_tracking_information", extraTrackingInformation)
            }
            val recommendationId = recombeeRecommendationId
            if (recommendationId != null) {
                arguments.putString("arg:recombee_recommendation_id", recommendationId)
            }
            arguments.putBoolean("arg:can_reply", canReply)
            arguments.putBoolean("arg:show_thread_preview", showThreadPreview)
            newFragment.arguments = arguments
            fragment = newFragment
            // Added under a fixed tag, which the restore branch uses to find the same instance
            // again.
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content, fragment, "MainCommentDetailFragment")
                .commit()
        } else {
            // After recreation, super.onCreate has already restored the fragment, so it is looked
            // up by tag instead of being added again. The cast throws if no fragment has that tag.
            threadId = BundleExtras.getLongOrNull(savedInstanceState, "state:thread_id") ?: throw RuntimeException("State state:thread_id should be set.")
            threadType = BundleExtras.getParcelableCompat(savedInstanceState, "state:thread_type", ThreadType::class.java) ?: throw RuntimeException("State state:thread_type should be set.")
            commentId = BundleExtras.getLongOrNull(savedInstanceState, "state:comment_id") ?: throw RuntimeException("State state:comment_id should be set.")
            formId = savedInstanceState.getString("state:form_id") ?: throw RuntimeException("State state:form_id should be set.")
            fragment = supportFragmentManager.findFragmentByTag(
                "MainCommentDetailFragment"
            ) as MainCommentDetailFragment
            // Keys match those written in onSaveInstanceState, including the double colon in the
            // first one; getBoolean falls back to false.
            openUriMenuItemVisible = savedInstanceState.getBoolean("state::open_uri_menu_item_visible")
            isLocal = savedInstanceState.getBoolean("state:is_local")
        }
        // Both observers are tied to this activity's lifecycle. uiState passes through
        // distinctUntilChanged, so an update equal to the previous one is not delivered.
        threadEventViewModel.events.observe(this, ObserverWrapper(5, ObserverCallback(this, 0)))
        threadViewModel.uiState.distinctUntilChanged()
            .observe(this, ObserverWrapper(5, ObserverCallback(this, 1)))
        ViewModelBinder.bind(this, commentViewModel)
        // Registered with this activity as owner, so the callback is only active while the
        // activity is at least started.
        onBackPressedDispatcher.addCallback(this, onBackPressed = ObserverCallback(this, 2))
    }

    /**
     * The menu is inflated only when openUriMenuItemVisible is true, so the initial null shows no
     * item. The icon depends on isLocal, where null counts as false, and is tinted with the
     * navigation icon color when it loads.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (openUriMenuItemVisible == true) {
            val inflater = menuInflater
            inflater.inflate(R.menu.activity_deal_thread, menu)
            val item = menu.findItem(R.id.menu_open_thread_uri)

            @DrawableRes val submitDrawable = if (isLocal == true) R.drawable.ic_local else R.drawable.ic_get_deal_24dp
            val drawable = ViewUtils.getDrawable(this, submitDrawable)
            if (drawable != null) {
                ViewUtils.tintDrawable(this, drawable, R.color.white_navigation_icon, true)
            }
            item.icon = drawable
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Pending mention-change messages are dropped before destruction, so the delegate's handler
     * does not deliver them afterwards.
     */
    override fun onDestroy() {
        userMentionTextEditorDelegate.handler.removeMessages(R.id.handler_mention_changed)
        super.onDestroy()
    }

    /**
     * Unlike onCreate, a missing required extra makes this method return silently and leaves the
     * current screen as it is. The recommendation id is overwritten before the can_reply and
     * show_thread_reply checks, so it changes even when the method returns at one of them.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val threadId2 = IntentExtras.getLongOrNull(intent, "com.seldera.apps.android.extra:thread_id") ?: return
        val threadType2 = IntentCompat.getParcelableExtra(intent, "com.seldera.apps.android.extra:thread_type", ThreadType::class.java) ?: return
        val commentId2 = IntentExtras.getLongOrNull(intent, "com.seldera.apps.android.extra:comment_id") ?: return
        val goToCommentReplyId2 = IntentExtras.getLongOrNull(intent, "com.seldera.apps.android.extra:comment_reply_id")
        val replyTo2 = intent.let { IntentCompat.getParcelableExtra(it, "com.seldera.apps.android.extra:reply_to", ReplyTo::class.java) }
        val extraTrackingInformation2 = intent.getStringExtra("com.seldera.apps.android.extra:extra_tracking_information")
        recombeeRecommendationId = intent.extras?.getString("com.seldera.apps.android.extra:recombee_recommendation_id")

        val canReply = IntentExtras.getBooleanOrNull(intent, "com.seldera.apps.android.extra:can_reply") ?: return
        val showThreadPreview = IntentExtras.getBooleanOrNull(intent, "com.seldera.apps.android.extra:show_thread_reply") ?: return

        // Same comment: reload the displayed fragment in place.
        if (commentId == commentId2) {
            // The activity's own fields are not reassigned on this path; the fragment's view model
            // receives the new values directly.
            fragment.viewModel.load(threadId2, threadType2, commentId2, goToCommentReplyId2, canReply, extraTrackingInformation2, recombeeRecommendationId, showThreadPreview, false)
        } else { // Otherwise, open a new screen for the other comment.
            // For a different comment, the values go to navigator.start. This instance finishes
            // only when the intent carries FLAG_ACTIVITY_REORDER_TO_FRONT; otherwise it stays
            // open.
            navigator.start(this, threadId2, threadType2, commentId2, goToCommentReplyId2, replyTo2, extraTrackingInformation2, recombeeRecommendationId, canReply, showThreadPreview, false)
            if ((intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                finish()
            }
        }
    }

    /**
     * Only the open-uri item is handled here; any other id goes to the base class, and its answer
     * is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        when (item.itemId) {
            R.id.menu_open_thread_uri -> {
                val uri = threadUri
                if (uri != null) {
                    ShareHelper.openWith(this, uri, R.string.intent_chooser_open_with)
                }
                handled = true
            }
            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The toolbar click handler is attached after the base class has completed its own
        // post-create step.
        toolbar.setOnClickListener(ClickHandler(this, 0))
    }

    /**
     * Writes every key that the restore branch of onCreate reads, saving unset nullable flags as
     * false. The mention delegate's old searches are stored under state:old_search, which onCreate
     * does not read directly.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList("state:old_search", userMentionTextEditorDelegate.oldSearches)
        outState.putLong("state:thread_id", threadId)
        outState.putParcelable("state:thread_type", threadType)
        outState.putLong("state:comment_id", commentId)
        outState.putString("state:form_id", formId)
        outState.putBoolean("state::open_uri_menu_item_visible", openUriMenuItemVisible ?: false)
        outState.putBoolean("state:is_local", isLocal ?: false)
    }

}
