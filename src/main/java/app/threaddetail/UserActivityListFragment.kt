/*
 * Shows the user's activity list in a swipe-to-refresh recycler view and lets the user act on it
 * through an options menu. Dependencies are injected in onAttach, and onViewCreated then does the
 * setup. It clears pending notifications and resolves the view model. It builds one adapter
 * delegate per list item class, wraps the combined adapter with the view model's listItems, and
 * starts observers that pass commands and state to the command handler, the swipe refresh
 * controller and the adapter. The menu, reload and onStart all read the view model, so they rely
 * on onViewCreated having run first.
 */
package app.threaddetail

import alert.NotificationCanceller
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.FooterDelegate
import app.base.RecyclerViewFragment
import app.core.SessionManager
import app.core.ViewTypeConfig
import app.delegation.DelegationAdapter
import app.dispatch.Dispatcher
import app.refresh.Reloadable
import app.startup.UserActivityListViewModelFactory
import app.thread.adapter.ThreadSubmissionDelegate
import callback.FragmentCallback
import com.seldera.apps.android.R
import com.pelnono.apps.android.app.activity.PreferenceActivity
import command.GlobalCommandHandlerFactory
import coroutines.Launcher
import decoration.ListDividerDecoration
import delegate.AdapterDelegateFactory
import handling.CommandCallback
import image.ImageLoaderFactory
import injection.FragmentInjector
import javax.inject.Inject
import listing.SimpleUserActivityAdapterDelegateFactory
import listitem.EmptyViewItem
import listitem.EndFooterItem
import listitem.ErrorFooterItem
import listitem.ErrorViewItem
import listitem.LoadingFooterItem
import listitem.MaintenanceViewItem
import listitem.NoConnectionViewItem
import listitem.NoResultsViewItem
import notification.AndroidNotificationScheduler
import observer.ObserverAdapter
import placeholder.PlaceholderAdapterDelegate
import provider.ViewModelResolver
import style.DefaultFragmentStyle
import style.FragmentStyles
import ui.recycler.setupRecyclerView
import ui.shape.ThreadTypeMapper
import useractivity.ActiveDealUserActivity
import useractivity.ActiveDiscussionUserActivity
import useractivity.BadgeUserActivity
import useractivity.ExpiredDealUserActivity
import useractivity.ExpiredDiscussionUserActivity
import useractivity.InitialUserActivityListState
import useractivity.ListResetEvent
import useractivity.MarkAllReadTask
import useractivity.SimpleContentBinder
import useractivity.SimpleUserActivity
import useractivity.UserActivityAdapterDelegate
import useractivity.UserActivityListViewModel
import useractivity.UserActivityPlaceholder
import viewmodel.AssistedViewModelFactory

/**
 * Reloadable lets outside callers reset and reload the list. MenuProvider supplies the
 * mark-all-read and notification-settings actions, which are registered against the view
 * lifecycle.
 */
class UserActivityListFragment constructor() : RecyclerViewFragment(R.layout.fragment_swipe_refresh_recycler_view_with_horizontal_margins), Reloadable, MenuProvider {
    @Inject
    lateinit var adapterFactory: Dispatcher

    @Inject
    lateinit var userActivityListViewModelFactory: UserActivityListViewModelFactory

    @Inject
    lateinit var globalCommandHandlerFactory: GlobalCommandHandlerFactory

    @Inject
    lateinit var imageLoaderFactory: ImageLoaderFactory

    @Inject
    lateinit var appInstanceInfoCache: SessionManager

    @Inject
    lateinit var dateFormatterFactory: ThreadTypeMapper

    @Inject
    lateinit var activeDealUserActivityAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject
    lateinit var expiredDealUserActivityAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var activeDiscussionUserActivityAdapterDelegateFactory: androidx.credentials.playservices.b_2

    @Inject
    lateinit var expiredDiscussionUserActivityAdapterDelegate: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject
    lateinit var badgeUserActivityAdapterDelegateFactory: AdapterDelegateFactory

    @Inject
    lateinit var simpleUserActivityAdapterDelegateFactory: SimpleUserActivityAdapterDelegateFactory

    @Inject
    lateinit var userActivityBadgePreviewAdapterDelegateFactory: ThreadTypeMapper

    @Inject
    lateinit var userActivityPlaceholderAdapterDelegateFactory: AdapterDelegateFactory

    @Inject
    lateinit var emptyViewAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory

    @Inject
    lateinit var footerAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory

    @Inject
    lateinit var androidNotificationScheduler: AndroidNotificationScheduler
    /**
     * Assigned in onViewCreated. onPrepareMenu, onMenuItemSelected, reload and onStart all read
     * it, so calling them before a view exists throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UserActivityListViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opening the list cancels pending notifications: one through NotificationCanceller, two
        // more through the scheduler by name.
        NotificationCanceller.cancel(requireContext(), "notifications")
        androidNotificationScheduler.cancel("community")
        androidNotificationScheduler.cancel("event")
        FragmentStyles.apply(this, DefaultFragmentStyle)
        // Passing viewLifecycleOwner removes the provider when the view is destroyed, so a
        // recreated view does not add a second copy of the menu.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
        // The view model is resolved through a factory scoped to this fragment, so a retained
        // instance comes back after a configuration change; the first-load check at the end
        // depends on that.
        viewModel = ViewModelResolver(this, AssistedViewModelFactory(userActivityListViewModelFactory, this, null)).get(UserActivityListViewModel::class.java)
        val imageLoader = imageLoaderFactory.create()
        // The factories are only read so that a missing injection fails here; the delegates are built directly.
        dateFormatterFactory
        val resources = requireContext().resources
        // One ViewTypeConfig built from resources is shared by all six user-activity delegates.
        val viewTypeConfig = ViewTypeConfig(resources)
        activeDealUserActivityAdapterDelegateFactory
        // Every item delegate below sends clicks and long clicks to the same two view model
        // methods. The deal and discussion delegates also log preview impressions through
        // logThreadPreviewShown.
        val onActiveDealClicked = viewModel::onUserActivityClicked
        val onActiveDealLongClicked = viewModel::onUserActivityLongClicked
        val onActiveDealPreviewShown = viewModel::logThreadPreviewShown
        // The active and expired variants differ only in the preview delegate's fourth argument
        // and in the last integer given to UserActivityAdapterDelegate.
        val activeDealUserActivityItemAdapterDelegate = UserActivityAdapterDelegate(imageLoader, viewTypeConfig, onActiveDealClicked, onActiveDealLongClicked, ThreadSuggestionDelegate(imageLoader, onActiveDealPreviewShown, null, true, 0), 2)
        expiredDealUserActivityAdapterDelegateFactory
        val onExpiredDealClicked = viewModel::onUserActivityClicked
        val onExpiredDealLongClicked = viewModel::onUserActivityLongClicked
        val onExpiredDealPreviewShown = viewModel::logThreadPreviewShown
        val expiredDealUserActivityItemAdapterDelegate = UserActivityAdapterDelegate(imageLoader, viewTypeConfig, onExpiredDealClicked, onExpiredDealLongClicked, ThreadSuggestionDelegate(imageLoader, onExpiredDealPreviewShown, null, true, 1), 4)
        activeDiscussionUserActivityAdapterDelegateFactory
        val onActiveDiscussionClicked = viewModel::onUserActivityClicked
        val onActiveDiscussionLongClicked = viewModel::onUserActivityLongClicked
        val onActiveDiscussionPreviewShown = viewModel::logThreadPreviewShown
        val activeDiscussionUserActivityItemAdapterDelegate = UserActivityAdapterDelegate(imageLoader, viewTypeConfig, onActiveDiscussionClicked, onActiveDiscussionLongClicked, FeedbackThreadSuggestionDelegate(imageLoader, onActiveDiscussionPreviewShown, null, true, 0), 3)
        expiredDiscussionUserActivityAdapterDelegate
        val onExpiredDiscussionClicked = viewModel::onUserActivityClicked
        val onExpiredDiscussionLongClicked = viewModel::onUserActivityLongClicked
        val onExpiredDiscussionPreviewShown = viewModel::logThreadPreviewShown
        val expiredDiscussionUserActivityItemAdapterDelegate = UserActivityAdapterDelegate(imageLoader, viewTypeConfig, onExpiredDiscussionClicked, onExpiredDiscussionLongClicked, FeedbackThreadSuggestionDelegate(imageLoader, onExpiredDiscussionPreviewShown, null, true, 1), 5)
        userActivityBadgePreviewAdapterDelegateFactory
        // The badge preview delegate is built before its item delegate because it is passed in as
        // that delegate's content part.
        val badgePreviewDelegate = ThreadSubmissionDelegate(imageLoader, 1)
        badgeUserActivityAdapterDelegateFactory
        val onBadgeClicked = viewModel::onUserActivityClicked
        val onBadgeLongClicked = viewModel::onUserActivityLongClicked
        val badgeUserActivityItemAdapterDelegate = UserActivityAdapterDelegate(imageLoader, viewTypeConfig, onBadgeClicked, onBadgeLongClicked, badgePreviewDelegate, 0)
        simpleUserActivityAdapterDelegateFactory
        val onSimpleClicked = viewModel::onUserActivityClicked
        val onSimpleLongClicked = viewModel::onUserActivityLongClicked
        // Simple activities get a SimpleContentBinder instead of a preview delegate, and they have
        // no preview-shown callback.
        val simpleContentBinder = SimpleContentBinder(0)
        val simpleUserActivityItemAdapterDelegate = UserActivityAdapterDelegate(imageLoader, viewTypeConfig, onSimpleClicked, onSimpleLongClicked, simpleContentBinder, 1)
        userActivityPlaceholderAdapterDelegateFactory
        val userActivityPlaceholderItemAdapterDelegate = PlaceholderAdapterDelegate(R.layout.item_user_activity_placeholder, 15)
        val emptyViewFactory = this.emptyViewAdapterDelegateFactory
        // This one empty-view delegate is shared by the five full-screen state items mapped below.
        val emptyViewItemAdapterDelegate = androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory.createEmptyView(emptyViewFactory, imageLoader, false, R.attr.colorPrimaryDark, 2)
        footerAdapterDelegateFactory
        // Footer taps call showActivityListFromFooter. The same footer delegate serves the
        // loading, error and end footers.
        val onFooterClicked = viewModel::showActivityListFromFooter
        val color: Int? = R.attr.colorPrimaryDark
        val footerAdapterDelegate = FooterDelegate(onFooterClicked, color)
        val dispatcher = adapterFactory
        // Keyed by the item's Kotlin class. An item whose class is not a key here has no delegate
        // in this map, so any new item type needs an entry.
        val delegates = mapOf(
            BadgeUserActivity::class to badgeUserActivityItemAdapterDelegate,
            SimpleUserActivity::class to simpleUserActivityItemAdapterDelegate,
            ActiveDealUserActivity::class to activeDealUserActivityItemAdapterDelegate,
            ExpiredDealUserActivity::class to expiredDealUserActivityItemAdapterDelegate,
            ActiveDiscussionUserActivity::class to activeDiscussionUserActivityItemAdapterDelegate,
            ExpiredDiscussionUserActivity::class to expiredDiscussionUserActivityItemAdapterDelegate,
            UserActivityPlaceholder::class to userActivityPlaceholderItemAdapterDelegate,
            EmptyViewItem::class to emptyViewItemAdapterDelegate,
            ErrorViewItem::class to emptyViewItemAdapterDelegate,
            NoConnectionViewItem::class to emptyViewItemAdapterDelegate,
            NoResultsViewItem::class to emptyViewItemAdapterDelegate,
            MaintenanceViewItem::class to emptyViewItemAdapterDelegate,
            LoadingFooterItem::class to footerAdapterDelegate,
            ErrorFooterItem::class to footerAdapterDelegate,
            EndFooterItem::class to footerAdapterDelegate
        )
        val userActivityAdapter = DelegationAdapter(delegates)
        // The wrapped result, not userActivityAdapter, is set on the recycler view and handed to
        // the collector. Updates coming through listItems therefore reach the list shown on
        // screen.
        val dispatcher2 = Dispatcher.createAdapter(dispatcher, userActivityAdapter, viewModel.listItems, 4)
        val recyclerView = requireRecyclerView()
        recyclerView.adapter = dispatcher2
        setupRecyclerView(recyclerView)
        // The divider decoration goes onto the recycler view of the current view, so each view
        // creation adds its own decoration.
        requireRecyclerView().addItemDecoration(ListDividerDecoration(requireContext(), false))
        val layout = requireView().findViewById<View>(R.id.swipe_refresh_layout)
        // One swipe refresh controller is shared by the command callback and the state collector.
        // Both can drive the same refresh indicator.
        val swipeRefreshController = Dispatcher(layout as SwipeRefreshLayout, FragmentCallback(this, 4))
        val commandHandler = globalCommandHandlerFactory.create(requireActivity(), viewLifecycleOwner, this.view, appInstanceInfoCache)
        // Observed with viewLifecycleOwner, so commands stop arriving once the view is destroyed
        // while the view model lives on.
        viewModel.commands.observe(viewLifecycleOwner, ObserverAdapter(5, CommandCallback(commandHandler, swipeRefreshController, 1)))
        // Launched in the view lifecycle's scope, so the collector is cancelled with the view and
        // restarted by the next onViewCreated.
        Launcher.launch(androidx.lifecycle.o0_2.k(viewLifecycleOwner), null, null, UserActivityListCollector(this, swipeRefreshController, dispatcher2, view, null), 3)
        // On a fresh start the bundle is null and loading runs. After a rotation the bundle is
        // non-null and the retained view model usually holds a later state, so the existing list
        // is kept. If the state is still InitialUserActivityListState, for example a new view
        // model after restore, loading runs anyway.
        val isFirstLoad = savedInstanceState == null || viewModel.state.value is InitialUserActivityListState
        if (isFirstLoad) {
            viewModel.loadUserActivities(false)
        }
    }

    override fun onMenuClosed(menu: Menu) {
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.fragment_user_activity_list, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        // Visibility comes from the state value at prepare time. The ?. skips an item that is
        // absent from the inflated menu.
        menu.findItem(R.id.menu_mark_all_read)?.isVisible = viewModel.state.value.isMarkAllReadVisible()
        menu.findItem(R.id.menu_notification_settings)?.isVisible = viewModel.state.value.isNotificationSettingsVisible()
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        val other = item.itemId
        if (other == R.id.menu_mark_all_read) {
            // The job is stored on the view model, so a second tap while a mark-all-read is still
            // running launches nothing and still counts as handled. After the job finishes, a new
            // tap launches it again.
            val currentJob = viewModel.markAllReadJob
            if (currentJob == null || !currentJob.isRunning()) {
                // The task runs in the view model's scope on its background dispatcher, so it is
                // not tied to this fragment's view and keeps going if the view is destroyed.
                val scope = androidx.lifecycle.o0_2.l(viewModel)
                val context = viewModel.dispatchers.background
                viewModel.markAllReadJob = Launcher.launch(scope, context, null, MarkAllReadTask(viewModel, null), 2)
            }
            return true
        } else if (other == R.id.menu_notification_settings) {
            // Opens the app's notification settings screen and consumes the tap.
            PreferenceActivity.startNotificationSettings(requireContext())
            return true
        } else {
            // Returning false leaves other item ids to other menu providers or the host activity.
            return false
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so every lateinit field is set before any later
        // lifecycle callback reads it.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun reload() {
        // The reset event is sent first, then the same non-forced load used on first display is
        // requested.
        viewModel.events.send(ListResetEvent)
        viewModel.loadUserActivities(false)
    }

    override fun onStart() {
        super.onStart()
        // Fails fast when the view model was never set up.
        viewModel
    }
}
