/*
 * Shows one thread's voucher ticket and referral offer details as a vertical list inside a fully
 * expanded bottom sheet dialog. onAttach injects the dependencies, and onViewCreated then reads
 * the thread id and type from the arguments, obtains ThreadViewModel, builds one adapter delegate
 * per display model class and hands that map to the adapter factory. The view model's state flow
 * feeds the adapter and its commands flow feeds a global command handler, both collected while
 * STARTED. A load starts on first creation, or after recreation if the restored state is still not
 * loaded, and onDismiss tells the view model the sheet closed.
 */
package app.threaddetail

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import actiondelegate.ActionAdapterDelegate
import app.adapter.AdapterFactory as AdapterDispatcher
import banner.ThreadBannerAdapterDelegateFactory
import threadcontent.ThreadBannerItem as ThreadBannerDisplayModel
import threaddelegates.ThreadBannerAdapterDelegate
import app.binding.VoucherTicketBinder
import app.image.ImageLoaderFactory as ObjectAdapter
import androidx.core.os.bundleOf
import app.commands.GlobalCommandHandlerFactory
import decoration.TypedDividerDecoration
import delegates.DelegateRegistry as DelegatesMap
import emptystate.EmptyStateDisplayModel
import emptystate.ErrorStateDisplayModel
import extras.BundleExtras
import factories.VoucherTicketFactory
import flowcollect.collectWithLifecycle
import app.thread.ui.ThreadAdapterDelegate as LayoutAdapterDelegate
import ui.shape.ThreadTypeMapper
import androidx.lifecycle.ViewModelProvider as ViewModelResolver
import referral.ReferralOfferDelegateFactory
import savedstate.ViewModelFactoryWithArgs
import app.session.SessionManager
import status.VoucherTicketStatus
import app.threaddetail.ViewModelFactory
import voucherticket.VoucherTicketAdapterDelegateFactory
import voucherticketdetail.ActiveReferralOfferPostersDisplayModel
import voucherticketdetail.ActiveReferralOfferRefreshLinkDisplayModel
import voucherticketdetail.ActiveVoucherTicketHeaderDisplayModel
import voucherticketdetail.ActiveVoucherTicketTitleDisplayModel
import voucherticketdetail.ActiveVoucherTicketUserCodeLinkDisplayModel
import voucherticketdetail.ActiveVoucherTicketVerifiedDisplayModel
import voucherticketdetail.ExpiredReferralOfferPostersDisplayModel
import voucherticketdetail.ExpiredReferralOfferRefreshLinkDisplayModel
import voucherticketdetail.ExpiredVoucherTicketHeaderDisplayModel
import voucherticketdetail.ExpiredVoucherTicketTitleDisplayModel
import voucherticketdetail.ExpiredVoucherTicketUserCodeLinkDisplayModel
import voucherticketdetail.ExpiredVoucherTicketVerifiedDisplayModel
import app.threaddetail.ThreadViewModel
import voucherticketdetail.VoucherTicketDetailNotLoadedState
import voucherticketdetail.VoucherTicketFullConditionDisplayModel
import voucherticketdetail.VoucherTicketMoreInfoDisplayModel
import voucherticketdetail.VoucherTicketPlaceholderDisplayModel
import voucherticketdetail.VoucherTicketUserConditionDisplayModel
import voucherticketdetail.VoucherTicketVerifiedAdapterDelegateFactory
import javax.inject.Inject

/**
 * A bottom sheet that shows the thread's details.
 */
class ThreadDetailBottomSheet : BottomSheetDialogFragment(R.layout.fragment_recycler_view) {

    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var imageLoaderFactory: ObjectAdapter
    @Inject lateinit var threadTypeMapper: ThreadTypeMapper
    @Inject lateinit var adapterFactory: AdapterDispatcher
    @Inject lateinit var appInstanceInfoCache: SessionManager
    @Inject lateinit var globalCommandHandlerFactory: GlobalCommandHandlerFactory
    /**
     * Passed as the first argument to the static createEmptyView, and the single delegate built
     * from it serves both the empty and the error state models.
     */
    @Inject lateinit var emptyViewAdapterDelegateFactory: androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory
    @Inject lateinit var threadBannerAdapterDelegateFactory: ThreadBannerAdapterDelegateFactory

    /**
     * Shares its type with the title and posters factories; this one is only used through
     * createHeader.
     */
    @Inject lateinit var voucherTicketHeaderAdapterDelegateFactory: VoucherTicketAdapterDelegateFactory
    /**
     * Used only as the receiver of let, while the delegates themselves come from the static
     * createVoucherTicketCode.
     */
    @Inject lateinit var voucherTicketUserCodeLinkAdapterDelegateFactory: androidx.credentials.playservices.ThreadDetailDelegateFactory
    @Inject lateinit var voucherTicketTitleAdapterDelegateFactory: VoucherTicketAdapterDelegateFactory
    @Inject lateinit var voucherTicketVerifiedAdapterDelegateFactory: VoucherTicketVerifiedAdapterDelegateFactory
    /**
     * Shares its type with the more-info and refresh-link factories; this one is only used as a
     * let receiver.
     */
    @Inject lateinit var voucherTicketUserConditionAdapterDelegateFactory: ReferralOfferDelegateFactory
    /**
     * Shares its type with the placeholder factory; both are only used as let receivers.
     */
    @Inject lateinit var voucherTicketFullConditionAdapterDelegateFactory: VoucherTicketFactory
    @Inject lateinit var voucherTicketPlaceholderAdapterDelegateFactory: VoucherTicketFactory
    @Inject lateinit var voucherTicketMoreInfoAdapterDelegateFactory: ReferralOfferDelegateFactory
    @Inject lateinit var referralOfferPostersAdapterDelegateFactory: VoucherTicketAdapterDelegateFactory
    @Inject lateinit var referralOfferRefreshLinkAdapterDelegateFactory: ReferralOfferDelegateFactory

    /**
     * Assigned in onViewCreated and read again in onDismiss, so it must be set before the dialog
     * can be dismissed.
     */
    lateinit var viewModel: ThreadViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // Throws when there are no arguments at all as well as when the key is absent, because the
        // safe call and a missing value both end in the elvis branch.
        val threadId = arguments?.let { BundleExtras.getLongOrNull(it, "arg:thread_id") }
            ?: throw RuntimeException("Argument arg:thread_id should be set.")
        // Kept as a raw Long id and only turned into a thread type by
        // VoucherTicketFactory.threadTypeFromId when load is called.
        val threadType = arguments?.let { BundleExtras.getLongOrNull(it, "arg:thread_type") }
            ?: throw RuntimeException("Argument arg:thread_type should be set.")
        // Optional values that stay null when absent and are passed on as null both in the default
        // bundle and in load.
        val extraTrackingInformation = arguments?.getString("arg:extra_tracking_information")
        val recombeeRecommendationId = arguments?.getString("arg:recombee_recommendation_id")
        // Default values are built only on first creation. After recreation the bundle is null,
        // and the view model already kept by this fragment's ViewModelStore is returned instead of
        // a new one.
        val state = if (savedInstanceState == null) {
            bundleOf(
                "state:default_thread_id" to threadId,
                "state:default_extra_tracking_information" to extraTrackingInformation,
                "state:default_recombee_recommendation_id" to recombeeRecommendationId,
                "state:default_thread_type_id" to threadType
            )
        } else {
            null
        }

        // Using the fragment as owner scopes the view model to the fragment, not to its view, so
        // it outlives view recreation and configuration changes.
        viewModel = ViewModelResolver(this, ViewModelFactoryWithArgs(viewModelFactory, this, state))
                .get(ThreadViewModel::class.java)

        // Bound to viewLifecycleOwner and this view, so it belongs to the current view instance
        // only.
        val globalCommandHandler = globalCommandHandlerFactory.create(
            fragment = this,
            lifecycleOwner = viewLifecycleOwner,
            view = view,
            appInstanceInfoCache = appInstanceInfoCache
        )

        val context = view.context
        // The local copy means every viewModel::method reference below is bound to this particular
        // instance when the delegates are built.
        val viewModel: ThreadViewModel = this.viewModel
        val imageLoader = imageLoaderFactory.create()
        // Defaults mask 2: the flag argument is ignored and its default value is used
        val emptyViewAdapterDelegate = androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory.createEmptyView(
            emptyViewAdapterDelegateFactory,
            imageLoader,
            false,
            R.attr.colorPrimaryDark,
            2
        )

        // Takes the fragment's lifecycleScope rather than the view lifecycle's scope, along with
        // the shared image loader and the banner handler from its factory.
        val threadBannerAdapterDelegate = ThreadBannerAdapterDelegate(
            context,
            lifecycleScope,
            imageLoader,
            threadBannerAdapterDelegateFactory.bannerHandler
        )

        // -------------------------- Voucher section -------------------------- //
        // Some delegates are built directly; reading their factory still fails fast when injection is missing.
        val voucherHeaderActive = voucherTicketHeaderAdapterDelegateFactory.createHeader(VoucherTicketStatus.ACTIVE, imageLoader)
        // Active and expired models map to separate delegates, each created with its own
        // VoucherTicketStatus, so one display model class never needs to carry its status.
        val voucherHeaderExpired = voucherTicketHeaderAdapterDelegateFactory.createHeader(VoucherTicketStatus.EXPIRED, imageLoader)
        // Both statuses share the same two callbacks, so a code tap goes to
        // onThreadVoucherCodeClicked and a get-voucher tap goes to onThreadGetVoucherClicked, and
        // only the status differs.
        val voucherUserCodeLinkActive = voucherTicketUserCodeLinkAdapterDelegateFactory.let {
            androidx.credentials.playservices.ThreadDetailDelegateFactory.createVoucherTicketCode(
                VoucherTicketStatus.ACTIVE,
                imageLoader,
                viewModel::onThreadVoucherCodeClicked,
                viewModel::onThreadGetVoucherClicked
            )
        }
        val voucherUserCodeLinkExpired = voucherTicketUserCodeLinkAdapterDelegateFactory.let {
            androidx.credentials.playservices.ThreadDetailDelegateFactory.createVoucherTicketCode(
                VoucherTicketStatus.EXPIRED,
                imageLoader,
                viewModel::onThreadVoucherCodeClicked,
                viewModel::onThreadGetVoucherClicked
            )
        }
        val voucherTitleActive = voucherTicketTitleAdapterDelegateFactory.createTitle(VoucherTicketStatus.ACTIVE)
        val voucherTitleExpired = voucherTicketTitleAdapterDelegateFactory.createTitle(VoucherTicketStatus.EXPIRED)
        val voucherVerifiedActive = voucherTicketVerifiedAdapterDelegateFactory.create(VoucherTicketStatus.ACTIVE)
        val voucherVerifiedExpired = voucherTicketVerifiedAdapterDelegateFactory.create(VoucherTicketStatus.EXPIRED)
        val voucherConditionDelegate = voucherTicketUserConditionAdapterDelegateFactory.let {
            LayoutAdapterDelegate(R.layout.row_voucher_ticket_user_condition, 11)
        }
        val voucherFullConditionDelegate = voucherTicketFullConditionAdapterDelegateFactory.let {
            // The expand or collapse button on the full condition row calls
            // onToggleExpandableReadButtonClicked on the view model.
            ActionAdapterDelegate(viewModel::onToggleExpandableReadButtonClicked)
        }
        val placeholderDelegate = voucherTicketPlaceholderAdapterDelegateFactory.let {
            LayoutAdapterDelegate(R.layout.item_voucher_ticket_placeholder, 10)
        }
        val voucherMoreInfoDelegate = voucherTicketMoreInfoAdapterDelegateFactory.let {
            // Taps on the more-info row go to onMoreInfoClicked.
            ActionAdapterDelegate(viewModel::onMoreInfoClicked, 0.toByte())
        }

        // -------------------------- Referral offer section -------------------------- //
        val refreshActive = referralOfferRefreshLinkAdapterDelegateFactory.createRefreshLink(VoucherTicketStatus.ACTIVE, imageLoader, viewModel::onRefreshCodeClicked)
        // Both the active and the expired refresh links call onRefreshCodeClicked, and only the
        // status differs.
        val refreshExpired = referralOfferRefreshLinkAdapterDelegateFactory.createRefreshLink(VoucherTicketStatus.EXPIRED, imageLoader, viewModel::onRefreshCodeClicked)
        val postersActive = referralOfferPostersAdapterDelegateFactory.createPosters(VoucherTicketStatus.ACTIVE, imageLoader)
        val postersExpired = referralOfferPostersAdapterDelegateFactory.createPosters(VoucherTicketStatus.EXPIRED, imageLoader)


        // The adapter dispatches each display model by its class, so every model class the view
        // model emits needs an entry here. Keys must be distinct, because mapOf keeps only the
        // last value for a repeated key.
        val adapter = adapterFactory.create(DelegatesMap(mapOf(
            EmptyStateDisplayModel::class to emptyViewAdapterDelegate,
            ErrorStateDisplayModel::class to emptyViewAdapterDelegate,
            ThreadBannerDisplayModel::class to threadBannerAdapterDelegate,

            // Voucher Ticket delegates
            ActiveVoucherTicketHeaderDisplayModel::class to voucherHeaderActive,
            ExpiredVoucherTicketHeaderDisplayModel::class to voucherHeaderExpired,
            ActiveVoucherTicketUserCodeLinkDisplayModel::class to voucherUserCodeLinkActive,
            ExpiredVoucherTicketUserCodeLinkDisplayModel::class to voucherUserCodeLinkExpired,
            ActiveVoucherTicketTitleDisplayModel::class to voucherTitleActive,
            ExpiredVoucherTicketTitleDisplayModel::class to voucherTitleExpired,
            ActiveVoucherTicketVerifiedDisplayModel::class to voucherVerifiedActive,
            ExpiredVoucherTicketVerifiedDisplayModel::class to voucherVerifiedExpired,
            VoucherTicketUserConditionDisplayModel::class to voucherConditionDelegate,
            VoucherTicketFullConditionDisplayModel::class to voucherFullConditionDelegate,
            VoucherTicketPlaceholderDisplayModel::class to placeholderDelegate,
            VoucherTicketMoreInfoDisplayModel::class to voucherMoreInfoDelegate,

            // Referral offer delegates
            ActiveReferralOfferRefreshLinkDisplayModel::class to refreshActive,
            ExpiredReferralOfferRefreshLinkDisplayModel::class to refreshExpired,
            ActiveReferralOfferPostersDisplayModel::class to postersActive,
            ExpiredReferralOfferPostersDisplayModel::class to postersExpired
        )))

        recyclerView.adapter = adapter
        // A LinearLayoutManager with no orientation given lays rows out vertically.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        VoucherTicketBinder.bind(recyclerView)

        // Draws dividers between rows of the PRIMARY and SECONDARY decoration types.
        recyclerView.addItemDecoration(
            TypedDividerDecoration(
                recyclerView.context,
                listOf(
                    ItemDecorationTypes.PRIMARY,
                    ItemDecorationTypes.SECONDARY
                )
            )
        )

        // Emissions reach DisplayModelsCollector, which holds the adapter, only while the
        // lifecycle is at least STARTED.
        collectWithLifecycle(Lifecycle.State.STARTED, this.viewModel.state, DisplayModelsCollector(adapter, null))

        // Commands emitted by the view model are passed to the global command handler under the
        // same STARTED rule.
        collectWithLifecycle(Lifecycle.State.STARTED, this.viewModel.commands, CommandCollector(globalCommandHandler, this, null))

        // First creation always loads. After recreation it loads again only while the state is
        // VoucherTicketDetailNotLoadedState, so content that has already loaded is kept and not
        // fetched again.
        if (savedInstanceState == null || this.viewModel.state.value is VoucherTicketDetailNotLoadedState) {
            this.viewModel.load(
                threadId,
                VoucherTicketFactory.threadTypeFromId(threadType),
                extraTrackingInformation,
                recombeeRecommendationId,
                false
            )
        }

        (view.parent as? ViewGroup)?.run {
            // The as? only guards against a parent that is not a ViewGroup; this cast throws
            // ClassCastException if the parent's params are not MarginLayoutParams.
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            // Both sides get the same horizontal margin dimension, and the top and bottom margins
            // are 0.
            layoutParams.setMargins(view.resources.getDimensionPixelSize(R.dimen.fragment_dialog_bottom_sheet_margin_horizontal), 0, view.resources.getDimensionPixelSize(R.dimen.fragment_dialog_bottom_sheet_margin_horizontal), 0)
            // The params are assigned back so the parent lays itself out again with the new
            // margins.
            this.layoutParams = layoutParams
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's theme, so the dialog is styled the same way the default
        // BottomSheetDialogFragment dialog would be.
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens fully expanded instead of stopping at the peek height first.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Skipped when the dialog has no window yet, because of the safe call.
        dialog.window?.setBackgroundDrawableResource(R.color.disabled)
        return dialog
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are set before any
        // lifecycle work in the superclass.
        BundleExtras.inject(this)
        super.onAttach(context)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The view model is told about the dismissal before super.onDismiss runs, while the
        // fragment is still attached.
        viewModel.onDismissed()
        super.onDismiss(dialog)
    }
}
