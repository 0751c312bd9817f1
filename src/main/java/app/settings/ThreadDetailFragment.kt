/*
 * Shows one thread, with its header, description, suggestion carousels and paged comments, as a
 * single RecyclerView list, and drives the activity's options menu for that thread. onAttach
 * injects the factories. onCreateView fetches the activity-scoped ReminderCreationViewModel and
 * themes the inflater. onViewCreated reads the arguments, builds the fragment-scoped
 * ThreadDetailViewModel, creates a delegate for each row kind and maps each item class to one of
 * them. Most row clicks call view model methods directly; lists from threadItems go to the
 * adapter, and returning commands are handled here or passed to a GlobalCommandHandler built late
 * in onViewCreated. The menu provider is added last, so the menu callbacks always find threadType
 * and viewModel set, and newInstance writes the argument bundle that onViewCreated requires.
 */
package app.settings

import delegates.DelegateRegistry as DelegatesByItemClass
import adapterkit.WebLink
import app.adapter.AdapterFactory
import ads.banner.BannerAdDelegate as AdBannerAdapterDelegate
import app.ads.AdBannerItem
import analytics.ScreenViewEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import animation.CommentAdapterDelegateAnimatorFactory
import app.session.SessionManager as AppInstanceInfoCache
import banner.ThreadBannerAdapterDelegateFactory
import androidx.recyclerview.widget.LinearSnapHelper as CarouselSnapHelper
import com.seldera.apps.android.R
import com.pelnono.analytics.model.OcularContext
import com.pelnono.apps.android.app.activity.DealThreadActivity
import com.pelnono.presentation.comment.CommentSortBy
import com.pelnono.presentation.csat.ShowCsatParams
import com.pelnono.presentation.thread.ThreadType
import com.pelnono.presentation.threaddetail.CommentGapBottomItem
import com.pelnono.presentation.threaddetail.CommentGapErrorItem
import com.pelnono.presentation.threaddetail.CommentGapItem
import com.pelnono.presentation.threaddetail.CommentGapLoadingItem
import com.pelnono.presentation.threaddetail.CommentGapTopItem
import com.pelnono.presentation.threaddetail.CommentItem
import com.pelnono.presentation.threaddetail.ThreadDetailViewModel
import app.commands.GlobalCommandHandlerFactory
import app.commands.GlobalCommandHandler
import common.CommonAdapterDelegateFactory
import dates.DateFormatterFactory
import decoration.HorizontalSpacingItemDecoration
import decoration.ThreadDividerItemDecoration
import app.coroutines.DispatcherProvider as CoroutineDispatcherProvider
import disclaimer.DisclaimerAdapterDelegateFactory
import disclaimeritems.DisclaimerItem
import disclaimeritems.ThreadDisclaimerItem
import events.EventItem
import extensions.askRequestDisallowInterceptTouchEvent
import history.ThreadHistoryViewModel
import app.image.ImageLoaderFactory
import kotlinx.coroutines.launch
import lifecycleflow.collectWithLifecycle
import listitems.CommentsClosedItem
import listitems.CommentsLoadErrorItem
import listitems.LoadErrorFooterItem
import listitems.LoadMoreFooterItem
import listitems.LoadingFooterItem
import listitems.NoCommentsItem
import listitems.RefreshNewestFirstErrorItem
import listitems.RefreshNewestFirstItem
import listitems.RefreshingNewestFirstItem
import navigation.openLinkCommand
import onboarding.SaveButtonReminderOnboardingItem
import posters.FirstDealPosterCardItem
import recycler.RecyclerViewFragment
import app.reminder.ui.ReminderFragment
import com.google.android.material.snackbar.Snackbar
import reminder.ReminderCreationViewModel
import reminder.ReminderType
import reminder.ThreadReminder
import threadcontent.ChooseReminderCommand
import threadcontent.ScrollToRowCommand
import threadcontent.SignInCommand
import navigation.createMssuIntent
import androidx.recyclerview.widget.LinearLayoutManager
import reminder.ReminderResultContract
import reminders.ReminderCreationViewModelFactory
import richtext.InlineImageLoader
import threadcontent.ActiveDealHeaderItem
import threadcontent.ActiveDealSuggestionItem
import threadcontent.ActiveDiscussionHeaderItem
import threadcontent.ActiveDiscussionSuggestionItem
import threadcontent.ActiveFeedbackHeaderItem
import threadcontent.ActiveLocalInsightsItem
import threadcontent.ActiveOnlineInsightsItem
import threadcontent.ActiveThreadPosterItem
import threadcontent.CommentHeaderSectionItem
import threadcontent.CommentHeaderSectionPlaceholderItem
import threadcontent.CommentPlaceholderItem
import threadcontent.DealDescriptionItem
import threadcontent.DealHeaderPlaceholderItem
import threadcontent.DealMetadataItem
import threadcontent.DiscussionDescriptionItem
import threadcontent.DiscussionHeaderPlaceholderItem
import threadcontent.DiscussionMetadataItem
import threadcontent.EditDealCommand
import threadcontent.EditDiscussionCommand
import threadcontent.EditFeedbackCommand
import threadcontent.ExpiredDealHeaderItem
import threadcontent.ExpiredDealSuggestionItem
import threadcontent.ExpiredDiscussionHeaderItem
import threadcontent.ExpiredDiscussionSuggestionItem
import threadcontent.ExpiredFeedbackHeaderItem
import threadcontent.ExpiredLocalInsightsItem
import threadcontent.ExpiredOnlineInsightsItem
import threadcontent.ExpiredThreadPosterItem
import threadcontent.FeedbackMetadataItem
import threadcontent.KeywordSuggestionItem
import threadcontent.KeywordSuggestionListItem
import threadcontent.KeywordSuggestionPlaceholderItem
import threadcontent.PlaceholderSuggestionItem
import threadcontent.PostThreadAdditionalInfoCommand
import threadcontent.PostThreadUpdateCommand
import threadcontent.ReportThreadCommand
import threadcontent.SubscribedKeywordSuggestionItem
import threadcontent.ThreadAdditionalInfoItem
import threadcontent.ThreadBannerItem
import threadcontent.ThreadDescriptionBodyAndFooterPlaceholderItem
import threadcontent.ThreadDescriptionHeaderPlaceholderItem
import threadcontent.ThreadDescriptionPlaceholderItem
import threadcontent.ThreadDescriptionUserPlaceholderItem
import threadcontent.ThreadDetailHeaderSectionItem
import threadcontent.ThreadDetailViewModelFactory
import threadcontent.ThreadImageListItem
import threadcontent.ThreadImageListPlaceholderItem
import threadcontent.ThreadShowMoreItem
import threadcontent.ThreadSuggestionListItem
import threadcontent.ThreadTrackingAction
import threadcontent.ThreadUpdateItem
import threadcontent.TwoLinesAndAnImageSuggestionItem
import threadcontent.UserTypeBannerItem
import threaddelegates.CommentAdapterDelegateAnimator
import threaddelegates.CommentAdapterDelegateFactory
import app.threaddetail.CommentGapDelegate as CommentGapAdapterDelegate
import app.threaddetail.CommentGapViewHolder
import com.pelnono.presentation.threaddetail.CommentDisplayModel
import threaddelegates.CommentGapAdapterDelegateFactory
import threaddelegates.CommentReplyViewModel
import threaddelegates.PlaceholderType
import threaddelegates.SuggestionListType
import threaddelegates.ThreadBannerAdapterDelegate
import threaddelegates.ThreadCommentsViewModel
import threaddelegates.TwoLinesAndAnImageSuggestionAdapterDelegate
import threadheader.ThreadAdapterDelegateFactory
import threadimages.ThreadImageAdapterDelegateFactory
import threadkind.ThreadKind
import threadmapping.toThreadType
import threadmodel.CommunityThreadModel
import threadmodel.FeedbackThreadModel
import threadrules.canFollow
import threadrules.hasNotificationsEnabled
import threadrules.isReported
import threadstate.ThreadLocation
import threadstate.ThreadStatus
import util.inject
import util.optLong
import util.optParcelable
import viewmodel.SavedStateForSubComponentFactory
import javax.inject.Inject
import kotlin.properties.Delegates

/**
 * Uses the fragment_recycler_view layout through RecyclerViewFragment. It is its own MenuProvider,
 * so onCreateMenu, onPrepareMenu and onMenuItemSelected below drive the activity's menu while this
 * fragment's view exists.
 */
class ThreadDetailFragment :
    RecyclerViewFragment(R.layout.fragment_recycler_view),
    MenuProvider {
    /**
     * Passed only to InlineImageLoader in onViewCreated.
     */
    @Inject lateinit var coroutineDispatcherProvider: CoroutineDispatcherProvider

    /**
     * Factory for threadHistoryViewModel, threadCommentsViewModel and commentReplyViewModel.
     * ThreadDetailViewModel and ReminderCreationViewModel are built from their own factories
     * instead.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Wrapped in SavedStateForSubComponentFactory together with the defaults bundle in
     * onViewCreated to build viewModel.
     */
    @Inject lateinit var threadDetailViewModelFactory: ThreadDetailViewModelFactory

    /**
     * create() is called once per view, and the one loader it returns is shared by most row
     * delegates.
     */
    @Inject lateinit var imageLoaderFactory: ImageLoaderFactory

    /**
     * Builds the main thread adapter, which gets the view model's diff callback, and the two
     * nested carousel adapters, which are built without one.
     */
    @Inject lateinit var adapterFactory: AdapterFactory

    @Inject
    lateinit var threadImageListPlaceholderAdapterDelegateFactory: CommonAdapterDelegateFactory

    @Inject
    lateinit var threadHeaderPlaceholderAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject
    lateinit var threadDescriptionPlaceholderAdapterDelegateFactory: androidx.credentials.playservices.b_2

    @Inject
    lateinit var threadDescriptionHeaderPlaceholderAdapterDelegateFactory: ThreadAdapterDelegateFactory

    @Inject
    lateinit var threadDescriptionUserPlaceholderAdapterDelegateFactory: ThreadImageAdapterDelegateFactory

    @Inject
    lateinit var threadDescriptionBodyAndFooterPlaceholderAdapterDelegateFactory: CommonAdapterDelegateFactory

    @Inject
    lateinit var placeholderSuggestionAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var threadKeywordSuggestionPlaceholderAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var commentHeaderSectionPlaceholderAdapterDelegateFactory: ThreadAdapterDelegateFactory

    @Inject
    lateinit var commentPlaceholderAdapterDelegateFactory: androidx.credentials.playservices.b_2

    @Inject
    lateinit var emptyViewAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var footerAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject lateinit var commentAdapterDelegateFactory: CommentAdapterDelegateFactory

    /**
     * Yields richContentHelper, which receives the saved instance state when created and writes
     * into the outgoing state in onSaveInstanceState.
     */
    @Inject lateinit var commentAdapterDelegateAnimatorFactory: CommentAdapterDelegateAnimatorFactory

    @Inject lateinit var commentGapAdapterDelegateFactory: CommentGapAdapterDelegateFactory

    @Inject
    lateinit var eventAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var disclaimerAdapterDelegateFactory: DisclaimerAdapterDelegateFactory

    /**
     * Called six times in onViewCreated, once for each pairing of ACTIVE or EXPIRED with DEAL,
     * DISCUSSION or FEEDBACK.
     */
    @Inject lateinit var threadHeaderAdapterDelegateFactory: ThreadAdapterDelegateFactory

    @Inject
    lateinit var threadDescriptionAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject
    lateinit var threadMetadataAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject
    lateinit var threadAdditionalInfoAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var threadDetailHeaderSectionAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var threadUpdateAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var threadShowMoreAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var adsAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var userTypeBannerAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var twoLinesAndAnImageSuggestionAdapterDelegateFactory: androidx.credentials.playservices.b_2

    @Inject
    lateinit var threadKeywordSuggestionAdapterDelegateFactory: androidx.credentials.playservices.b_2

    @Inject
    lateinit var threadSubscribedKeywordSuggestionAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject
    lateinit var horizontalListAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject lateinit var firstDealPosterCardAdapterDelegateFactory: CommonAdapterDelegateFactory

    @Inject
    lateinit var saveButtonReminderOnboardingAdapterDelegateFactory: androidx.credentials.playservices.b_2

    /**
     * Called four times, once for each pairing of ONLINE or LOCAL with ACTIVE or EXPIRED.
     */
    @Inject lateinit var threadInsightsAdapterDelegateFactory: ThreadAdapterDelegateFactory

    /**
     * Builds one formatter per view from the current resources.
     */
    @Inject lateinit var dateFormatterFactory: DateFormatterFactory

    /**
     * Builds globalCommandHandler afresh in each onViewCreated, bound to that view and its
     * lifecycle owner.
     */
    @Inject lateinit var globalCommandHandlerFactory: GlobalCommandHandlerFactory

    @Inject
    lateinit var threadSuggestionAdapterDelegateFactory: androidx.credentials.playservices.b_2

    @Inject
    lateinit var refreshNewestFirstAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject
    lateinit var threadImageListAdapterDelegateFactory: ThreadImageAdapterDelegateFactory

    @Inject
    lateinit var commentHeaderSectionAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    /**
     * Only its coroutineDispatcherProvider is read, and it is handed to a
     * ThreadBannerAdapterDelegate built directly.
     */
    @Inject
    lateinit var threadBannerAdapterDelegateFactory: ThreadBannerAdapterDelegateFactory

    @Inject
    lateinit var threadPosterAdapterDelegateFactory: androidx.credentials.playservices.b_2

    /**
     * Used in onCreateView to build the activity-scoped ReminderCreationViewModel.
     */
    @Inject
    lateinit var reminderCreationViewModelFactory: ReminderCreationViewModelFactory

    /**
     * Answers isUserAuthenticated for the menu and is handed to the global command handler.
     */
    @Inject
    lateinit var appInstanceInfoCache: AppInstanceInfoCache

    /**
     * Set in onViewCreated. onResume, the menu callbacks, scrollToComment and onCommentPosted all
     * read it, so none of them may run before the view is created, or the lateinit access throws.
     */
    lateinit var viewModel: ThreadDetailViewModel

    /** The list's layout manager, which places its rows. */
    val layoutManager: RecyclerView.LayoutManager get() = recyclerView.layoutManager!!

    /**
     * Assigned in onCreateView from the activity's ViewModelStore, so every request for this class
     * key within the activity gets the same instance. showReminderOptions writes thread and
     * selectedType into it before opening the sheet.
     */
    lateinit var reminderCreationViewModel: ReminderCreationViewModel

    /**
     * Fragment-scoped; here it only records that the thread was opened, on a fresh start.
     */
    private val threadHistoryViewModel: ThreadHistoryViewModel by viewModels { viewModelFactory }
    /**
     * This and the next are activity-scoped through activityViewModels, so they outlive this
     * fragment and are shared with other fragments of the same activity.
     */
    private val threadCommentsViewModel: ThreadCommentsViewModel by activityViewModels { viewModelFactory }
    private val commentReplyViewModel: CommentReplyViewModel by activityViewModels { viewModelFactory }

    /**
     * Null until onViewCreated creates it. onSaveInstanceState uses a safe call, so saving state
     * before a view exists writes nothing for it.
     */
    private var richContentHelper: CommentAdapterDelegateAnimator? = null

    /**
     * Read only in onCreateMenu, so a change takes effect the next time the menu is created, not
     * on the menu already shown.
     */
    var isMenuDisabled = false

    /**
     * Delegates.notNull makes a read before onViewCreated assigns it throw IllegalStateException
     * rather than yield 0.
     */
    private var threadId: Long by Delegates.notNull()

    /**
     * Set from the arguments in onViewCreated before the menu provider is added there, so
     * onCreateMenu always finds it.
     */
    lateinit var threadType: ThreadType

    /**
     * Assigned late in onViewCreated. The lambdas handed to the comment and keyword delegates read
     * this field when a click happens, not when they are built, so they find it even though those
     * delegates are created earlier.
     */
    lateinit var globalCommandHandler: GlobalCommandHandler

    /**
     * Registered in a property initializer because AndroidX requires activity-result registration
     * before the fragment reaches CREATED. Any result, whatever its code, makes the view model
     * refresh.
     */
    private val reminderLauncher =
        registerForActivityResult(ReminderResultContract(5)) { _ ->
            viewModel.refresh()
        }
    /**
     * Launched for SignInCommand; its result is passed unchanged to viewModel.onLoginResult.
     */
    private val loginLauncher =
        registerForActivityResult(ReminderResultContract(0)) { result ->
            viewModel.onLoginResult(result)
        }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so every @Inject field is set before any later
        // lifecycle callback reads it.
        inject()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Done here rather than in onViewCreated because observeReminderCreation and
        // showReminderOptions, both reached from onViewCreated, need it. The null means this
        // factory gets no defaults bundle.
        val factory = SavedStateForSubComponentFactory(reminderCreationViewModelFactory, this, null)
        reminderCreationViewModel =
            ViewModelProvider(requireActivity(), factory)[ReminderCreationViewModel::class.java]

        // Inflating through a clone of the inflater wrapped in this theme styles the list with it
        // whatever the host activity's theme is. The same theme wraps the divider decoration
        // later.
        val wrapper = ContextThemeWrapper(inflater.context, R.style.Theme_Pepper)
        val localInflater = inflater.cloneInContext(wrapper)
        // The !! asserts that the base class returned a view, matching this override's non-null
        // return type.
        return super.onCreateView(localInflater, container, savedInstanceState)!!
    }

    /**
     * Gives 0 unless the context is a DealThreadActivity whose theme resolves actionBarSize. In
     * that case the attribute's dimension is converted to pixels with the current display metrics;
     * for example, a 56dp value at density 3.0 becomes 168 px.
     */
    private fun getActionBarHeight(): Int {
        var actionBarHeight = 0
        // context is null once the fragment is detached, and the null check then leaves the height
        // at 0.
        val currentActivity = context
        if (currentActivity != null && currentActivity is DealThreadActivity) {
            val tv = TypedValue()
            if (currentActivity.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight =
                    TypedValue.complexToDimensionPixelSize(
                        tv.data,
                        currentActivity.resources.displayMetrics,
                    )
            }
        }
        return actionBarHeight
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val ctx = requireContext()
        val res = ctx.resources
        // Accounts for the action bar height when hosted by the deal thread activity
        val parent: ViewParent = recyclerView.parent
        if (parent is FrameLayout) {
            // The listener is never removed and runs on every global layout pass of the list, so
            // the parent's top padding follows the current action bar height. Left, right and
            // bottom padding are set to 0 each time.
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
                val height = getActionBarHeight()
                parent.setPadding(0, height, 0, 0)
            }
        }

        // Absent arguments, or a missing key, abort with a RuntimeException that names the key.
        // newInstance always writes both of these keys.
        threadId = arguments?.optLong(ARG_THREAD_ID)
            ?: throw RuntimeException("Argument $ARG_THREAD_ID should be set.")
        threadType = arguments?.optParcelable(ARG_THREAD_TYPE, ThreadType::class.java)
            ?: throw RuntimeException("Argument $ARG_THREAD_TYPE should be set.")
        // getBoolean yields false for a missing key, and the elvis covers absent arguments; the
        // same holds for shouldAskForHistoryItem.
        val reorderMainCommentDetailActivityToFront =
            arguments?.getBoolean(ARG_REORDER_MAIN_COMMENT_DETAIL_ACTIVITY_TO_FRONT) ?: false
        val shouldAskForHistoryItem = arguments?.getBoolean(ARG_ASK_FOR_HISTORY_ITEM) ?: false

        // May be null, because newInstance stores whatever value it was given.
        val showCsatParams = arguments?.optParcelable(ARG_SHOW_CSAT_PARAM, ShowCsatParams::class.java)
        // Defaults are built only on a fresh start. When there is saved state, null is passed and
        // the factory gets no defaults bundle.
        val defaultParams =
            if (savedInstanceState == null) {
                val extraTrackingInformation = arguments?.getString(ARG_EXTRA_TRACKING_INFORMATION)
                val recombeeRecommendationId = arguments?.getString(ARG_RECOMBEE_RECOMMENDATION_ID)
                // Read but not used yet
                arguments?.optParcelable(ARG_COMMENT_SORT_BY, CommentSortBy::class.java)
                // These keys use the state: prefix while the fragment arguments use arg:. The
                // bundle carries the already-checked threadId and threadType, the two flags, and
                // tracking values that may be null.
                bundleOf(
                    DEFAULT_THREAD_ID to threadId,
                    DEFAULT_THREAD_TYPE to threadType,
                    DEFAULT_EXTRA_TRACKING_INFORMATION to extraTrackingInformation,
                    DEFAULT_RECOMBEE_RECOMMENDATION_ID to recombeeRecommendationId,
                    DEFAULT_REORDER_MAIN_COMMENT_DETAIL_ACTIVITY_TO_FRONT to reorderMainCommentDetailActivityToFront,
                    DEFAULT_SHOW_CSAT_PARAM to showCsatParams,
                    ASK_FOR_HISTORY_ITEM_PARAM to shouldAskForHistoryItem,
                )
            } else {
                null
            }
        val factory =
            SavedStateForSubComponentFactory(
                threadDetailViewModelFactory,
                this,
                defaultParams,
            )
        // Scoped to this fragment, so after a configuration change the provider returns the
        // existing instance without calling the factory again.
        viewModel = ViewModelProvider(this, factory)[ThreadDetailViewModel::class.java]

        // Each image it finishes triggers notifyDataSetChanged, which rebinds every row of the
        // list, not just the one showing the image. The safe call skips this while no adapter is
        // set yet.
        val imageLoader =
            InlineImageLoader(
                ctx,
                lifecycleScope,
                coroutineDispatcherProvider,
                arrayOf(SUGGESTIONS_IMAGE_SIZE),
            ) { recyclerView.adapter?.notifyDataSetChanged() }
        // One loader per view, handed to most of the delegates below.
        val lifecycleScopeImageLoader = imageLoaderFactory.create()

        val threadImageListPlaceholderAdapterDelegate =
            threadImageListPlaceholderAdapterDelegateFactory.createThreadImageListPlaceholder()

        // The same factory is used twice, once with DEAL and once with DISCUSSION, to serve the
        // two header placeholder item classes.
        val dealHeaderPlaceholder =
            threadHeaderPlaceholderAdapterDelegateFactory.createHeaderPlaceholder(ThreadType.DEAL)

        val discussionHeaderPlaceholder =
            threadHeaderPlaceholderAdapterDelegateFactory.createHeaderPlaceholder(ThreadType.DISCUSSION)

        val threadDescriptionPlaceholderAdapterDelegate =
            threadDescriptionPlaceholderAdapterDelegateFactory.j(
                lifecycleScopeImageLoader,
                viewModel::onDescriptionPlaceholderBound,
            )

        val threadDescriptionHeaderPlaceholderAdapterDelegate =
            threadDescriptionHeaderPlaceholderAdapterDelegateFactory.createDescriptionHeaderPlaceholder()

        val threadDescriptionUserPlaceholderAdapterDelegate =
            threadDescriptionUserPlaceholderAdapterDelegateFactory.createDescriptionUserPlaceholder()

        val threadDescriptionBodyAndFooterPlaceholderAdapterDelegate =
            threadDescriptionBodyAndFooterPlaceholderAdapterDelegateFactory.createBodyAndFooterPlaceholder()

        val placeholderSuggestionAdapterDelegate = placeholderSuggestionAdapterDelegateFactory.createPlaceholderSuggestion()

        val threadKeywordSuggestionPlaceholderAdapterDelegate =
            threadKeywordSuggestionPlaceholderAdapterDelegateFactory.createKeywordSuggestionPlaceholder()

        val commentHeaderSectionPlaceholderAdapterDelegate =
            commentHeaderSectionPlaceholderAdapterDelegateFactory.createCommentHeaderSectionPlaceholder()

        val commentPlaceholderAdapterDelegate =
            commentPlaceholderAdapterDelegateFactory.l(PlaceholderType.COMMENT)

        // One delegate serves NoCommentsItem, CommentsLoadErrorItem and CommentsClosedItem in the
        // map below.
        val emptyViewAdapterDelegate =
            emptyViewAdapterDelegateFactory.createEmptyView(
                lifecycleScopeImageLoader,
                colorAttr = R.attr.colorPrimaryDark,
            )

        // Serves the load-more, loading and load-error footer items; retry clicks go to
        // viewModel.onFooterRetryClicked.
        val footerAdapterDelegate =
            footerAdapterDelegateFactory.createFooter(
                viewModel::onFooterRetryClicked,
                R.attr.colorPrimaryDark,
            )

        // Serves the three refresh-newest-first items: idle, refreshing and error.
        val refreshNewestFirstAdapterDelegate =
            refreshNewestFirstAdapterDelegateFactory.createRefreshNewestFirst(viewModel::onRefreshNewestFirstClicked)

        // One formatter is shared by the comment, event, header, metadata, description,
        // additional-info and update delegates.
        val dateFormatter = dateFormatterFactory.create(res)

        // Receives savedInstanceState so it can restore what onSaveInstanceState stored through
        // it; the value is null on a fresh start.
        richContentHelper =
            commentAdapterDelegateAnimatorFactory.create(ctx, lifecycleScope, savedInstanceState, recyclerView)

        // A fresh SpannableStringBuilder is created for each view. Every comment action except
        // command handling goes straight to a view model method.
        val commentAdapterDelegate =
            commentAdapterDelegateFactory.create(
                ctx,
                SpannableStringBuilder(),
                imageLoader,
                lifecycleScopeImageLoader,
                dateFormatter,
                { command -> globalCommandHandler.handle(command) },
                viewModel::onCommentReplyClicked,
                viewModel::onCommentReactionClicked,
                viewModel::onCommentMenuClicked,
                viewModel::onCommentAuthorClicked,
                viewModel::onCommentShowRepliesClicked,
                viewModel::onCommentLikeClicked,
                richContentHelper,
            )

        commentGapAdapterDelegateFactory
        val gapClickAction = GapClickAction(this)
        // The first lambda reads the gap model from the clicked holder's itemView tag. The gap
        // binding must therefore have stored a CommentDisplayModel.DataHolder.Gap there; another
        // tag, or a holder that is not a CommentGapViewHolder, fails the cast with
        // ClassCastException. The second lambda scrolls smoothly to the position it is given.
        val commentGapAdapterDelegate =
            CommentGapAdapterDelegate(
                { holder -> gapClickAction((holder as CommentGapViewHolder).itemView.tag as CommentDisplayModel.DataHolder.Gap, holder) },
                { position -> recyclerView.smoothScrollToPosition(position) },
            )

        // Serves both DisclaimerItem and ThreadDisclaimerItem.
        val disclaimerItemDelegate = disclaimerAdapterDelegateFactory.create(viewModel::onDisclaimerLinkClicked)

        // The last flag comes from a boolean resource, so its value can differ by resource
        // qualifier such as screen size.
        val eventAdapterDelegate =
            eventAdapterDelegateFactory.createEvent(
                lifecycleScopeImageLoader,
                viewModel::onEventClicked,
                dateFormatter,
                res.getBoolean(R.bool.event_use_tablet_logo_images),
            )

        // All six header delegates get the same callbacks and differ only in status and kind. A
        // click handler added to one of these calls must be added to all six.
        val activeDealHeaderAdapterDelegate =
            threadHeaderAdapterDelegateFactory.createThreadHeader(
                ThreadStatus.ACTIVE,
                ThreadKind.DEAL,
                lifecycleScopeImageLoader,
                dateFormatter,
                viewModel::onVoteHotClicked,
                viewModel::onVoteColdClicked,
                viewModel::onGetDealClicked,
                viewModel::onCopyVoucherClicked,
                viewModel::onMerchantClicked,
                viewModel::onPosterClicked,
                viewModel::onImageClicked,
                viewModel::onShareClicked,
                viewModel::onCommentsCountClicked,
                viewModel::onSaveClicked,
                viewModel::onPriceHistoryClicked,
            )

        val expiredDealHeaderAdapterDelegate =
            threadHeaderAdapterDelegateFactory.createThreadHeader(
                ThreadStatus.EXPIRED,
                ThreadKind.DEAL,
                lifecycleScopeImageLoader,
                dateFormatter,
                viewModel::onVoteHotClicked,
                viewModel::onVoteColdClicked,
                viewModel::onGetDealClicked,
                viewModel::onCopyVoucherClicked,
                viewModel::onMerchantClicked,
                viewModel::onPosterClicked,
                viewModel::onImageClicked,
                viewModel::onShareClicked,
                viewModel::onCommentsCountClicked,
                viewModel::onSaveClicked,
                viewModel::onPriceHistoryClicked,
            )

        val activeDiscussionHeaderAdapterDelegate =
            threadHeaderAdapterDelegateFactory.createThreadHeader(
                ThreadStatus.ACTIVE,
                ThreadKind.DISCUSSION,
                lifecycleScopeImageLoader,
                dateFormatter,
                viewModel::onVoteHotClicked,
                viewModel::onVoteColdClicked,
                viewModel::onGetDealClicked,
                viewModel::onCopyVoucherClicked,
                viewModel::onMerchantClicked,
                viewModel::onPosterClicked,
                viewModel::onImageClicked,
                viewModel::onShareClicked,
                viewModel::onCommentsCountClicked,
                viewModel::onSaveClicked,
                viewModel::onPriceHistoryClicked,
            )

        val expiredDiscussionHeaderAdapterDelegate =
            threadHeaderAdapterDelegateFactory.createThreadHeader(
                ThreadStatus.EXPIRED,
                ThreadKind.DISCUSSION,
                lifecycleScopeImageLoader,
                dateFormatter,
                viewModel::onVoteHotClicked,
                viewModel::onVoteColdClicked,
                viewModel::onGetDealClicked,
                viewModel::onCopyVoucherClicked,
                viewModel::onMerchantClicked,
                viewModel::onPosterClicked,
                viewModel::onImageClicked,
                viewModel::onShareClicked,
                viewModel::onCommentsCountClicked,
                viewModel::onSaveClicked,
                viewModel::onPriceHistoryClicked,
            )

        val activeFeedbackHeaderAdapterDelegate =
            threadHeaderAdapterDelegateFactory.createThreadHeader(
                ThreadStatus.ACTIVE,
                ThreadKind.FEEDBACK,
                lifecycleScopeImageLoader,
                dateFormatter,
                viewModel::onVoteHotClicked,
                viewModel::onVoteColdClicked,
                viewModel::onGetDealClicked,
                viewModel::onCopyVoucherClicked,
                viewModel::onMerchantClicked,
                viewModel::onPosterClicked,
                viewModel::onImageClicked,
                viewModel::onShareClicked,
                viewModel::onCommentsCountClicked,
                viewModel::onSaveClicked,
                viewModel::onPriceHistoryClicked,
            )

        val expiredFeedbackHeaderAdapterDelegate =
            threadHeaderAdapterDelegateFactory.createThreadHeader(
                ThreadStatus.EXPIRED,
                ThreadKind.FEEDBACK,
                lifecycleScopeImageLoader,
                dateFormatter,
                viewModel::onVoteHotClicked,
                viewModel::onVoteColdClicked,
                viewModel::onGetDealClicked,
                viewModel::onCopyVoucherClicked,
                viewModel::onMerchantClicked,
                viewModel::onPosterClicked,
                viewModel::onImageClicked,
                viewModel::onShareClicked,
                viewModel::onCommentsCountClicked,
                viewModel::onSaveClicked,
                viewModel::onPriceHistoryClicked,
            )

        // Three metadata delegates, one per kind, with identical callbacks.
        val dealMetaDataDelegate =
            threadMetadataAdapterDelegateFactory.createMetadata(
                ThreadKind.DEAL,
                lifecycleScopeImageLoader,
                dateFormatter,
                viewModel::onGroupClicked,
                viewModel::onLocationClicked,
                viewModel::onMetadataInfoClicked,
            )

        val discussionMetadataDelegate =
            threadMetadataAdapterDelegateFactory.createMetadata(
                ThreadKind.DISCUSSION,
                lifecycleScopeImageLoader,
                dateFormatter,
                viewModel::onGroupClicked,
                viewModel::onLocationClicked,
                viewModel::onMetadataInfoClicked,
            )

        val feedbackMetadataDelegate =
            threadMetadataAdapterDelegateFactory.createMetadata(
                ThreadKind.FEEDBACK,
                lifecycleScopeImageLoader,
                dateFormatter,
                viewModel::onGroupClicked,
                viewModel::onLocationClicked,
                viewModel::onMetadataInfoClicked,
            )

        // Description delegates exist only for DEAL and DISCUSSION; the map below has no
        // description item class for feedback threads.
        val dealDescriptionAdapterDelegate =
            threadDescriptionAdapterDelegateFactory.createDescription(
                ctx,
                ThreadKind.DEAL,
                lifecycleScopeImageLoader,
                imageLoader,
                dateFormatter,
                viewModel::onDescriptionLinkClicked,
            )

        val discussionDescriptionAdapterDelegate =
            threadDescriptionAdapterDelegateFactory.createDescription(
                ctx,
                ThreadKind.DISCUSSION,
                lifecycleScopeImageLoader,
                imageLoader,
                dateFormatter,
                viewModel::onDescriptionLinkClicked,
            )

        // One additional-info delegate serves every kind and receives both image loaders.
        val threadAdditionalInfoAdapterDelegate =
            threadAdditionalInfoAdapterDelegateFactory.createAdditionalInfo(
                ctx,
                lifecycleScopeImageLoader,
                dateFormatter,
                imageLoader,
                viewModel::onAdditionalInfoLinkClicked,
                viewModel::onAdditionalInfoImageClicked,
                viewModel::onAdditionalInfoExpanded,
                viewModel::onAdditionalInfoAuthorClicked,
            )

        val threadDetailHeaderSectionAdapterDelegate = threadDetailHeaderSectionAdapterDelegateFactory.createHeaderSection()

        val threadUpdateAdapterDelegate =
            threadUpdateAdapterDelegateFactory.createUpdate(
                ctx,
                lifecycleScopeImageLoader,
                dateFormatter,
                imageLoader,
                viewModel::onUpdateLinkClicked,
                viewModel::onUpdateAuthorClicked,
            )

        val threadShowMoreDelegate = threadShowMoreAdapterDelegateFactory.createShowMore(viewModel::onShowMoreClicked)

        adsAdapterDelegateFactory
        // Built directly with the thread-specific banner layout rather than through a factory.
        val adBannerAdapterDelegate = AdBannerAdapterDelegate(R.layout.item_ad_banner_thread)

        val userTypeBannerAdapterDelegate =
            userTypeBannerAdapterDelegateFactory.createUserTypeBanner(
                lifecycleScopeImageLoader,
                viewModel::onUserTypeBannerClicked,
            )

        twoLinesAndAnImageSuggestionAdapterDelegateFactory
        // Built directly. It reports both clicks and shown events of two-lines-and-image
        // suggestions to the view model.
        val twoLinesAndAnImageSuggestionAdapterDelegate =
            TwoLinesAndAnImageSuggestionAdapterDelegate(
                lifecycleScopeImageLoader,
                viewModel::onSuggestionClicked,
                viewModel::onSuggestionShown,
            )

        val activeDealSuggestionAdapterDelegate =
            threadSuggestionAdapterDelegateFactory.m(
                ThreadType.DEAL,
                ThreadStatus.ACTIVE,
                lifecycleScopeImageLoader,
                viewModel::onThreadSuggestionClicked,
                viewModel::onThreadSuggestionShown,
            )
        val expiredDealSuggestionAdapterDelegate =
            threadSuggestionAdapterDelegateFactory.m(
                ThreadType.DEAL,
                ThreadStatus.EXPIRED,
                lifecycleScopeImageLoader,
                viewModel::onThreadSuggestionClicked,
                viewModel::onThreadSuggestionShown,
            )
        val activeDiscussionSuggestionAdapterDelegate =
            threadSuggestionAdapterDelegateFactory.m(
                ThreadType.DISCUSSION,
                ThreadStatus.ACTIVE,
                lifecycleScopeImageLoader,
                viewModel::onThreadSuggestionClicked,
                viewModel::onThreadSuggestionShown,
            )
        val expiredDiscussionSuggestionAdapterDelegate =
            threadSuggestionAdapterDelegateFactory.m(
                ThreadType.DISCUSSION,
                ThreadStatus.EXPIRED,
                lifecycleScopeImageLoader,
                viewModel::onThreadSuggestionClicked,
                viewModel::onThreadSuggestionShown,
            )

        // Inner adapter for the horizontal suggestion carousel, keyed by the six suggestion item
        // classes. Unlike threadAdapter, it is built without a diff callback.
        val suggestionAdapter =
            adapterFactory.create(
                DelegatesByItemClass(
                    mapOf(
                        TwoLinesAndAnImageSuggestionItem::class to twoLinesAndAnImageSuggestionAdapterDelegate,
                        PlaceholderSuggestionItem::class to placeholderSuggestionAdapterDelegate,
                        ActiveDealSuggestionItem::class to activeDealSuggestionAdapterDelegate,
                        ExpiredDealSuggestionItem::class to expiredDealSuggestionAdapterDelegate,
                        ActiveDiscussionSuggestionItem::class to activeDiscussionSuggestionAdapterDelegate,
                        ExpiredDiscussionSuggestionItem::class to expiredDiscussionSuggestionAdapterDelegate,
                    ),
                ),
            )
        // The carousel row receives the inner adapter, a spacing decoration, and a
        // LinearSnapHelper that settles scrolling on the item nearest the center. It also receives
        // the screen width, which is read each time the lambda runs, so a later width change is
        // picked up.
        val listSuggestionAdapterDelegate =
            horizontalListAdapterDelegateFactory.createSuggestionList(
                SuggestionListType.THREAD_SUGGESTION,
                suggestionAdapter,
                HorizontalSpacingItemDecoration(
                    ctx,
                    R.dimen.thread_detail_suggestions_recycler_view_offset,
                    R.dimen.thread_detail_suggestions_recycler_view_inner_offset,
                ),
                CarouselSnapHelper(),
                { res.displayMetrics.widthPixels },
                {
                    // Lists exactly the six delegates registered in suggestionAdapter's map, so
                    // adding a suggestion type means changing both places.
                    listOf(
                        twoLinesAndAnImageSuggestionAdapterDelegate,
                        placeholderSuggestionAdapterDelegate,
                        activeDealSuggestionAdapterDelegate,
                        expiredDealSuggestionAdapterDelegate,
                        activeDiscussionSuggestionAdapterDelegate,
                        expiredDiscussionSuggestionAdapterDelegate,
                    )
                },
            )

        val threadKeywordSuggestionAdapterDelegate =
            threadKeywordSuggestionAdapterDelegateFactory.h(
                lifecycleScopeImageLoader,
                { command -> globalCommandHandler.handle(command) },
            )

        val threadSubscribedKeywordSuggestionDelegate =
            threadSubscribedKeywordSuggestionAdapterDelegateFactory.createSubscribedKeywordSuggestion(
                lifecycleScopeImageLoader,
                viewModel::onSubscribedKeywordClicked,
            )

        // Second inner adapter, for keyword suggestions: plain, subscribed and placeholder.
        val keywordSuggestionAdapter =
            adapterFactory.create(
                DelegatesByItemClass(
                    mapOf(
                        KeywordSuggestionItem::class to threadKeywordSuggestionAdapterDelegate,
                        SubscribedKeywordSuggestionItem::class to threadSubscribedKeywordSuggestionDelegate,
                        KeywordSuggestionPlaceholderItem::class to threadKeywordSuggestionPlaceholderAdapterDelegate,
                    ),
                ),
            )
        // Unlike the thread suggestion list, it gets no snap helper and no width lambda.
        val listKeywordSuggestionAdapterDelegate =
            horizontalListAdapterDelegateFactory.createKeywordSuggestionList(
                keywordSuggestionAdapter,
                HorizontalSpacingItemDecoration(
                    ctx,
                    R.dimen.thread_detail_thread_keyword_suggestions_recycler_view_offset,
                    R.dimen.thread_detail_thread_keyword_suggestions_recycler_view_inner_offset,
                ),
            )

        val threadImageListAdapterDelegate =
            threadImageListAdapterDelegateFactory.createThreadImageList(viewModel::onThreadImageClicked)

        // Sort clicks and sort selections are separate callbacks; the selection lambda passes on
        // the chosen sort value.
        val commentHeaderSectionAdapterDelegate =
            commentHeaderSectionAdapterDelegateFactory.createCommentHeaderSection(
                lifecycleScopeImageLoader,
                viewModel::onCommentSortClicked,
                { sortBy -> viewModel.onCommentSortSelected(sortBy) },
            )

        val firstDealPosterCardAdapterDelegate =
            firstDealPosterCardAdapterDelegateFactory.createFirstDealPosterCard()

        // Built directly rather than through its factory; only the factory's dispatcher provider
        // is borrowed.
        val threadBannerAdapterDelegate =
            ThreadBannerAdapterDelegate(
                ctx,
                lifecycleScope,
                lifecycleScopeImageLoader,
                threadBannerAdapterDelegateFactory.coroutineDispatcherProvider,
            )

        val activeThreadPosterAdapterDelegate =
            threadPosterAdapterDelegateFactory.g(
                ThreadStatus.ACTIVE,
                lifecycleScopeImageLoader,
                viewModel::onPosterProfileClicked,
            )
        val expiredThreadPosterAdapterDelegate =
            threadPosterAdapterDelegateFactory.g(
                ThreadStatus.EXPIRED,
                lifecycleScopeImageLoader,
                viewModel::onPosterProfileClicked,
            )

        val saveButtonReminderOnboardingDelegate = saveButtonReminderOnboardingAdapterDelegateFactory.e()

        // Four insights delegates, ONLINE or LOCAL by ACTIVE or EXPIRED, each sending clicks to
        // onInsightsClicked.
        val activeOnlineInsightsAdapterDelegate =
            threadInsightsAdapterDelegateFactory.createInsights(
                ThreadLocation.ONLINE,
                ThreadStatus.ACTIVE,
                viewModel::onInsightsClicked,
            )
        val expiredOnlineInsightsAdapterDelegate =
            threadInsightsAdapterDelegateFactory.createInsights(
                ThreadLocation.ONLINE,
                ThreadStatus.EXPIRED,
                viewModel::onInsightsClicked,
            )
        val activeLocalInsightsAdapterDelegate =
            threadInsightsAdapterDelegateFactory.createInsights(
                ThreadLocation.LOCAL,
                ThreadStatus.ACTIVE,
                viewModel::onInsightsClicked,
            )
        val expiredLocalInsightsAdapterDelegate =
            threadInsightsAdapterDelegateFactory.createInsights(
                ThreadLocation.LOCAL,
                ThreadStatus.EXPIRED,
                viewModel::onInsightsClicked,
            )

        // Maps each row's item class to the delegate that draws it, with each class appearing once
        // as a key. Several classes share one delegate: three empty-view states, three footers,
        // five comment-gap states, three refresh states and two disclaimers.
        val threadDetailAdapterDelegates =
            DelegatesByItemClass(
                mapOf(
                    ThreadImageListPlaceholderItem::class to threadImageListPlaceholderAdapterDelegate,
                    CommentPlaceholderItem::class to commentPlaceholderAdapterDelegate,
                    DiscussionHeaderPlaceholderItem::class to discussionHeaderPlaceholder,
                    DealHeaderPlaceholderItem::class to dealHeaderPlaceholder,
                    ThreadDescriptionHeaderPlaceholderItem::class to threadDescriptionHeaderPlaceholderAdapterDelegate,
                    ThreadDescriptionUserPlaceholderItem::class to threadDescriptionUserPlaceholderAdapterDelegate,
                    ThreadDescriptionBodyAndFooterPlaceholderItem::class to
                        threadDescriptionBodyAndFooterPlaceholderAdapterDelegate,
                    ThreadDescriptionPlaceholderItem::class to threadDescriptionPlaceholderAdapterDelegate,
                    CommentHeaderSectionPlaceholderItem::class to commentHeaderSectionPlaceholderAdapterDelegate,
                    NoCommentsItem::class to emptyViewAdapterDelegate,
                    CommentsLoadErrorItem::class to emptyViewAdapterDelegate,
                    CommentsClosedItem::class to emptyViewAdapterDelegate,
                    LoadMoreFooterItem::class to footerAdapterDelegate,
                    LoadingFooterItem::class to footerAdapterDelegate,
                    LoadErrorFooterItem::class to footerAdapterDelegate,
                    ThreadImageListItem::class to threadImageListAdapterDelegate,
                    CommentItem::class to commentAdapterDelegate,
                    CommentGapItem::class to commentGapAdapterDelegate,
                    CommentGapLoadingItem::class to commentGapAdapterDelegate,
                    CommentGapErrorItem::class to commentGapAdapterDelegate,
                    CommentGapTopItem::class to commentGapAdapterDelegate,
                    CommentGapBottomItem::class to commentGapAdapterDelegate,
                    DisclaimerItem::class to disclaimerItemDelegate,
                    ThreadDisclaimerItem::class to disclaimerItemDelegate,
                    EventItem::class to eventAdapterDelegate,
                    ActiveFeedbackHeaderItem::class to activeFeedbackHeaderAdapterDelegate,
                    ExpiredFeedbackHeaderItem::class to expiredFeedbackHeaderAdapterDelegate,
                    ActiveDiscussionHeaderItem::class to activeDiscussionHeaderAdapterDelegate,
                    ExpiredDiscussionHeaderItem::class to expiredDiscussionHeaderAdapterDelegate,
                    ActiveDealHeaderItem::class to activeDealHeaderAdapterDelegate,
                    ExpiredDealHeaderItem::class to expiredDealHeaderAdapterDelegate,
                    FeedbackMetadataItem::class to feedbackMetadataDelegate,
                    DiscussionMetadataItem::class to discussionMetadataDelegate,
                    DealMetadataItem::class to dealMetaDataDelegate,
                    ThreadDetailHeaderSectionItem::class to threadDetailHeaderSectionAdapterDelegate,
                    ThreadAdditionalInfoItem::class to threadAdditionalInfoAdapterDelegate,
                    ThreadUpdateItem::class to threadUpdateAdapterDelegate,
                    DealDescriptionItem::class to dealDescriptionAdapterDelegate,
                    DiscussionDescriptionItem::class to discussionDescriptionAdapterDelegate,
                    ThreadShowMoreItem::class to threadShowMoreDelegate,
                    UserTypeBannerItem::class to userTypeBannerAdapterDelegate,
                    AdBannerItem::class to adBannerAdapterDelegate,
                    ThreadSuggestionListItem::class to listSuggestionAdapterDelegate,
                    KeywordSuggestionListItem::class to listKeywordSuggestionAdapterDelegate,
                    RefreshNewestFirstItem::class to refreshNewestFirstAdapterDelegate,
                    RefreshingNewestFirstItem::class to refreshNewestFirstAdapterDelegate,
                    RefreshNewestFirstErrorItem::class to refreshNewestFirstAdapterDelegate,
                    CommentHeaderSectionItem::class to commentHeaderSectionAdapterDelegate,
                    FirstDealPosterCardItem::class to firstDealPosterCardAdapterDelegate,
                    ThreadBannerItem::class to threadBannerAdapterDelegate,
                    ActiveThreadPosterItem::class to activeThreadPosterAdapterDelegate,
                    ExpiredThreadPosterItem::class to expiredThreadPosterAdapterDelegate,
                    SaveButtonReminderOnboardingItem::class to saveButtonReminderOnboardingDelegate,
                    ActiveOnlineInsightsItem::class to activeOnlineInsightsAdapterDelegate,
                    ExpiredOnlineInsightsItem::class to expiredOnlineInsightsAdapterDelegate,
                    ActiveLocalInsightsItem::class to activeLocalInsightsAdapterDelegate,
                    ExpiredLocalInsightsItem::class to expiredLocalInsightsAdapterDelegate,
                ),
            )

        // The only adapter built with viewModel.diffCallback, which the submitList call below
        // relies on to compare successive lists.
        val threadAdapter = adapterFactory.create(threadDetailAdapterDelegates, viewModel.diffCallback)

        recyclerView.also {
            it.adapter = threadAdapter
            it.askRequestDisallowInterceptTouchEvent()
            it.addOnScrollListener(ThreadScrollListener(this, 1))
        }
        // A second wrapper of the same theme, built on requireContext rather than on the
        // inflater's context, styles the dividers.
        val themeWrapper = ContextThemeWrapper(requireContext(), R.style.Theme_Pepper)
        recyclerView.addItemDecoration(ThreadDividerItemDecoration(themeWrapper))

        // Created after the adapter because it needs this.view, which is only set once
        // onCreateView has returned, plus the view lifecycle owner. A command routed here before
        // this line would hit the uninitialized lateinit.
        globalCommandHandler =
            globalCommandHandlerFactory.create(this, viewLifecycleOwner, this.view, appInstanceInfoCache)

        // Must run after globalCommandHandler is assigned, because each collected command goes
        // straight to it. Collection is tied to viewLifecycleOwner at STARTED, so it pauses
        // whenever the view is stopped and ends when the view is destroyed.
        observeReminderCreation()

        // Commands are delivered on the main thread while the view is at least STARTED, as with
        // any LiveData observer. Row scrolls, reminder choice and sign-in are handled here; every
        // other command falls through to globalCommandHandler.
        viewModel.commandEvents.observe(viewLifecycleOwner) { command ->
            when (command) {
                is ChooseReminderCommand -> showReminderOptions(command)
                is ScrollToRowCommand -> (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(command.position, 0)
                // SignInCommand is matched as a single object rather than with is. The sign-in
                // intent is tagged with a thread screen name, and its result lands in
                // loginLauncher.
                SignInCommand -> loginLauncher.launch(createMssuIntent(requireContext(), OcularContext(mapOf("screen_name" to "thread")), false))
                else -> globalCommandHandler.handle(command)
            }
        }
        // If take() or its params yields null, nothing is shown.
        viewModel.snackbarEvents.observe(viewLifecycleOwner) { event ->
            event.take()?.params?.let { params ->
                val snackbar = Snackbar.make(view, params.text.text, params.duration)
                // An additionalElevationResource of 0 means no extra elevation. Otherwise the
                // dimension is added to the snackbar's own elevation; for example, 6 px plus a 4
                // px dimension gives 10 px.
                if (params.additionalElevationResource != 0) {
                    snackbar.view.elevation += resources.getDimension(params.additionalElevationResource)
                }
                snackbar.show()
            }
        }
        // The reminder options' choice (ReminderFragment) is set through the reminder creation.
        childFragmentManager.setFragmentResultListener(ReminderFragment.REQUEST_KEY, viewLifecycleOwner) { _, result ->
            ThreadDetailCallback(this, 1).onResult(result.getInt(ReminderFragment.RESULT_CODE))
        }

        // Local to this view, so a recreated view starts from false again and calls
        // onFirstItemsLoaded once more for its first list.
        var isFirstListSubmitted = false
        viewModel.threadItems.observe(viewLifecycleOwner) { items ->
            threadAdapter.submitList(items)
            // Only the first list after the view is created triggers onFirstItemsLoaded; later
            // lists are only submitted.
            if (!isFirstListSubmitted) {
                isFirstListSubmitted = true
                commentAdapterDelegate.onFirstItemsLoaded()
            }
        }

        // newInstance leaves this key out when the id is -1.
        val goToCommentId = arguments?.optLong(ARG_GO_TO_COMMENT_ID)
        val goToBottom = arguments?.getBoolean(ARG_GO_TO_BOTTOM) ?: false
        // Runs only on a fresh start, so recreation neither records the opening again nor starts a
        // new load.
        if (savedInstanceState == null) {
            threadHistoryViewModel.onThreadOpened(threadId)

            viewModel.load(
                goToCommentId,
                goToBottom,
                shouldAskForHistoryItem,
            )
        }

        // Added last, so threadType, viewModel and everything else the menu callbacks read is
        // already set. Because it is bound to viewLifecycleOwner, the provider is removed when the
        // view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
    }

    /**
     * Forwards every reminder command to globalCommandHandler, which must already be assigned.
     */
    private fun observeReminderCreation() {
        collectWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED,
            reminderCreationViewModel.reminderCommands,
        ) { command ->
            globalCommandHandler.handle(command)
        }
    }

    /** The reminder options of the thread just saved, as a sheet over the screen. */
    private fun showReminderOptions(command: ChooseReminderCommand) {
        // After state is saved, showing the sheet would commit a fragment transaction that throws,
        // so the request is dropped.
        if (childFragmentManager.isStateSaved) return
        // The shared view model is reset before the sheet opens, so it starts from this thread
        // with no reminder selected.
        reminderCreationViewModel.thread = ThreadReminder(command.threadId, command.typeId, command.title, 0)
        reminderCreationViewModel.selectedType = ReminderType.NO_REMINDER
        // The sheet is a child of this fragment, so its result comes back through the
        // childFragmentManager listener set in onViewCreated.
        ReminderFragment().show(childFragmentManager, "ReminderFragment")
    }

    /**
     * Runs goToComment on the io dispatcher in viewModelScope, so the work carries on even if the
     * view is destroyed meanwhile.
     */
    fun scrollToComment(commentId: Long) {
        // The local copy reads the lateinit once; that read throws if this is called before
        // onViewCreated.
        val viewModel = viewModel
        viewModel.viewModelScope.launch(viewModel.dispatcherProvider.io) {
            viewModel.goToComment(commentId)
        }
    }

    /** A comment the member just posted: the thread is read again with it. */
    fun onCommentPosted(commentId: Long) {
        viewModel.reload()
    }

    /**
     * There is nothing to clean up when the menu closes.
     */
    override fun onMenuClosed(menu: Menu) {}

    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        // With the menu disabled nothing is inflated, so in onPrepareMenu every findItem returns
        // null and each safe call is skipped.
        if (!isMenuDisabled) {
            // Feedback threads use their own menu; DEAL, DISCUSSION and any other type share the
            // deal/discussion menu.
            when (threadType) {
                ThreadType.FEEDBACK -> menuInflater.inflate(R.menu.fragment_feedback_thread, menu)
                else -> menuInflater.inflate(R.menu.fragment_deal_discussion_thread, menu)
            }
        }
    }

    override fun onPrepareMenu(menu: Menu) {
        // Read on every preparation, so signing in or out shows up the next time the menu is
        // prepared.
        val isLoggedIn = appInstanceInfoCache.isUserAuthenticated()

        // Until the thread is loaded, every item keeps the visibility set in its menu resource.
        val thread = viewModel.thread ?: return

        // Save and remove apply only to deal, voucher and discussion kinds; for other kinds both
        // keep their resource visibility. For these kinds at most one of them shows: signed in and
        // saved shows remove, signed in and unsaved shows save, and signed out shows neither.
        if (thread.kind == ThreadKind.DEAL ||
            thread.kind == ThreadKind.VOUCHER ||
            thread.kind == ThreadKind.DISCUSSION
        ) {
            menu
                .findItem(R.id.menu_save_for_later)
                ?.setVisible(isLoggedIn && !thread.isSaved)
            menu
                .findItem(R.id.menu_remove_from_list)
                ?.setVisible(isLoggedIn && thread.isSaved)
        }
        // Edit follows canEdit alone, whether or not the member is signed in.
        menu.findItem(R.id.menu_edit)?.setVisible(thread.canEdit)

        // Exactly one of subscribe and unsubscribe is shown. Signed out always shows subscribe;
        // signed in shows subscribe when canFollow() is true and unsubscribe when it is false.
        menu
            .findItem(R.id.menu_subscribe)
            ?.setVisible(
                (isLoggedIn && thread.canFollow()) ||
                    !isLoggedIn,
            )
        menu.findItem(R.id.menu_unsubscribe)?.setVisible(isLoggedIn && !thread.canFollow())

        // Each when over thread has only FeedbackThreadModel and CommunityThreadModel branches and
        // no else, which the compiler accepts only if those two cover every subtype. Feedback
        // threads never get expire or unexpire.
        menu.findItem(R.id.menu_unexpire)?.let {
            val canChangeExpiration =
                when (thread) {
                    is FeedbackThreadModel -> false
                    is CommunityThreadModel -> thread.canChangeExpiration
                }
            // For a thread whose expiration the member can change, exactly one of unexpire
            // (already expired) and expire (not expired) shows.
            it.isVisible = canChangeExpiration && thread.isExpired
        }
        menu.findItem(R.id.menu_expire)?.let {
            val canChangeExpiration =
                when (thread) {
                    is FeedbackThreadModel -> false
                    is CommunityThreadModel -> thread.canChangeExpiration
                }
            it.isVisible = canChangeExpiration && !thread.isExpired
        }
        // Report-expired is for members who cannot change expiration themselves. It shows on an
        // unexpired community thread that is not yet reported as expired and may be reported.
        // Report-unexpired mirrors this for expired threads, so the two never show together.
        menu.findItem(R.id.menu_report_expired)?.setVisible(
            when (thread) {
                is FeedbackThreadModel -> false
                is CommunityThreadModel ->
                    !thread.isExpired && !thread.canChangeExpiration && !thread.isExpirationReported &&
                        thread.canReportExpired
            },
        )
        menu.findItem(R.id.menu_report_unexpired)?.setVisible(
            when (thread) {
                is FeedbackThreadModel -> false
                is CommunityThreadModel ->
                    thread.isExpired && !thread.canChangeExpiration && !thread.isUnexpirationReported &&
                        thread.canReportUnexpired
            },
        )

        // Shown when reporting is allowed or the thread is already reported. A reported thread
        // keeps the item visible but disabled, with the reported title; for example, a feedback
        // thread for which isReported() is true shows the disabled reported item, although
        // feedback threads otherwise never show it.
        menu.findItem(R.id.menu_report)?.let {
            it.isVisible =
                when (thread) {
                    is FeedbackThreadModel -> false
                    is CommunityThreadModel -> thread.canReport
                } || thread.isReported()

            it.title =
                if (thread.isReported()) {
                    resources.getString(R.string.report_flow_menu_reported)
                } else {
                    resources.getString(R.string.menu_report)
                }

            it.isEnabled = !thread.isReported()
        }

        // Additional info and update are community-only items, each following its own permission
        // flag.
        menu
            .findItem(R.id.menu_post_thread_additional_info)
            ?.isVisible =
            when (thread) {
                is FeedbackThreadModel -> false
                is CommunityThreadModel -> thread.canPostAdditionalInfo
            }

        menu
            .findItem(R.id.menu_post_thread_update)
            ?.isVisible =
            when (thread) {
                is FeedbackThreadModel -> false
                is CommunityThreadModel -> thread.canPostUpdate
            }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Every thread-specific branch reads viewModel.thread at click time and does nothing when
        // it is null, yet still returns true, so the click counts as handled.
        val viewModel = viewModel
        when (menuItem.itemId) {
            R.id.menu_edit -> {
                val thread = viewModel.thread
                if (thread != null) {
                    // DISCUSSION and FEEDBACK get their own edit commands. Every other type, deals
                    // included, is edited as a deal and carries its type id.
                    val type = thread.kind.toThreadType()
                    val command =
                        when (type) {
                            ThreadType.DISCUSSION -> EditDiscussionCommand(thread.id)
                            ThreadType.FEEDBACK -> EditFeedbackCommand(thread.id)
                            else -> EditDealCommand(thread.id, type.id)
                        }
                    viewModel.commands.value = command
                }
            }
            R.id.menu_expire -> {
                val thread = viewModel.thread
                if (thread != null) {
                    // Expiring runs on the io dispatcher in viewModelScope, so it completes even
                    // if the view goes away; unexpiring and the report items below work the same
                    // way.
                    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.io) {
                        viewModel.expireThread(thread)
                    }
                }
            }
            R.id.menu_open_in_browser -> {
                val thread = viewModel.thread
                if (thread != null) {
                    // Opens thread.url through a link command sent via the view model's commands.
                    viewModel.commands.value = openLinkCommand(WebLink(thread.url, false))
                }
            }
            R.id.menu_post_thread_additional_info -> {
                val thread = viewModel.thread
                if (thread != null) {
                    viewModel.commands.value = PostThreadAdditionalInfoCommand(thread.id, thread.kind.id)
                }
            }
            R.id.menu_post_thread_update -> {
                val thread = viewModel.thread
                if (thread != null) {
                    viewModel.commands.value = PostThreadUpdateCommand(thread.id, thread.kind.id)
                }
            }
            // Refresh and share need no loaded thread.
            R.id.menu_refresh -> viewModel.refresh()
            // Save and remove share one handler, and toggleSaveForLater receives the current
            // isSaved value.
            R.id.menu_remove_from_list,
            R.id.menu_save_for_later,
            -> {
                val thread = viewModel.thread
                if (thread != null) {
                    // Id, saved flag, reminder presence and recommendation id are captured before
                    // launching, so the coroutine acts on the values as they were when the item
                    // was tapped.
                    val threadId = thread.id
                    val isSaved = thread.isSaved
                    val hasReminder = thread.reminder != null
                    val recombeeRecommendationId = viewModel.recombeeRecommendationId
                    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.io) {
                        viewModel.toggleSaveForLater(threadId, isSaved, hasReminder, recombeeRecommendationId)
                    }
                }
            }
            R.id.menu_report -> {
                val thread = viewModel.thread
                if (thread != null) {
                    viewModel.commands.value = ReportThreadCommand(thread.id, thread.kind.id)
                }
            }
            // Both report items call the same reportExpiration, and onPrepareMenu shows at most
            // one of them.
            R.id.menu_report_expired,
            R.id.menu_report_unexpired,
            -> {
                val thread = viewModel.thread
                if (thread != null) {
                    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.io) {
                        viewModel.reportExpiration(thread)
                    }
                }
            }
            R.id.menu_share -> viewModel.share()
            // Subscribe and unsubscribe share one toggle, given canFollow and the notification
            // flag as they were at the tap.
            R.id.menu_subscribe,
            R.id.menu_unsubscribe,
            -> {
                val thread = viewModel.thread
                if (thread != null) {
                    val threadId = thread.id
                    val type = thread.kind.toThreadType()
                    val canFollow = thread.canFollow()
                    val hasNotificationsEnabled = thread.hasNotificationsEnabled()
                    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.io) {
                        viewModel.toggleFollow(threadId, canFollow, hasNotificationsEnabled, type)
                    }
                }
            }
            R.id.menu_unexpire -> {
                val thread = viewModel.thread
                if (thread != null) {
                    viewModel.viewModelScope.launch(viewModel.dispatcherProvider.io) {
                        viewModel.unexpireThread(thread)
                    }
                }
            }
            else -> return false
        }
        // Reached by every listed id, including those whose thread was null.
        return true
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only the thread update request shows a result message, and the thread is read again with the update.
        // All other results are ignored.
        if (requestCode == REQUEST_CODE_THREAD_UPDATE) {
            // The message is shown in the activity's coordinator_layout whatever the result code.
            ThreadUpdateResult.showResultMessage(
                requireActivity().findViewById<ViewGroup>(R.id.coordinator_layout),
                resultCode,
            )
            // Only RESULT_OK reloads; any other result leaves the list as it is.
            if (resultCode == android.app.Activity.RESULT_OK) viewModel.reload()
        }
    }

    override fun onResume() {
        super.onResume()
        val viewModel = viewModel
        // A screen view is tracked on every resume, so coming back from another screen counts
        // again. A null screenName skips tracking.
        viewModel.screenName?.let { screenName ->
            val ocularContext: OcularContext =
                viewModel.ocularContextFactory.create(
                    viewModel.threadType,
                    viewModel.threadId,
                    viewModel.extraTrackingInformation,
                    ThreadTrackingAction.SHOW_COMMENTS,
                )
            viewModel.tracker.track(
                ScreenViewEvent(
                    screenName,
                    ocularContext = ocularContext,
                ),
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the savedInstanceState given to the animator factory in onViewCreated; a null
        // helper, when there is no view yet, writes nothing.
        richContentHelper?.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * The arg: keys name fragment arguments that newInstance writes and onViewCreated reads.
         */
        private const val ARG_THREAD_ID = "arg:thread_id"
        private const val ARG_THREAD_TYPE = "arg:thread_type"
        private const val ARG_EXTRA_TRACKING_INFORMATION = "arg:extra_tracking_information"
        private const val ARG_RECOMBEE_RECOMMENDATION_ID = "arg:recombee_recommendation_id"
        private const val ARG_REORDER_MAIN_COMMENT_DETAIL_ACTIVITY_TO_FRONT =
            "arg:reorder_main_comment_detail_activity_to_front"
        private const val ARG_GO_TO_COMMENT_ID = "arg:go_to_comment_id"
        private const val ARG_GO_TO_BOTTOM = "arg:go_to_bottom"
        private const val ARG_COMMENT_SORT_BY = "arg:comment_sort_by"
        private const val ARG_SHOW_CSAT_PARAM = "arg:show_csat_params"
        private const val ARG_ASK_FOR_HISTORY_ITEM = "arg:ask_for_history_item"

        /**
         * The state: keys name entries of the defaults bundle handed to the ThreadDetailViewModel
         * factory on a fresh start.
         */
        private const val DEFAULT_THREAD_ID = "state:default_thread_id"
        private const val DEFAULT_THREAD_TYPE = "state:default_thread_type"
        private const val DEFAULT_EXTRA_TRACKING_INFORMATION = "state:default_extra_tracking_information"
        private const val DEFAULT_RECOMBEE_RECOMMENDATION_ID = "state:default_recombee_recommendation_id"
        private const val DEFAULT_REORDER_MAIN_COMMENT_DETAIL_ACTIVITY_TO_FRONT =
            "state:default_reorder_main_comment_detail_activity_to_front"
        private const val DEFAULT_SHOW_CSAT_PARAM = "state:default_show_csat_params"
        private const val ASK_FOR_HISTORY_ITEM_PARAM = "state:ask_for_history_item_params"

        /**
         * The only entry of the array passed to InlineImageLoader.
         */
        private const val SUGGESTIONS_IMAGE_SIZE = "__smiley_16dp"

        /**
         * Checked in onActivityResult; results with any other request code are ignored.
         */
        private const val REQUEST_CODE_THREAD_UPDATE = 49752

        @JvmStatic
        fun newInstance(
            threadId: Long,
            deepLinkThreadTypeId: Long,
            reorderMainCommentDetailActivityToFront: Boolean,
            goToCommentId: Long?,
            goToBottom: Boolean?,
            extraTrackingInformation: String?,
            recombeeRecommendationId: String?,
            showCsatParams: ShowCsatParams?,
            shouldAskForHistoryItem: Boolean,
        ): ThreadDetailFragment {
            // An id that ThreadType.fromId does not recognise falls back to DEAL, so an unknown
            // deep-link type id opens as a deal.
            val threadType = ThreadType.fromId(deepLinkThreadTypeId) ?: ThreadType.DEAL
            val fragment = ThreadDetailFragment()
            val arguments =
                Bundle().apply {
                    putLong(ARG_THREAD_ID, threadId)
                    putParcelable(ARG_THREAD_TYPE, threadType)
                    putBoolean(ARG_REORDER_MAIN_COMMENT_DETAIL_ACTIVITY_TO_FRONT, reorderMainCommentDetailActivityToFront)
                    // Stored even when null, so onViewCreated may read back a null ShowCsatParams.
                    putParcelable(ARG_SHOW_CSAT_PARAM, showCsatParams)
                    putBoolean(ARG_ASK_FOR_HISTORY_ITEM, shouldAskForHistoryItem)
                    // -1 means no target comment, so the key is left out; any other id is stored.
                    if (goToCommentId!! != -1L) {
                        putLong(ARG_GO_TO_COMMENT_ID, goToCommentId)
                    }
                    putBoolean(ARG_GO_TO_BOTTOM, goToBottom!!)
                    // Null tracking values are left out, and getString then reads them back as
                    // null in onViewCreated.
                    if (extraTrackingInformation != null) {
                        putString(ARG_EXTRA_TRACKING_INFORMATION, extraTrackingInformation)
                    }
                    if (recombeeRecommendationId != null) {
                        putString(ARG_RECOMBEE_RECOMMENDATION_ID, recombeeRecommendationId)
                    }
                }
            fragment.arguments = arguments
            return fragment
        }
    }
}
