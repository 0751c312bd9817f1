/*
 * Shows a swipe-to-refresh list of threads, list banners, sponsored cards, placeholders and empty
 * or error states, all driven by ThreadListViewModel. On first creation the fragment copies its
 * required arguments into a state bundle that seeds the view model. On every view creation it
 * builds one adapter delegate per item kind, wires their callbacks to the view model, and maps
 * each listed item class to its delegate in one adapter fed by viewModel.items. Commands, view
 * state, events, navigation events and the group filter come back through LiveData observers tied
 * to the view lifecycle. Navigation requests leave through the activity-scoped BadgeViewModel.
 */
package app.thread.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.actions.ViewActions
import app.adapter.AdapterFactory
import app.ads.AdBannerItem
import ads.banner.BannerAdDelegate
import app.binding.VoucherTicketBinder
import app.bridge.ServiceBridge
import app.commands.GlobalCommandHandlerFactory
import app.threaddetail.AppInstanceInfoCache
import app.common.DateFormatter
import com.pelnono.presentation.model.ThreadType as ThreadListType
import app.criteria.ThreadSortType
import app.pricecomparison.PriceComparisonProductDelegate as PriceComparisonProductAdapterDelegate
import app.discussion.DiscussionAdapterDelegateFactory
import app.exploration.ExplorationRequester
import app.extensions.getLongOrNull
import app.extensions.getParcelableCompat
import app.extensions.injectDependencies
import app.footer.FooterAdapterDelegate
import app.image.ImageLoaderFactory
import app.listbanner.IconAndTitleListBannerItem
import app.listbanner.IconTitleAndDescriptionListBannerItem
import presentation.listbanner.ListBannerAdapterDelegate
import app.listbanner.ListBannerPriceComparisonAdapterDelegate
import app.listbanner.PriceComparisonListBannerItem
import app.listbanner.RegularListBannerItem
import app.listitems.EmptyListItem
import app.listitems.ErrorItem
import app.listitems.FooterErrorItem
import app.listitems.FooterItem
import app.listitems.FooterLoadingItem
import app.listitems.NoConnectionItem
import app.listitems.NoConsentItem
import app.listitems.NoResultsItem
import app.navigation.ToExploration
import app.navigation.ToMessageDirect
import app.navigation.ToThreadList
import app.purchase.DealOrVoucherAdapterDelegateFactory
import app.recycler.BaseFragment
import app.recycler.Refreshable
import app.routing.ThreadCommandRouter
import app.screens.applyScreenVariant
import app.search.FeedbackAdapterDelegateFactory
import app.services.ScreenServices
import viewmodel.BadgeViewModel
import delegates.DelegateRegistry as DelegateMapping
import com.pelnono.presentation.base.ResumedLifecycleOwner
import app.sponsored.CardAdapterDelegate
import app.sponsored.ExpiredSponsoredDealItem
import app.sponsored.ExpiredSponsoredDiscussionItem
import app.sponsored.ExpiredSponsoredFeedbackItem
import app.sponsored.SponsoredAdapterDelegateFactory
import app.sponsored.SponsoredDealItem
import app.sponsored.SponsoredDiscussionItem
import app.sponsored.SponsoredFeedbackItem
import app.sponsored.SponsoredPlaceholderItem
import app.threadadapter.ThreadStatus
import app.threaditems.DealOrVoucherItem
import app.threaditems.DealOrVoucherPlaceholderItem
import app.threaditems.DiscussionItem
import app.threaditems.DiscussionPlaceholderItem
import app.threaditems.ExpiredDealOrVoucherItem
import app.threaditems.ExpiredDiscussionItem
import app.threaditems.ExpiredFeedbackItem
import app.threaditems.ExpiredVoucherTicketItem
import app.threaditems.FeedbackItem
import app.threaditems.FeedbackPlaceholderItem
import app.threaditems.VoucherTicketItem
import app.threaditems.VoucherTicketPlaceholderItem
import app.ui.delegates.TimeFrameSelectorDelegate
import app.timeframe.TimeFrameSelectorItem
import app.viewmodel.ThreadListViewModelProviderFactory
import com.seldera.apps.android.R
import com.pelnono.apps.android.api.`object`.PepperGroup
import adapter.EmptyViewAdapterDelegate
import app.adapter.SwipeRefreshHelper
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.ExplorationDefinition
import com.pelnono.presentation.thread.BannerClickHandler
import com.pelnono.presentation.thread.HideListBannerHandler
import com.pelnono.presentation.thread.PriceComparisonInfoHandler
import com.pelnono.presentation.thread.BindSponsoredItemAltHandler
import com.pelnono.presentation.thread.BindSponsoredItemHandler
import com.pelnono.presentation.thread.BindSponsoredItemReference
import com.pelnono.presentation.thread.BindSponsoredItemReference2
import com.pelnono.presentation.thread.BookmarkButtonReference
import com.pelnono.presentation.thread.BookmarkButtonReference2
import com.pelnono.presentation.thread.BookmarkDealHandler
import com.pelnono.presentation.thread.BookmarkSavableHandler
import com.pelnono.presentation.thread.CommentCountAltHandler
import com.pelnono.presentation.thread.CommentCountButtonReference
import com.pelnono.presentation.thread.CommentCountButtonReference2
import com.pelnono.presentation.thread.CommentCountButtonReference3
import com.pelnono.presentation.thread.CommentCountFunction
import com.pelnono.presentation.thread.CommentCountHandler
import com.pelnono.presentation.thread.GetDealButtonFunction
import com.pelnono.presentation.thread.GetDealHandler
import com.pelnono.presentation.thread.HidePinnedThreadFunction
import com.pelnono.presentation.thread.HidePinnedThreadHandler
import com.pelnono.presentation.thread.HidePinnedThreadReference
import com.pelnono.presentation.thread.NegativeVoteFunction
import com.pelnono.presentation.thread.NegativeVoteHandler
import com.pelnono.presentation.thread.PositiveVoteDealHandler
import com.pelnono.presentation.thread.PositiveVoteFunction
import com.pelnono.presentation.thread.SponsoredInfoButtonReference
import com.pelnono.presentation.thread.SponsoredInfoButtonReference2
import com.pelnono.presentation.thread.SponsoredInfoButtonReference3
import com.pelnono.presentation.thread.SponsoredInfoHandler
import com.pelnono.presentation.thread.SponsoredThreadClickFunction
import com.pelnono.presentation.thread.SponsoredThreadClickReference
import com.pelnono.presentation.thread.SponsoredThreadClickReference2
import com.pelnono.presentation.thread.ThreadClickFunction
import com.pelnono.presentation.thread.ThreadClickHandler
import com.pelnono.presentation.thread.ThreadClickReference
import com.pelnono.presentation.thread.ThreadClickReference2
import com.pelnono.presentation.thread.ThreadClickReference3
import com.pelnono.presentation.thread.ThreadClickSecondHandler
import com.pelnono.presentation.thread.ThreadShownFunction
import com.pelnono.presentation.thread.ThreadShownHandler
import com.pelnono.presentation.thread.ThreadShownReference
import com.pelnono.presentation.thread.ThreadShownReference2
import javax.inject.Inject
import com.pelnono.presentation.thread.hottest.TimeFrame
import androidx.fragment.app.Fragment
import timeframe.TimeFrameSelectorFragment

/**
 * Extends BaseFragment with the swipe-refresh recycler layout, which supplies the recyclerView
 * used below. It is the listener for time frame selectors, exploration requests and refreshes. The
 * class is open, but onAttach, onExplorationRequested, onActivityResult and onRefresh are final,
 * so subclasses can change only the other callbacks.
 */
open class ThreadListFragment : BaseFragment(R.layout.fragment_swipe_refresh_recycler_view),
    ExplorationRequester, Refreshable, TimeFrameSelectorFragment.Listener {

    @Inject
    lateinit var dateFormatterFactory: ServiceBridge

    @Inject
    lateinit var imageLoaderFactory: ImageLoaderFactory

    @Inject
    lateinit var adapterFactory: AdapterFactory

    @Inject
    lateinit var emptyViewAdapterDelegateFactory: EmptyViewAdapterDelegate.Factory

    @Inject
    lateinit var footerAdapterDelegateFactory: AdapterFactory

    @Inject
    lateinit var noConsentEmptyViewAdapterDelegateFactory: AdapterFactory

    @Inject
    lateinit var dealOrVoucherAdapterDelegateFactory: DealOrVoucherAdapterDelegateFactory

    @Inject
    lateinit var discussionAdapterDelegateFactory: DiscussionAdapterDelegateFactory

    @Inject
    lateinit var feedbackAdapterDelegateFactory: FeedbackAdapterDelegateFactory

    @Inject
    lateinit var listBannerRegularAdapterDelegateFactory: AdapterFactory

    @Inject
    lateinit var listBannerIconAndTitleAdapterDelegateFactory: AdapterFactory

    @Inject
    lateinit var listBannerPriceComparisonAdapterDelegateFactory: AdapterFactory

    @Inject
    lateinit var listBannerIconTitleAndDescriptionAdapterDelegateFactory: EmptyViewAdapterDelegate.Factory

    @Inject
    lateinit var priceComparisonProductAdapterDelegate: AdapterFactory

    @Inject
    lateinit var dealOrVoucherPlaceholderAdapterDelegateFactory: DiscussionAdapterDelegateFactory

    @Inject
    lateinit var discussionPlaceholderAdapterDelegateFactory: FeedbackAdapterDelegateFactory

    @Inject
    lateinit var feedbackPlaceholderAdapterDelegateFactory: DealOrVoucherAdapterDelegateFactory

    @Inject
    lateinit var sponsoredThreadPlaceholderAdapterDelegateFactory: SponsoredAdapterDelegateFactory

    @Inject
    lateinit var sponsoredDealAdapterDelegateFactory: SponsoredAdapterDelegateFactory

    @Inject
    lateinit var sponsoredDiscussionAdapterDelegateFactory: SponsoredAdapterDelegateFactory

    @Inject
    lateinit var sponsoredFeedbackAdapterDelegateFactory: SponsoredAdapterDelegateFactory

    @Inject
    lateinit var timeFrameSelectorAdapterDelegateFactory: DealOrVoucherAdapterDelegateFactory

    @Inject
    lateinit var voucherTicketAdapterDelegateFactory: DealOrVoucherAdapterDelegateFactory

    @Inject
    lateinit var voucherTicketPlaceholderAdapterDelegateFactory: FeedbackAdapterDelegateFactory

    @Inject
    lateinit var adsAdapterDelegateFactory: EmptyViewAdapterDelegate.Factory

    /**
     * Supplies badgeViewModel below. That delegate is resolved lazily, so this field only has to
     * be injected before badgeViewModel is first read.
     */
    @Inject
    lateinit var viewModelProviderFactory: ViewModelProvider.Factory

    /**
     * Passed to ThreadListViewModelProviderFactory in onViewCreated together with the seed bundle
     * built from the arguments.
     */
    @Inject
    lateinit var threadListViewModelFactory: ThreadListViewModelFactory

    @Inject
    lateinit var serviceBridge: ServiceBridge

    @Inject
    lateinit var screenServices: ScreenServices

    @Inject
    lateinit var searchBridge: ServiceBridge

    @Inject
    lateinit var globalCommandHandlerFactory: GlobalCommandHandlerFactory

    /**
     * onTimeFrameSelected writes its hottestTimeFrame. The same instance is also handed to
     * globalCommandHandlerFactory.create.
     */
    @Inject
    lateinit var appInstanceInfoCache: AppInstanceInfoCache

    /**
     * Assigned in onViewCreated from a provider scoped to this fragment, so a recreated view gets
     * the same instance back while the fragment lives. onRefresh, onStart and onTimeFrameSelected
     * read it and need the view to have been created first.
     */
    lateinit var viewModel: ThreadListViewModel

    /**
     * Rebuilt on every onViewCreated from the current view lifecycle and used only as the owner
     * for observing navigation events.
     */
    lateinit var resumedLifecycleOwner: ResumedLifecycleOwner

    /**
     * Scoped to the activity, so fragments of the same activity that request BadgeViewModel this
     * way share one instance. That instance carries navigation events and the group filter between
     * them.
     */
    private val badgeViewModel: BadgeViewModel by activityViewModels { viewModelProviderFactory }

    /**
     * Injection runs before super.onAttach, so the injected fields exist for every later callback.
     * Being final, this step cannot be skipped or reordered by a subclass.
     */
    final override fun onAttach(context: Context) {
        injectDependencies(this)
        super.onAttach(context)
    }

    /** Also runs for a selector restored after a configuration change, so it still reports here. */
    override fun onAttachFragment(childFragment: Fragment) {
        // Child fragments of any other type are ignored. Only a time frame selector gets this
        // fragment as its listener.
        if (childFragment is TimeFrameSelectorFragment) {
            childFragment.listener = this
        }
    }

    /** The chosen time frame is kept for the next start, and the list loads for it. */
    override fun onTimeFrameSelected(timeFrame: TimeFrame) {
        // The cache and the view model receive the same TimeFrame, cache first.
        appInstanceInfoCache.hottestTimeFrame.value = timeFrame
        viewModel.onTimeFrameSelected(timeFrame)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One image loader, tablet-image flag and date formatter are made per view and shared by
        // every delegate built below. They are created again when the view is recreated.
        val imageLoader = imageLoaderFactory.create()
        val useTabletImages = resources.getBoolean(R.bool.list_banner_use_tablet_images)
        val dateFormatter = DateFormatter(resources)

        // Arguments are read only on first creation. On a restore this stays null.
        // ViewModelProvider calls its factory only when no ThreadListViewModel is stored yet for
        // this fragment, so the seed matters for the first creation.
        val threadListArguments = if (savedInstanceState == null) {
            // Required: a null arguments bundle or a missing screen name throws RuntimeException,
            // and so does a missing criteria on the next statement.
            val screenName = arguments?.getString("arg:screen_name")
                ?: throw RuntimeException("Argument arg:screen_name should be set.")
            val extraCriteria = arguments?.let { getParcelableCompat(it, "arg:criteria", Criteria::class.java) }
                ?: throw RuntimeException("Argument arg:criteria should be set.")
            // Throws only when the arguments bundle itself is null. Bundle.getBoolean returns
            // false for an absent key, so a missing flag reads as false.
            val askForHistoryItem = (arguments
                ?: throw RuntimeException("Argument arg:ask_for_history_item should be set."))
                .getBoolean("arg:ask_for_history_item")
            // The tracking text, bottom-sheet thread id, thread type id and tab are optional and
            // stay null when absent.
            val extraTrackingInformation =
                arguments?.getString("arg:extra_tracking_information")
            val threadId = arguments?.let { getLongOrNull(it, "arg:thread_id_for_bottom_sheet") }
            val threadTypeId =
                arguments?.let { getLongOrNull(it, "arg:thread_type_id_for_bottom_sheet") }
            val tabToDisplay = arguments?.getString("arg:tab_to_display_bottom_sheet_or_scroll")

            // The same values are stored under "state:" keys, with the criteria under
            // "state:default_criteria". A null optional value is stored as a null entry.
            bundleOf(
                "state:default_criteria" to extraCriteria,
                "state:analytics_screen_name" to screenName,
                "state:ask_for_history_item" to askForHistoryItem,
                "state:extra_tracking_information" to extraTrackingInformation,
                "state:thread_id" to threadId,
                "state:thread_type_id" to threadTypeId,
                "state:tab_to_display_bottom_sheet_or_scroll" to tabToDisplay
            ).also {
                // Only keyword-alert feeds and saved-thread lists get a screen variant. Every
                // other list type leaves the screen unchanged. This runs on first creation only,
                // because the whole block is skipped on a restore.
                when (extraCriteria.listType) {
                    ThreadListType.KEYWORD_ALERTS_FEED -> applyScreenVariant(
                        this,
                        "keyword_alert"
                    )

                    ThreadListType.USER_SAVED_THREADS -> applyScreenVariant(this, "saved")
                    else -> Unit
                }
            }
        } else {
            null
        }

        // The provider is scoped to the fragment, not to the view lifecycle, so the view model
        // outlives view destruction and configuration changes.
        viewModel = ViewModelProvider(
            this,
            ThreadListViewModelProviderFactory(
                threadListViewModelFactory,
                this,
                threadListArguments
            )
        ).get(ThreadListViewModel::class.java)

        val emptyViewAdapterDelegate = emptyViewAdapterDelegateFactory.create(imageLoader)
        // The footer delegate serves the footer, footer-loading and footer-error items. Its
        // callback goes straight to showThreadListFromFooter.
        val footerAdapterDelegate = FooterAdapterDelegate(viewModel::showThreadListFromFooter, null)
        // Ad banner items render with the thread banner layout.
        val adsDelegate = BannerAdDelegate(R.layout.item_ad_banner_thread)
        val noConsentEmptyViewAdapterDelegate = PlaceholderAdapterDelegate(imageLoader)
        // Despite its name, this ACTIVE status feeds every non-expired delegate below, not only
        // vouchers. Each active/expired pair is built from identical arguments except this status,
        // which becomes EXPIRED in the second call.
        val voucherStatus = ThreadStatus.ACTIVE
        // Active and expired voucher tickets share the same shown handler type and the
        // onVoucherTicketClicked callback.
        val voucherTicketDelegate = voucherTicketAdapterDelegateFactory.createVoucherTicketDelegate(
            voucherStatus,
            imageLoader,
            ThreadShownHandler(viewModel),
            viewModel::onVoucherTicketClicked
        )
        val expiredVoucherTicketDelegate = voucherTicketAdapterDelegateFactory.createVoucherTicketDelegate(
            ThreadStatus.EXPIRED,
            imageLoader,
            ThreadShownHandler(viewModel),
            viewModel::onVoucherTicketClicked
        )
        // Placeholder delegates take a layout and a small integer, 0 to 3 across the four
        // placeholder kinds.
        val voucherTicketPlaceholderDelegate =
            ThreadAdapterDelegate(R.layout.item_voucher_ticket_placeholder_card, 3)
        // Deal and voucher cards get nine callbacks, each a small wrapper around viewModel, plus
        // the shared image loader and date formatter.
        val dealItemDelegate = dealOrVoucherAdapterDelegateFactory.createDealOrVoucherDelegate(
            voucherStatus,
            ThreadShownFunction(viewModel),
            ThreadClickFunction(viewModel),
            CommentCountFunction(viewModel),
            BookmarkDealHandler(viewModel),
            GetDealButtonFunction(viewModel),
            NegativeVoteFunction(viewModel),
            PositiveVoteFunction(viewModel),
            HidePinnedThreadFunction(viewModel),
            imageLoader,
            dateFormatter
        )
        val expiredDealItemDelegate = dealOrVoucherAdapterDelegateFactory.createDealOrVoucherDelegate(
            ThreadStatus.EXPIRED,
            ThreadShownFunction(viewModel),
            ThreadClickFunction(viewModel),
            CommentCountFunction(viewModel),
            BookmarkDealHandler(viewModel),
            GetDealButtonFunction(viewModel),
            NegativeVoteFunction(viewModel),
            PositiveVoteFunction(viewModel),
            HidePinnedThreadFunction(viewModel),
            imageLoader,
            dateFormatter
        )
        // Discussion delegates take the status as their second argument, not their first. Unlike
        // deals, they have no deal-button or vote callbacks.
        val discussionItemDelegate = discussionAdapterDelegateFactory.create(
            ThreadShownReference(viewModel),
            voucherStatus,
            ThreadClickHandler(viewModel),
            CommentCountHandler(viewModel),
            BookmarkSavableHandler(viewModel),
            HidePinnedThreadHandler(viewModel),
            imageLoader,
            dateFormatter
        )
        val expiredDiscussionItemDelegate = discussionAdapterDelegateFactory.create(
            ThreadShownReference(viewModel),
            ThreadStatus.EXPIRED,
            ThreadClickHandler(viewModel),
            CommentCountHandler(viewModel),
            BookmarkSavableHandler(viewModel),
            HidePinnedThreadHandler(viewModel),
            imageLoader,
            dateFormatter
        )
        // Feedback delegates have no bookmark callback, unlike discussions. In all other respects
        // they follow the same argument order.
        val feedbackItemDelegate = feedbackAdapterDelegateFactory.create(
            ThreadShownReference2(viewModel),
            voucherStatus,
            ThreadClickSecondHandler(viewModel),
            CommentCountAltHandler(viewModel),
            HidePinnedThreadReference(viewModel),
            imageLoader,
            dateFormatter
        )
        val expiredFeedbackItemDelegate = feedbackAdapterDelegateFactory.create(
            ThreadShownReference2(viewModel),
            ThreadStatus.EXPIRED,
            ThreadClickSecondHandler(viewModel),
            CommentCountAltHandler(viewModel),
            HidePinnedThreadReference(viewModel),
            imageLoader,
            dateFormatter
        )
        // The regular banner gets a hide handler. The icon-and-title banner uses another
        // ListBannerAdapterDelegate constructor that takes the date formatter and no hide handler.
        val listBannerRegularAdapterDelegate = ListBannerAdapterDelegate(
            viewModel::onListBannerShown,
            BannerClickHandler(viewModel),
            HideListBannerHandler(viewModel),
            imageLoader,
            useTabletImages
        )
        val listBannerIconAndTitleAdapterDelegate = ListBannerAdapterDelegate(
            viewModel::onListBannerShown,
            BannerClickHandler(viewModel),
            imageLoader,
            useTabletImages,
            dateFormatter
        )
        // This product delegate is not mapped in the adapter itself. It is handed to the
        // price-comparison banner delegate together with adapterFactory.
        val priceComparisonProductDelegate = PriceComparisonProductAdapterDelegate(
            imageLoader,
            useTabletImages,
            viewModel::onPriceComparisonProductClicked
        )
        val listBannerPriceComparisonAdapterDelegate = ListBannerPriceComparisonAdapterDelegate(
            adapterFactory,
            priceComparisonProductDelegate,
            viewModel::onListBannerShown,
            PriceComparisonInfoHandler(viewModel),
            imageLoader
        )
        // The same CardAdapterDelegate class renders both icon-title-description banners and the
        // sponsored placeholder, through two different constructors. This one takes shown and
        // clicked callbacks.
        val listBannerIconTitleAndDescriptionAdapterDelegate = CardAdapterDelegate(
            imageLoader,
            viewModel::onListBannerShown,
            viewModel::trackListBannerClicked
        )
        val dealOrVoucherPlaceholderAdapterDelegate =
            ThreadAdapterDelegate(R.layout.item_deal_voucher_placeholder_card, 0)
        val discussionPlaceholderAdapterDelegate =
            ThreadAdapterDelegate(R.layout.item_discussion_placeholder_card, 1)
        val feedbackPlaceholderAdapterDelegate =
            ThreadAdapterDelegate(R.layout.item_feedback_placeholder_card, 2)
        val sponsoredThreadPlaceholderAdapterDelegate = CardAdapterDelegate(
            BindSponsoredItemHandler(viewModel),
            SponsoredInfoHandler(viewModel),
            imageLoader
        )
        // Each sponsored delegate receives both the active and the expired plain delegate of its
        // kind. The active and expired sponsored variants of a kind differ only in the status
        // argument.
        val sponsoredDealItemDelegate = sponsoredDealAdapterDelegateFactory.createDealDelegate(
            voucherStatus,
            dealItemDelegate,
            expiredDealItemDelegate,
            BindSponsoredItemReference(viewModel),
            SponsoredThreadClickFunction(viewModel),
            ThreadClickReference(viewModel),
            CommentCountButtonReference(viewModel),
            BookmarkButtonReference(viewModel),
            GetDealHandler(viewModel),
            NegativeVoteHandler(viewModel),
            PositiveVoteDealHandler(viewModel),
            SponsoredInfoButtonReference(viewModel)
        )
        val expiredSponsoredDealItemDelegate = sponsoredDealAdapterDelegateFactory.createDealDelegate(
            ThreadStatus.EXPIRED,
            dealItemDelegate,
            expiredDealItemDelegate,
            BindSponsoredItemReference(viewModel),
            SponsoredThreadClickFunction(viewModel),
            ThreadClickReference(viewModel),
            CommentCountButtonReference(viewModel),
            BookmarkButtonReference(viewModel),
            GetDealHandler(viewModel),
            NegativeVoteHandler(viewModel),
            PositiveVoteDealHandler(viewModel),
            SponsoredInfoButtonReference(viewModel)
        )
        // Sponsored discussions take six callbacks. Unlike sponsored deals, they have no
        // deal-button or vote handlers.
        val sponsoredDiscussionItemDelegate = sponsoredDiscussionAdapterDelegateFactory.createDiscussionDelegate(
            voucherStatus,
            discussionItemDelegate,
            expiredDiscussionItemDelegate,
            BindSponsoredItemReference2(viewModel),
            SponsoredThreadClickReference(viewModel),
            ThreadClickReference2(viewModel),
            CommentCountButtonReference2(viewModel),
            BookmarkButtonReference2(viewModel),
            SponsoredInfoButtonReference2(viewModel)
        )
        val expiredSponsoredDiscussionItemDelegate = sponsoredDiscussionAdapterDelegateFactory.createDiscussionDelegate(
            ThreadStatus.EXPIRED,
            discussionItemDelegate,
            expiredDiscussionItemDelegate,
            BindSponsoredItemReference2(viewModel),
            SponsoredThreadClickReference(viewModel),
            ThreadClickReference2(viewModel),
            CommentCountButtonReference2(viewModel),
            BookmarkButtonReference2(viewModel),
            SponsoredInfoButtonReference2(viewModel)
        )
        // Sponsored feedback takes five callbacks and no bookmark handler, mirroring the plain
        // feedback delegate.
        val sponsoredFeedbackItemDelegate = sponsoredFeedbackAdapterDelegateFactory.createFeedbackDelegate(
            voucherStatus,
            feedbackItemDelegate,
            expiredFeedbackItemDelegate,
            BindSponsoredItemAltHandler(viewModel),
            SponsoredThreadClickReference2(viewModel),
            ThreadClickReference3(viewModel),
            CommentCountButtonReference3(viewModel),
            SponsoredInfoButtonReference3(viewModel)
        )
        val expiredSponsoredFeedbackItemDelegate = sponsoredFeedbackAdapterDelegateFactory.createFeedbackDelegate(
            ThreadStatus.EXPIRED,
            feedbackItemDelegate,
            expiredFeedbackItemDelegate,
            BindSponsoredItemAltHandler(viewModel),
            SponsoredThreadClickReference2(viewModel),
            ThreadClickReference3(viewModel),
            CommentCountButtonReference3(viewModel),
            SponsoredInfoButtonReference3(viewModel)
        )
        // Only a click callback is needed. The choice itself returns through onTimeFrameSelected,
        // once a selector child fragment is attached.
        val timeFrameSelectorAdapterDelegate = TimeFrameSelectorDelegate(viewModel::onTimeFrameSelectorClicked)

        // Each list item type is rendered by the delegate it is mapped to
        val adapter = adapterFactory.createAdapter(
            DelegateMapping(
                mapOf(
                    EmptyListItem::class to emptyViewAdapterDelegate,
                    ErrorItem::class to emptyViewAdapterDelegate,
                    NoConnectionItem::class to emptyViewAdapterDelegate,
                    NoResultsItem::class to emptyViewAdapterDelegate,
                    NoConsentItem::class to noConsentEmptyViewAdapterDelegate,
                    FooterItem::class to footerAdapterDelegate,
                    FooterLoadingItem::class to footerAdapterDelegate,
                    FooterErrorItem::class to footerAdapterDelegate,
                    DealOrVoucherItem::class to dealItemDelegate,
                    ExpiredDealOrVoucherItem::class to expiredDealItemDelegate,
                    DiscussionItem::class to discussionItemDelegate,
                    ExpiredDiscussionItem::class to expiredDiscussionItemDelegate,
                    FeedbackItem::class to feedbackItemDelegate,
                    ExpiredFeedbackItem::class to expiredFeedbackItemDelegate,
                    VoucherTicketItem::class to voucherTicketDelegate,
                    ExpiredVoucherTicketItem::class to expiredVoucherTicketDelegate,
                    RegularListBannerItem::class to listBannerRegularAdapterDelegate,
                    IconAndTitleListBannerItem::class to listBannerIconAndTitleAdapterDelegate,
                    PriceComparisonListBannerItem::class to listBannerPriceComparisonAdapterDelegate,
                    IconTitleAndDescriptionListBannerItem::class to listBannerIconTitleAndDescriptionAdapterDelegate,
                    DealOrVoucherPlaceholderItem::class to dealOrVoucherPlaceholderAdapterDelegate,
                    DiscussionPlaceholderItem::class to discussionPlaceholderAdapterDelegate,
                    FeedbackPlaceholderItem::class to feedbackPlaceholderAdapterDelegate,
                    VoucherTicketPlaceholderItem::class to voucherTicketPlaceholderDelegate,
                    SponsoredPlaceholderItem::class to sponsoredThreadPlaceholderAdapterDelegate,
                    SponsoredDealItem::class to sponsoredDealItemDelegate,
                    ExpiredSponsoredDealItem::class to expiredSponsoredDealItemDelegate,
                    SponsoredDiscussionItem::class to sponsoredDiscussionItemDelegate,
                    ExpiredSponsoredDiscussionItem::class to expiredSponsoredDiscussionItemDelegate,
                    SponsoredFeedbackItem::class to sponsoredFeedbackItemDelegate,
                    ExpiredSponsoredFeedbackItem::class to expiredSponsoredFeedbackItemDelegate,
                    TimeFrameSelectorItem::class to timeFrameSelectorAdapterDelegate,
                    AdBannerItem::class to adsDelegate
                )
            ),
            viewModel.items
        )

        // The adapter is attached before the binder and the observers below are set up.
        recyclerView.adapter = adapter

        VoucherTicketBinder.bind(recyclerView)

        // requireView cannot throw here, because onViewCreated runs only once the view exists.
        val swipeRefreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // A swipe gesture goes through onRefresh, the same entry point the Refreshable interface
        // exposes, so both paths emit a refresh event and reload.
        val swipeRefreshHelper = SwipeRefreshHelper(swipeRefreshLayout) { onRefresh() }
        // Built per view from the current view and its lifecycle owner. It is used only through
        // the command router below.
        val globalCommandHandler = globalCommandHandlerFactory.create(
            this,
            viewLifecycleOwner,
            this.view,
            appInstanceInfoCache
        )
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. A
        // recreated view therefore registers a fresh one without duplicates, and LiveData hands it
        // the latest value once the view is started.
        viewModel.commands.observe(
            viewLifecycleOwner,
            ObserverWrapper(
                1,
                ThreadCommandRouter(this, swipeRefreshHelper, globalCommandHandler, 3)
            )
        )

        // View state updates reach the adapter and the swipe indicator through ViewActions. Both
        // use the same kind of wrapper as the command observer.
        viewModel.viewState.observe(
            viewLifecycleOwner,
            ObserverWrapper(
                1,
                ViewActions(swipeRefreshHelper, adapter, this, view, 3)
            )
        )

        // Navigation events are bound to this owner, built from the view lifecycle like the
        // observers above.
        resumedLifecycleOwner = ResumedLifecycleOwner(
            viewLifecycleOwner.lifecycle,
            badgeViewModel.navigationEvents
        )

        // Events from the view model and navigation events from the shared BadgeViewModel both go
        // to ThreadStateObserver instances built with different integer arguments. The navigation
        // observer follows resumedLifecycleOwner rather than the view lifecycle directly.
        viewModel.events.observe(viewLifecycleOwner, ObserverWrapper(1, ThreadStateObserver(this, 0)))
        badgeViewModel.navigationEvents.observe(
            resumedLifecycleOwner,
            ObserverWrapper(
                1,
                ThreadStateObserver(this, 1)
            )
        )

        // The group filter of the screen's tabs (the discussions' group sheet): the list shows the
        // group chosen there.
        badgeViewModel.filter.observe(viewLifecycleOwner) { request ->
            if (request.groupId != viewModel.activeCriteria.groupId) {
                viewModel.loadThreads(viewModel.activeCriteria.copy(groupId = request.groupId), true)
            }
        }

        // Optional: an absent argument yields null, which is passed on to NavigateToThread as is.
        val goToThreadId = arguments?.let { getLongOrNull(it, "arg:go_to_thread_id") }
        // The observer is added on first creation, or on a restore whose current view state is a
        // ThreadListState. It is registered on the fragment's lifecycle, which outlives the view,
        // not on viewLifecycleOwner.
        if (savedInstanceState == null || viewModel.viewState.value is ThreadListState) {
            lifecycle.addObserver(
                NavigateToThread(
                    this,
                    this,
                    goToThreadId
                )
            )
        }
    }

    /**
     * Exploration is not handled here. It is posted as a ToExploration navigation event on the
     * activity-scoped view model, with the caller's local-search flag and tracking text passed
     * through.
     */
    final override fun onExplorationRequested(
        definition: ExplorationDefinition,
        fromLocalSearch: Boolean,
        extraTrackingInformation: String?
    ) {
        badgeViewModel.navigationEvents.setValue(
            ToExploration(
                definition,
                false,
                fromLocalSearch,
                extraTrackingInformation
            )
        )
    }

    /**
     * Only an OK result with request code 51049 and non-null extras is handled. Anything else,
     * including a cancelled result, goes to the superclass.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val extras = data?.extras
        if (resultCode == Activity.RESULT_OK && requestCode == 51049 && extras != null) {
            // Rebuild the search criteria from the returned filter extras
            val typeThreadId = extras.getLong("com.seldera.apps.android.extra:type_thread_id", 0L)
            val groupId = getParcelableCompat(
                extras,
                "com.seldera.apps.android.extra:group",
                PepperGroup::class.java
            )?.groupId
            // Only an order value of 1 gives HOT. The default 0, or any other value, gives NEW.
            val orderBy = extras.getInt("com.seldera.apps.android.extra:order_by", 0)
            val merchantId = extras.getLong("com.seldera.apps.android.extra:merchant_id", -1L)
            val showExpired = extras.getBoolean("com.seldera.apps.android.extra:show_expired", true)
            val showLocal = extras.getBoolean("com.seldera.apps.android.extra:show_local", true)
            // A group or merchant id of -1 becomes null. The show flags are inverted into exclude
            // flags. For example, type id 5 with show_expired false gives isMerchant true and
            // excludeOutdatedThreads true.
            val criteria = Criteria(
                orderBy = if (orderBy == 1) ThreadSortType.HOT else ThreadSortType.NEW,
                groupId = groupId?.takeIf { id -> id != -1L },
                merchantId = merchantId.takeIf { id -> id != -1L },
                isMerchant = typeThreadId == 5L,
                isDiscussion = typeThreadId == 2L,
                excludeOutdatedThreads = !showExpired,
                excludeNationalThreads = !showLocal
            )
            // Merchant results go to a separate destination that carries only the outdated-threads
            // flag. All other results become a ToThreadList with six criteria fields, merchant id
            // not among them.
            if (criteria.isMerchant == true) {
                badgeViewModel.navigationEvents.setValue(
                    ToMessageDirect(criteria.excludeOutdatedThreads)
                )
            } else {
                badgeViewModel.navigationEvents.setValue(
                    ToThreadList(
                        criteria.orderBy,
                        criteria.groupId,
                        criteria.isMerchant,
                        criteria.isDiscussion,
                        criteria.excludeOutdatedThreads,
                        criteria.excludeNationalThreads
                    )
                )
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The refresh event is emitted before the reload starts. The reload reuses the active criteria
     * with the same flag as the group-filter reload.
     */
    final override fun onRefresh() {
        viewModel.run {
            refreshEvents.setValue(RefreshEvent)
            loadThreads(activeCriteria, true)
        }
    }

    /**
     * Runs on every start, including a return from the back stack or from the background, after
     * the superclass start has completed.
     */
    override fun onStart() {
        super.onStart()
        viewModel.onScreenStarted()
    }
}
