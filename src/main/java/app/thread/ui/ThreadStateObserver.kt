package app.thread.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.navigation.ToThreadList
import app.pricecomparison.PartnerBottomSheetFragment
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
                is ThreadListCommand.OpenThread -> try {
                    fragment.startActivity(
                        Intent().setClassName(fragment.requireContext(), threadScreen(event.threadTypeId))
                            .putExtra("com.seldera.apps.android.extra:thread_id", event.threadId)
                            .putExtra("com.seldera.apps.android.extra:thread_type_id", event.threadTypeId)
                            .putExtra("com.seldera.apps.android.extra:go_to_bottom", event.goToBottom)
                    )
                } catch (e: ActivityNotFoundException) {
                    // The thread screens are not in this build yet.
                }
                is ThreadListCommand.ShowPriceComparisonInformation ->
                    PartnerBottomSheetFragment.newInstance(event.model).show(fragment.childFragmentManager, null)
                is ThreadListCommand.ChooseTimeFrame ->
                    TimeFrameSelectorFragment.newInstance(event.timeFrame)
                        .show(fragment.childFragmentManager, TimeFrameSelectorFragment.TAG)
                else -> Unit
            }
            else -> if (event is ToThreadList) {
                val viewModel = fragment.viewModel
                viewModel.loadThreads(
                    viewModel.activeCriteria.copy(
                        orderBy = event.orderBy,
                        groupId = event.groupId,
                        isMerchant = event.isMerchant,
                        isDiscussion = event.isDiscussion,
                        excludeOutdatedThreads = event.excludeOutdatedThreads,
                        excludeNationalThreads = event.excludeNationalThreads,
                    ),
                    false
                )
            }
        }
    }

    /**
     * The thread screen of a type, chosen as AbstractThreadActivity.createThreadIntent chooses it;
     * named, as those screens are not in this build yet.
     */
    private fun threadScreen(threadTypeId: Long): String = when (threadTypeId) {
        3L -> "com.pelnono.apps.android.app.activity.DiscussionThreadActivity"
        4L -> "com.pelnono.apps.android.app.activity.FeedbackThreadActivity"
        else -> "com.pelnono.apps.android.app.activity.DealThreadActivity"
    }
}
