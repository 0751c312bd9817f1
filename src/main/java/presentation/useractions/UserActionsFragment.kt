/*
 * Shows one user's list of actions in a swipe-to-refresh recycler view. onAttach injects the
 * factories first. onViewCreated then reads the required arguments, gets the view model and builds
 * one adapter from delegates keyed by item class. It also routes view-model commands, list
 * updates, badge events and refresh gestures through the view's lifecycle, and starts the first
 * load. onRefresh and onResume both read the view model, so they depend on onViewCreated having
 * assigned it.
 */
package presentation.useractions

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SavedStateViewModelBuilder
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.VoucherTicketBinder
import app.footer.FooterAdapterDelegate
import app.adapter.UserActionListItemDecoration
import app.analytics.CamelAnalyticsEvent
import app.recycler.BaseFragment
import app.commands.GlobalCommandHandlerFactory
import app.threaddetail.AppInstanceInfoCache
import app.common.DateFormatter
import app.thread.ui.ThreadAdapterDelegate as LayoutAdapterDelegate
import app.adapter.AdapterFactory as DelegationAdapterFactory
import app.adapter.SwipeRefreshHelper
import ui.shape.ThreadTypeMapper as SimpleFactory
import app.image.ImageLoaderFactory
import app.items.ExtraFooterModel
import app.items.ExtraItem
import app.items.ExtraModel
import app.items.FooterItem
import app.items.FooterModel
import app.items.HeaderItem
import delegates.DelegateRegistry as DelegateTypeMap
import app.list.UserBadgeViewModel
import app.recycler.Refreshable as OnRefreshListener
import theme.ThemedContext
import app.useraction.UserActionAdapterDelegateFactory
import util.optLong as getLongOrNull
import util.inject
import app.viewmodel.UserActionListViewModelProviderFactory
import com.seldera.apps.android.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class UserActionsFragment :
    BaseFragment(R.layout.fragment_swipe_refresh_recycler_view),
    OnRefreshListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var userActionListViewModelFactory: SavedStateViewModelBuilder

    @Inject
    lateinit var imageLoaderFactory: ImageLoaderFactory

    @Inject
    lateinit var adapterFactory: DelegationAdapterFactory

    @Inject
    lateinit var emptyViewAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var footerAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject
    lateinit var recentActivityTooltipAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var userActionAdapterDelegateFactory: UserActionAdapterDelegateFactory

    @Inject
    lateinit var userActionPlaceholderAdapterDelegateFactory: SimpleFactory

    @Inject
    lateinit var dateFormatterFactory: SimpleFactory

    @Inject
    lateinit var globalCommandHandlerFactory: GlobalCommandHandlerFactory

    @Inject
    lateinit var appInstanceInfoCache: AppInstanceInfoCache

    /**
     * Assigned in onViewCreated. If onRefresh or onResume reads it before that, the lateinit
     * access throws.
     */
    private lateinit var viewModel: UserActionsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both arguments are required. If either lookup yields null, a RuntimeException is thrown
        // and the fragment fails while its view is being created.
        val userId = (arguments?.getLongOrNull("arg:user_id")
            ?: throw RuntimeException("Argument arg:user_id should be set."))
        val analyticsScreenName = (arguments?.getString("arg:screen_name")
            ?: throw RuntimeException("Argument arg:screen_name should be set."))

        // Defaults are offered only on first creation. When the fragment is recreated, null is
        // passed, so the original arguments are not pushed into the view model again.
        val defaultArguments = if (savedInstanceState == null) {
            bundleOf(
                "state:default_user_id" to userId,
                "state:default_analytics_screen_name" to analyticsScreenName,
            )
        } else {
            null
        }

        // Scoped to this fragment, so the provider returns the same view model across
        // configuration changes instead of building a new one.
        viewModel = ViewModelProvider(
            this,
            UserActionListViewModelProviderFactory(userActionListViewModelFactory, this, defaultArguments),
        ).get()

        val imageLoader = imageLoaderFactory.create()
        // The injected factories must be set, but these objects are built directly.
        val dateFormatter = dateFormatterFactory.let { DateFormatter(resources) }

        // This one delegate serves FooterItem, HeaderItem and ExtraItem in the map below.
        val castAdapterDelegate =
            emptyViewAdapterDelegateFactory.createEmptyView(imageLoader, colorAttr = R.attr.colorPrimaryDark)
        val footerAdapterDelegate = footerAdapterDelegateFactory.let {
            FooterAdapterDelegate(viewModel::showActionListFromFooter, R.attr.colorPrimaryDark)
        }
        // The two user-action delegates come from the same factory with the same image loader,
        // formatter and callbacks. They differ only in the final flag: true here, false for the
        // placeholder-model delegate.
        val userActionAdapterDelegate =
            userActionAdapterDelegateFactory.createDelegate(imageLoader, dateFormatter, viewModel::onUserActionClicked, viewModel::onUserActionShown, true)
        val userActionPlaceholderModelAdapterDelegate =
            userActionAdapterDelegateFactory.createDelegate(imageLoader, dateFormatter, viewModel::onUserActionClicked, viewModel::onUserActionShown, false)
        // Both layout delegates are built the same way and differ only in their layout and second
        // argument.
        val userActionPlaceholderAdapterDelegate = userActionPlaceholderAdapterDelegateFactory.let {
            LayoutAdapterDelegate(R.layout.row_pepper_action_placeholder, 14)
        }
        val recentActivityTooltipAdapterDelegate = recentActivityTooltipAdapterDelegateFactory.let {
            LayoutAdapterDelegate(R.layout.item_recent_activities_tooltip, 17)
        }

        // The adapter picks a delegate by the item's class. A new item type shown in this list
        // needs an entry here. Several classes deliberately share one delegate.
        val delegatesMap = mapOf(
            PlaceholderItem::class to userActionPlaceholderAdapterDelegate,
            FooterItem::class to castAdapterDelegate,
            HeaderItem::class to castAdapterDelegate,
            ExtraItem::class to castAdapterDelegate,
            FooterModel::class to footerAdapterDelegate,
            ExtraModel::class to footerAdapterDelegate,
            ExtraFooterModel::class to footerAdapterDelegate,
            UserActionModel::class to userActionAdapterDelegate,
            UserActionPlaceholderModel::class to userActionPlaceholderModelAdapterDelegate,
            RecentActivityTooltipModel::class to recentActivityTooltipAdapterDelegate,
        )

        // The class-to-delegate map is wrapped in DelegateTypeMap before the factory turns it into
        // the adapter.
        val adapter = adapterFactory.create(DelegateTypeMap(delegatesMap))

        val recyclerView = requireRecyclerView()
        recyclerView.adapter = adapter
        VoucherTicketBinder.bind(recyclerView)
        // The decoration gets a ThemedContext, so its resources resolve against
        // R.style.Theme_Pepper rather than the fragment's own theme.
        requireRecyclerView().addItemDecoration(UserActionListItemDecoration(ThemedContext(requireContext(), R.style.Theme_Pepper)))

        val swipeRefreshLayout: SwipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh_layout)
        // A pull gesture goes through onRefresh, so it reloads in the same way as any other
        // refresh.
        val viewBinder = SwipeRefreshHelper(swipeRefreshLayout) { onRefresh() }

        // A new handler is built for each view, bound to both the fragment and the view's
        // lifecycle owner.
        val commandHandler = globalCommandHandlerFactory.create(this, viewLifecycleOwner, this.view, appInstanceInfoCache)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not get a second one.
        viewModel.commands.observe(viewLifecycleOwner) { command ->
            commandHandler.handle(command)
        }

        // getList runs in the view's lifecycle scope and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getList(viewBinder, adapter, view)
        }

        val badgeViewModel =
            ViewModelProvider(this, viewModelFactory).get<UserBadgeViewModel>()

        // The badge value is ignored. Every emission just scrolls the list back to the first
        // position.
        badgeViewModel.badge.observe(viewLifecycleOwner) {
            requireRecyclerView().scrollToPosition(0)
        }

        // Load on first creation, or again when the restored state is still ApiResponse.
        if (savedInstanceState == null || viewModel.state.value is ApiResponse) {
            // After a restore, a list is loaded only when the state is still an ApiResponse. Other
            // restored states are kept as they are.
            viewModel.loadUserActions(userId, resetList = false)
        }
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach means the lateinit fields are filled before any later
        // lifecycle step can use them.
        inject()
        super.onAttach(context)
    }

    override fun onRefresh() {
        // Uses the id held by the view model, not the fragment arguments, and keeps the current
        // list, since resetList is false.
        viewModel.loadUserActions(viewModel.userId, resetList = false)
    }

    override fun onResume() {
        super.onResume()
        // An event is tracked on every resume, but only when the view model holds a screen name.
        viewModel.analyticsScreenName?.let {
            viewModel.tracker.track(CamelAnalyticsEvent(it, point = viewModel.analyticsPoint()))
        }
    }
}
