/*
 * Shows a pull-to-refresh list of threads, banners, sponsored items, ads and cards, with content
 * and behaviour supplied by a ThreadListPresenter kept in this fragment's own viewModelStore.
 * onViewCreated sets up the presenter from the launch arguments on first creation. It then maps
 * each display model class to an adapter delegate whose callbacks point back at the presenter.
 * Last, it observes the presenter's commands, state and events and the activity-wide
 * GlobalViewModel's criteria changes. New criteria arrive from the search screen result, the time
 * frame selector child fragment, and pull-to-refresh or refresh(). Injection in onAttach must come
 * first, and viewModel is assigned only in onViewCreated, so refresh, onResume and
 * onTimeFrameSelected need the view to have been created.
 */
package com.pelnono.presentation.thread

import adapter.AdapterDelegateMap
import adapter.EmptyViewAdapterDelegate
import adapter.FooterAdapterDelegate
import ads.AdDisplayModel
import ads.AdsAdapterDelegate
import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apprating.AppRatingCardAdapterDelegate
import apprating.AppRatingCardDisplayModel
import banner.ListBannerIconAndTitleAdapterDelegate
import banner.ListBannerPriceComparisonAdapterDelegate
import banner.ListBannerRegularAdapterDelegate
import bridge.ActivityBridge
import bridge.NavigationBridge
import bridge.SearchBridge
import bridge.ThreadBridge
import com.seldera.apps.android.R
import com.pelnono.presentation.base.ResumedLifecycleOwner
import com.pelnono.presentation.listbanner.ListBannerDisplayModel
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.thread.hottest.TimeFrame
import common.CommandObserver
import common.FragmentInjector
import displaymodel.DisplayModel
import displaymodel.EmptyViewDisplayModel
import displaymodel.FooterDisplayModel
import domain.ThreadListType
import event.CriteriaChanged
import extensions.setUpDefaults
import fragment.ThreadListBaseFragment
import global.GlobalCommandHandler
import global.GlobalViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import pricecomparison.PriceComparisonProductAdapterDelegate
import recycler.DisplayModelAdapter
import sponsored.SponsoredDealAdapterDelegate
import sponsored.SponsoredDiscussionAdapterDelegate
import sponsored.SponsoredFeedbackAdapterDelegate
import sponsored.SponsoredThreadDisplayModel
import sponsored.SponsoredThreadPlaceholderAdapterDelegate
import swiperefresh.SwipeRefreshController
import threaditem.DealAdapterDelegate
import threaditem.DiscussionAdapterDelegate
import threaditem.FeedbackAdapterDelegate
import threaditem.ThreadState
import threadlist.ThreadListAction
import threadlist.ThreadListFragmentObserver
import threadlist.ThreadListState
import threadlist.ThreadListStateObserver
import threadlist.ThreadListViewModelFactory
import threadmodel.ThreadDisplayModel
import timeframe.TimeFrameSelectorAdapterDelegate
import timeframe.TimeFrameSelectorDisplayModel
import timeframe.TimeFrameSelectorFragment
import ui.Refreshable
import util.ImageLoader
import util.LocalizedDateFormatter
import viewmodel.AssistedSavedStateViewModelFactory

/**
 * The default layout is expected to hold a SwipeRefreshLayout with id swipe_refresh_layout and the
 * recycler view returned by requireRecyclerView, because onViewCreated looks up both; a subclass
 * passing another layoutId must keep them.
 */
open class ThreadListFragment(
    layoutId: Int = R.layout.fragment_swipe_refresh_recycler_view
) : ThreadListBaseFragment(layoutId),
    TimeFrameSelectorFragment.Listener, Refreshable {

    @Inject
    lateinit var activityBridge: ActivityBridge
    @Inject
    lateinit var navigationBridge: NavigationBridge
    @Inject
    lateinit var threadBridge: ThreadBridge
    @Inject
    lateinit var searchBridge: SearchBridge
    @Inject
    lateinit var globalCommandHandlerFactory: GlobalCommandHandler.Factory
    /**
     * Not injected: onViewCreated assigns it from ViewModelProvider, and reading it before then
     * throws, as for any unset lateinit property.
     */
    lateinit var viewModel: ThreadListPresenter
    /**
     * Rebuilt on every onViewCreated around the new view lifecycle, so each view gets its own
     * owner for the criteria change observer.
     */
    lateinit var resumedLifecycleOwner: ResumedLifecycleOwner
    /**
     * Builds the fragment-scoped presenter through AssistedSavedStateViewModelFactory; the
     * separate viewModelFactory below serves only the activity-scoped GlobalViewModel.
     */
    @Inject
    lateinit var threadListViewModelFactory: ThreadListViewModelFactory
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var imageLoaderFactory: ImageLoader.Factory
    @Inject
    lateinit var dateFormatterFactory: LocalizedDateFormatter.Factory
    /**
     * Used twice: for the main list adapter and for the nested adapter inside the price comparison
     * banner delegate.
     */
    @Inject
    lateinit var adapterFactory: DisplayModelAdapter.Factory<DisplayModel>

    @Inject
    lateinit var emptyViewAdapterDelegateFactory: EmptyViewAdapterDelegate.Factory
    @Inject
    lateinit var footerAdapterDelegateFactory: FooterAdapterDelegate.Factory
    @Inject
    lateinit var dealAdapterDelegateFactory: DealAdapterDelegate.Factory
    @Inject
    lateinit var discussionAdapterDelegateFactory: DiscussionAdapterDelegate.Factory
    @Inject
    lateinit var feedbackAdapterDelegateFactory: FeedbackAdapterDelegate.Factory
    @Inject
    lateinit var listBannerRegularAdapterDelegateFactory: ListBannerRegularAdapterDelegate.Factory
    @Inject
    lateinit var listBannerIconAndTitleAdapterDelegateFactory: ListBannerIconAndTitleAdapterDelegate.Factory
    @Inject
    lateinit var listBannerPriceComparisonAdapterDelegateFactory: ListBannerPriceComparisonAdapterDelegate.Factory
    /**
     * Despite its name this holds a Factory; onViewCreated uses it to build the product delegate
     * handed to the price comparison banner delegate.
     */
    @Inject
    lateinit var priceComparisonProductAdapterDelegate: PriceComparisonProductAdapterDelegate.Factory
    @Inject
    lateinit var sponsoredThreadPlaceholderAdapterDelegateFactory: SponsoredThreadPlaceholderAdapterDelegate.Factory
    @Inject
    lateinit var sponsoredDealAdapterDelegateFactory: SponsoredDealAdapterDelegate.Factory
    @Inject
    lateinit var sponsoredDiscussionAdapterDelegateFactory: SponsoredDiscussionAdapterDelegate.Factory
    @Inject
    lateinit var sponsoredFeedbackAdapterDelegateFactory: SponsoredFeedbackAdapterDelegate.Factory
    @Inject
    lateinit var timeFrameSelectorAdapterDelegateFactory: TimeFrameSelectorAdapterDelegate.Factory
    @Inject
    lateinit var adsAdapterDelegateFactory: AdsAdapterDelegate.Factory
    @Inject
    lateinit var appRatingCardAdapterDelegateFactory: AppRatingCardAdapterDelegate.Factory

    /**
     * Scoped to the activity, so every fragment of the same activity shares one instance and its
     * criteriaChanges stream; it is created lazily on first access.
     */
    private val viewModelLazy: GlobalViewModel by activityViewModels { viewModelFactory }

    /**
     * Performs the same two steps as the swipe refresh callback, passing true to loadThreads where
     * the first load in onViewCreated passes false.
     */
    override fun refresh() {
        viewModel.run {
            actions.m(ThreadListAction.Refresh)
            loadThreads(currentCriteria, true)
        }
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach sets every @Inject field before any later lifecycle
        // callback can read it.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    /**
     * Child fragments of other types are ignored; a TimeFrameSelectorFragment gets this fragment
     * as its listener each time it attaches, so onTimeFrameSelected receives its choices.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is TimeFrameSelectorFragment) {
            childFragment.listener = this
        }
    }

    /**
     * Runs on every resume, so coming back from another screen is tracked as a fresh screen view.
     */
    override fun onResume() {
        super.onResume()
        viewModel.run {
            analytics.track(AnalyticsEvent.Screen.Viewed(analyticsScreenName))
        }
    }

    /**
     * Handles results of the deprecated startActivityForResult flow, hence the suppression.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Null when no result Intent came back or it carries no extras; either case falls through
        // to the base class below.
        val extras = data?.extras
        // 51049: result of the search screen
        if (resultCode == Activity.RESULT_OK && requestCode == 51049 && extras != null) {
            // searchBridge turns the returned extras into a criteria object whose fields feed the
            // change sent next.
            val criteria = searchBridge.parse(extras)
            // hottest is compared with true, so both false and null take the else branch; for
            // example, hottest = null sends a Full change with all seven fields.
            if (criteria.hottest == true) {
                // For a hottest result only hideExpired is forwarded; the other parsed fields are
                // dropped.
                viewModelLazy.criteriaChanges.m(
                    CriteriaChanged.Flag(criteria.hideExpired)
                )
            } else {
                // Sends the complete set of parsed fields through the shared GlobalViewModel, so
                // every observer of criteriaChanges sees it, not just this fragment.
                viewModelLazy.criteriaChanges.m(
                    CriteriaChanged.Full(
                        criteria.sortOrder,
                        criteria.groupId,
                        criteria.hottest,
                        criteria.hideLocal,
                        criteria.hideExpired,
                        criteria.freeOnly,
                        criteria.newOnly
                    )
                )
            }
        } else {
            // Cancelled results, other request codes and results without extras go to the base
            // class unchanged.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageLoader = imageLoaderFactory.create()
        // Read from resources, so the value follows the device configuration; it is passed to all
        // three banner delegates and to the product delegate.
        val useTabletImages = resources.getBoolean(R.bool.list_banner_use_tablet_images)
        val dateFormatter = dateFormatterFactory.create(resources)
        // Non-null only on first creation, when it carries the launch arguments as the presenter's
        // default state.
        val savedState: Bundle?
        if (savedInstanceState == null) {
            // Each launch argument is required and a missing one throws; getBoolean returns false
            // for an absent key, so the third check throws only when arguments itself is null.
            val screenName = arguments?.getString("arg:screen_name")
                ?: throw RuntimeException("Argument arg:screen_name should be set.")
            val criteria = arguments?.getParcelable<Criteria>("arg:criteria")
                ?: throw RuntimeException("Argument arg:criteria should be set.")
            val historyItemNeeded = arguments?.getBoolean("arg:history_item_needed")
                ?: throw RuntimeException("Argument arg:history_item_needed should be set.")
            // Re-keys the arguments from the arg: prefix to the state: prefix expected in the
            // state given to the presenter factory.
            savedState = bundleOf(
                "state:default_criteria" to criteria,
                "state:analytics_screen_name" to screenName,
                "state:history_item_needed" to historyItemNeeded
            )
            // Reported only for the saved threads list, only on first creation and only on Android
            // 7.1 and above, where ShortcutManager exists; the safe cast skips the call if the
            // service is not a ShortcutManager.
            if (criteria.listType == ThreadListType.USER_SAVED_THREADS
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                (requireContext().getSystemService(Context.SHORTCUT_SERVICE) as? ShortcutManager)
                    ?.reportShortcutUsed("saved")
            }
        } else {
            // On recreation no default state is passed; ViewModelProvider hands back the presenter
            // already held in viewModelStore if there is one.
            savedState = null
        }
        // Scoped to this fragment's viewModelStore, so the presenter survives configuration
        // changes but not removal of the fragment; the factory and savedState are used only when
        // no instance exists yet.
        viewModel = ViewModelProvider(
            viewModelStore,
            AssistedSavedStateViewModelFactory(threadListViewModelFactory, this, savedState)
        ).get(ThreadListPresenter::class.java)
        // One delegate instance serves all four empty view states in the map below.
        val emptyViewAdapterDelegate = emptyViewAdapterDelegateFactory.create(imageLoader, false)
        // The footer's retry action goes to onRetryClicked, so a failed page load can be retried
        // from the end of the list.
        val footerAdapterDelegate = footerAdapterDelegateFactory.create(viewModel::onRetryClicked, null)
        val adsAdapterDelegate = adsAdapterDelegateFactory.create(null)
        val appRatingCardAdapterDelegate = appRatingCardAdapterDelegateFactory.create(
            viewModel::onAppRatingPositiveClicked,
            viewModel::onAppRatingNegativeClicked,
            imageLoader,
            null
        )
        // Active and expired deals use two instances from the same factory that differ only in
        // ThreadState; this one is the active variant.
        val discountDealAdapterDelegate = dealAdapterDelegateFactory.create(
            ThreadState.ACTIVE,
            viewModel::onThreadShown,
            viewModel::onThreadClicked,
            viewModel::onCommentsClicked,
            viewModel::onBookmarkClicked,
            viewModel::onGetDealClicked,
            viewModel::onVoteDownClicked,
            viewModel::onVoteUpClicked,
            viewModel::onHidePinnedThreadClicked,
            imageLoader,
            dateFormatter
        )
        val expiredDealAdapterDelegate = dealAdapterDelegateFactory.create(
            ThreadState.EXPIRED,
            viewModel::onThreadShown,
            viewModel::onThreadClicked,
            viewModel::onCommentsClicked,
            viewModel::onBookmarkClicked,
            viewModel::onGetDealClicked,
            viewModel::onVoteDownClicked,
            viewModel::onVoteUpClicked,
            viewModel::onHidePinnedThreadClicked,
            imageLoader,
            dateFormatter
        )
        // Unlike the deal factory, this factory takes onThreadShown before the ThreadState, so
        // argument order must be kept when editing these calls.
        val activeDiscussionAdapterDelegate = discussionAdapterDelegateFactory.create(
            viewModel::onThreadShown,
            ThreadState.ACTIVE,
            viewModel::onThreadClicked,
            viewModel::onCommentsClicked,
            viewModel::onBookmarkClicked,
            viewModel::onHidePinnedThreadClicked,
            imageLoader,
            dateFormatter
        )
        val expiredDiscussionAdapterDelegate = discussionAdapterDelegateFactory.create(
            viewModel::onThreadShown,
            ThreadState.EXPIRED,
            viewModel::onThreadClicked,
            viewModel::onCommentsClicked,
            viewModel::onBookmarkClicked,
            viewModel::onHidePinnedThreadClicked,
            imageLoader,
            dateFormatter
        )
        // Feedback delegates get no bookmark callback, unlike deals and discussions.
        val activeFeedbackAdapterDelegate = feedbackAdapterDelegateFactory.create(
            viewModel::onThreadShown,
            ThreadState.ACTIVE,
            viewModel::onThreadClicked,
            viewModel::onCommentsClicked,
            viewModel::onHidePinnedThreadClicked,
            imageLoader,
            dateFormatter
        )
        val expiredFeedbackAdapterDelegate = feedbackAdapterDelegateFactory.create(
            viewModel::onThreadShown,
            ThreadState.EXPIRED,
            viewModel::onThreadClicked,
            viewModel::onCommentsClicked,
            viewModel::onHidePinnedThreadClicked,
            imageLoader,
            dateFormatter
        )
        val listBannerRegularAdapterDelegate = listBannerRegularAdapterDelegateFactory.create(
            viewModel::onListBannerClicked,
            viewModel::onListBannerHidden,
            imageLoader,
            useTabletImages
        )
        val listBannerIconAndTitleAdapterDelegate = listBannerIconAndTitleAdapterDelegateFactory.create(
            viewModel::onListBannerClicked,
            imageLoader,
            useTabletImages,
            dateFormatter
        )
        // The banner builds its own inner list from adapterFactory and the product delegate, so
        // product clicks reach onPriceComparisonProductClicked while banner and info clicks have
        // separate callbacks.
        val listBannerPriceComparisonAdapterDelegate = listBannerPriceComparisonAdapterDelegateFactory.create(
            adapterFactory,
            priceComparisonProductAdapterDelegate.create(
                imageLoader,
                useTabletImages,
                viewModel::onPriceComparisonProductClicked
            ),
            viewModel::onPriceComparisonBannerClicked,
            viewModel::onPriceComparisonInfoClicked,
            imageLoader
        )
        // Placeholder binding is reported to the presenter through
        // onSponsoredThreadPlaceholderBound.
        val sponsoredThreadPlaceholderAdapterDelegate = sponsoredThreadPlaceholderAdapterDelegateFactory.create(
            viewModel::onSponsoredThreadPlaceholderBound,
            viewModel::onSponsoredInfoClicked,
            imageLoader
        )
        // Each sponsored delegate receives both the active and expired plain delegates of its kind
        // plus its own ThreadState, and reports through the sponsored callbacks instead of the
        // plain ones.
        val activeSponsoredDealAdapterDelegate = sponsoredDealAdapterDelegateFactory.create(
            ThreadState.ACTIVE,
            discountDealAdapterDelegate,
            expiredDealAdapterDelegate,
            viewModel::onSponsoredThreadBound,
            viewModel::onSponsoredThreadShown,
            viewModel::onSponsoredThreadClicked,
            viewModel::onSponsoredCommentsClicked,
            viewModel::onSponsoredBookmarkClicked,
            viewModel::onSponsoredGetDealClicked,
            viewModel::onSponsoredVoteDownClicked,
            viewModel::onSponsoredVoteUpClicked,
            viewModel::onSponsoredInfoClicked
        )
        val expiredSponsoredDealAdapterDelegate = sponsoredDealAdapterDelegateFactory.create(
            ThreadState.EXPIRED,
            discountDealAdapterDelegate,
            expiredDealAdapterDelegate,
            viewModel::onSponsoredThreadBound,
            viewModel::onSponsoredThreadShown,
            viewModel::onSponsoredThreadClicked,
            viewModel::onSponsoredCommentsClicked,
            viewModel::onSponsoredBookmarkClicked,
            viewModel::onSponsoredGetDealClicked,
            viewModel::onSponsoredVoteDownClicked,
            viewModel::onSponsoredVoteUpClicked,
            viewModel::onSponsoredInfoClicked
        )
        val activeSponsoredDiscussionAdapterDelegate = sponsoredDiscussionAdapterDelegateFactory.create(
            ThreadState.ACTIVE,
            activeDiscussionAdapterDelegate,
            expiredDiscussionAdapterDelegate,
            viewModel::onSponsoredThreadBound,
            viewModel::onSponsoredThreadShown,
            viewModel::onSponsoredThreadClicked,
            viewModel::onSponsoredCommentsClicked,
            viewModel::onSponsoredBookmarkClicked,
            viewModel::onSponsoredInfoClicked
        )
        val expiredSponsoredDiscussionAdapterDelegate = sponsoredDiscussionAdapterDelegateFactory.create(
            ThreadState.EXPIRED,
            activeDiscussionAdapterDelegate,
            expiredDiscussionAdapterDelegate,
            viewModel::onSponsoredThreadBound,
            viewModel::onSponsoredThreadShown,
            viewModel::onSponsoredThreadClicked,
            viewModel::onSponsoredCommentsClicked,
            viewModel::onSponsoredBookmarkClicked,
            viewModel::onSponsoredInfoClicked
        )
        val activeSponsoredFeedbackAdapterDelegate = sponsoredFeedbackAdapterDelegateFactory.create(
            ThreadState.ACTIVE,
            activeFeedbackAdapterDelegate,
            expiredFeedbackAdapterDelegate,
            viewModel::onSponsoredThreadBound,
            viewModel::onSponsoredThreadShown,
            viewModel::onSponsoredThreadClicked,
            viewModel::onSponsoredCommentsClicked,
            viewModel::onSponsoredInfoClicked
        )
        val expiredSponsoredFeedbackAdapterDelegate = sponsoredFeedbackAdapterDelegateFactory.create(
            ThreadState.EXPIRED,
            activeFeedbackAdapterDelegate,
            expiredFeedbackAdapterDelegate,
            viewModel::onSponsoredThreadBound,
            viewModel::onSponsoredThreadShown,
            viewModel::onSponsoredThreadClicked,
            viewModel::onSponsoredCommentsClicked,
            viewModel::onSponsoredInfoClicked
        )
        val timeFrameSelectorAdapterDelegate = timeFrameSelectorAdapterDelegateFactory.create(
            viewModel::onTimeFrameSelectorClicked
        )
        val adapterFactory = adapterFactory
        // Picks a delegate by the concrete class of each display model; for example, a
        // ThreadDisplayModel.Deal.Expired item is drawn by expiredDealAdapterDelegate, so a new
        // display model subclass needs an entry here.
        val adapterDelegates = mapOf(
            EmptyViewDisplayModel.Loading::class to emptyViewAdapterDelegate,
            EmptyViewDisplayModel.Empty::class to emptyViewAdapterDelegate,
            EmptyViewDisplayModel.Error::class to emptyViewAdapterDelegate,
            EmptyViewDisplayModel.Offline::class to emptyViewAdapterDelegate,
            FooterDisplayModel.Loading::class to footerAdapterDelegate,
            FooterDisplayModel.Error::class to footerAdapterDelegate,
            FooterDisplayModel.End::class to footerAdapterDelegate,
            ThreadDisplayModel.Deal.Active::class to discountDealAdapterDelegate,
            ThreadDisplayModel.Deal.Expired::class to expiredDealAdapterDelegate,
            ThreadDisplayModel.Discussion.Active::class to activeDiscussionAdapterDelegate,
            ThreadDisplayModel.Discussion.Expired::class to expiredDiscussionAdapterDelegate,
            ThreadDisplayModel.Feedback.Active::class to activeFeedbackAdapterDelegate,
            ThreadDisplayModel.Feedback.Expired::class to expiredFeedbackAdapterDelegate,
            ListBannerDisplayModel.Regular::class to listBannerRegularAdapterDelegate,
            ListBannerDisplayModel.IconAndTitle::class to listBannerIconAndTitleAdapterDelegate,
            ListBannerDisplayModel.PriceComparison::class to listBannerPriceComparisonAdapterDelegate,
            SponsoredThreadDisplayModel.Placeholder::class to sponsoredThreadPlaceholderAdapterDelegate,
            SponsoredThreadDisplayModel.Deal.Active::class to activeSponsoredDealAdapterDelegate,
            SponsoredThreadDisplayModel.Deal.Expired::class to expiredSponsoredDealAdapterDelegate,
            SponsoredThreadDisplayModel.Discussion.Active::class to activeSponsoredDiscussionAdapterDelegate,
            SponsoredThreadDisplayModel.Discussion.Expired::class to expiredSponsoredDiscussionAdapterDelegate,
            SponsoredThreadDisplayModel.Feedback.Active::class to activeSponsoredFeedbackAdapterDelegate,
            SponsoredThreadDisplayModel.Feedback.Expired::class to expiredSponsoredFeedbackAdapterDelegate,
            TimeFrameSelectorDisplayModel::class to timeFrameSelectorAdapterDelegate,
            AdDisplayModel::class to adsAdapterDelegate,
            AppRatingCardDisplayModel::class to appRatingCardAdapterDelegate
        )
        // Item diffing uses the presenter's diffCallback, so list updates depend on how the
        // presenter compares items.
        val adapter = adapterFactory.create(AdapterDelegateMap(adapterDelegates), viewModel.diffCallback)
        val recyclerView = requireRecyclerView()
        recyclerView.adapter = adapter
        recyclerView.setUpDefaults()
        val swipeRefreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Pull-to-refresh performs the same two presenter calls as refresh().
        val swipeRefreshController = SwipeRefreshController(swipeRefreshLayout) {
            viewModel.run {
                actions.m(ThreadListAction.Refresh)
                loadThreads(currentCriteria, true)
            }
        }
        // this.view is the same view passed into onViewCreated.
        val globalCommandHandler = globalCommandHandlerFactory.create(
            requireActivity(),
            parentFragmentManager,
            viewLifecycleOwner,
            this.view
        )
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // each new view adds exactly one.
        viewModel.commands.observe(
            viewLifecycleOwner,
            CommandObserver(this, swipeRefreshController, globalCommandHandler)
        )
        // The state observer drives both the adapter contents and the swipe refresh indicator.
        viewModel.state.observe(
            viewLifecycleOwner,
            ThreadListStateObserver(swipeRefreshController, adapter, this, view)
        )
        // Criteria changes are observed through this owner built on the view lifecycle, so its
        // observer is dropped together with the view.
        resumedLifecycleOwner = ResumedLifecycleOwner(
            viewLifecycleOwner.lifecycle,
            viewModelLazy.criteriaChanges
        )
        // The same observer class serves both events and criteria changes, told apart only by its
        // second argument.
        viewModel.events.observe(
            viewLifecycleOwner,
            ThreadListFragmentObserver(this, 0)
        )
        viewModelLazy.criteriaChanges.observe(resumedLifecycleOwner, ThreadListFragmentObserver(this, 1))
        // Loads on first creation, or after recreation only while the state is still Initial; for
        // example, after a rotation with threads already loaded, the state is not Initial and the
        // kept list is shown without reloading.
        if (savedInstanceState == null || viewModel.state.value is ThreadListState.Initial) {
            // The presenter is captured in a local value before the deferred block is built, so
            // the block uses the presenter assigned at this point.
            val threadListViewModel = viewModel
            // The first load is deferred through runOnceOnResume instead of running during view
            // creation.
            runOnceOnResume {
                threadListViewModel.loadThreads(threadListViewModel.currentCriteria, false)
            }
        }
    }

    /**
     * Called by the TimeFrameSelectorFragment child registered in onAttachFragment.
     */
    override fun onTimeFrameSelected(timeFrame: TimeFrame) {
        viewModel.run {
            // Saving runs on the presenter's io dispatcher, and onCriteriaChanged is called right
            // after launching it without waiting, so the two steps are not ordered against each
            // other.
            launch(dispatchers.io()) {
                saveTimeFrame(timeFrame)
            }
            // The current hideExpired is carried into the new criteria, so picking a time frame
            // keeps the expired filter as it was.
            onCriteriaChanged(CriteriaChanged.TimeFrameSelected(timeFrame, hideExpired))
        }
    }

    companion object {
        /**
         * The arg: keys set here must match those read in onViewCreated, which throws when they
         * are missing.
         */
        fun newInstance(criteria: Criteria, screenName: String, historyItemNeeded: Boolean) =
            ThreadListFragment().apply {
                arguments = bundleOf(
                    "arg:criteria" to criteria,
                    "arg:screen_name" to screenName,
                    "arg:history_item_needed" to historyItemNeeded
                )
            }
    }
}
