package app.thread.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import app.navigation.ToThreadList
import app.pricecomparison.PartnerBottomSheetFragment
import app.thread.AbstractThreadActivity
import app.threaddetail.ThreadDetailBottomSheet
import com.pelnono.analytics.model.OcularContext
import timeframe.TimeFrameSelectorFragment

/**
 * Carries out, for the thread list fragment, source 0: the view model's events, and source 1: the
 * navigation events shared by the activity's pages. Of the latter only a new thread list concerns
 * this page, which then reloads with those filters; the activity handles the others.
 */
class ThreadStateObserver(private val fragment: ThreadListFragment, private val source: Int) : (Any) -> Unit {

    override fun invoke(event: Any) {
        when (source) {
            0 -> when (event) {
                is ThreadListCommand.OpenUrl -> try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
                } catch (e: ActivityNotFoundException) {
                    // No app on the device opens the link; the list stays as it is.
                }
                is ThreadListCommand.OpenThread -> fragment.startActivity(
                    AbstractThreadActivity.createThreadIntent(
                        fragment.requireContext(), OcularContext(mapOf("screen_name" to "thread_list")), false,
                        event.threadId, event.threadTypeId, -1, false, null, null, event.goToBottom, null, false
                    )
                )
                is ThreadListCommand.OpenVoucherTicket -> ThreadDetailBottomSheet().apply {
                    arguments = bundleOf("arg:thread_id" to event.threadId, "arg:thread_type" to event.threadTypeId)
                }.show(fragment.childFragmentManager, null)
                is ThreadListCommand.ShowPriceComparisonInformation ->
                    PartnerBottomSheetFragment.newInstance(event.model).show(fragment.childFragmentManager, null)
                is ThreadListCommand.ChooseTimeFrame ->
                    TimeFrameSelectorFragment.newInstance(event.timeFrame)
                        .show(fragment.childFragmentManager, TimeFrameSelectorFragment.TAG)
                else -> Unit
            }
            else -> if (event is ToThreadList) {
                val viewModel = fragment.viewModel
                val discussions = viewModel.activeCriteria.isDiscussion == true
                viewModel.loadThreads(
                    viewModel.activeCriteria.copy(
                        orderBy = event.orderBy,
                        groupId = event.groupId,
                        isMerchant = event.isMerchant,
                        // The filters' type 2 comes as isDiscussion: on a discussion list its own kind, which
                        // stays; on any other the filters' Vouchers.
                        onlyVouchers = if (event.isDiscussion == true && !discussions) true else null,
                        excludeOutdatedThreads = event.excludeOutdatedThreads,
                        excludeNationalThreads = event.excludeNationalThreads,
                    ),
                    false
                )
            }
        }
    }
}
