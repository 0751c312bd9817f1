package app.thread.ui

import app.listbanner.InformationModalModel
import app.model.DisplayModel
import com.pelnono.presentation.thread.hottest.TimeFrame

/** What the thread list shows. */
sealed interface ThreadListViewState

/** Nothing asked yet: the list loads when the screen is next resumed. */
object ThreadListState : ThreadListViewState

/** The rows of the list, and whether a swipe refresh is running. */
data class ThreadListContent(val items: List<DisplayModel>, val isRefreshing: Boolean) : ThreadListViewState

/** Sent before the list reloads on a swipe or a refresh request. */
object RefreshEvent

/** What the screen is asked to do besides showing rows. */
sealed interface ThreadListCommand {
    /** Brings the first row into view, after a reload. */
    object ScrollToTop : ThreadListCommand

    /** Opens the page at url, such as the merchant's page of a deal. */
    data class OpenUrl(val url: String) : ThreadListCommand

    /**
     * Opens the thread's screen: the one its type id chooses (3 discussion, 4 feedback, any other a
     * deal); goToBottom opens it at its comments.
     */
    data class OpenThread(val threadId: Long, val threadTypeId: Long, val goToBottom: Boolean) : ThreadListCommand

    /** Shows a voucher ticket's sheet: its code, with its link. */
    data class OpenVoucherTicket(val threadId: Long, val threadTypeId: Long) : ThreadListCommand

    /** Shows the partner of a price comparison banner. */
    data class ShowPriceComparisonInformation(val model: InformationModalModel) : ThreadListCommand

    /** Offers the time frames of a hottest list, timeFrame the one in use. */
    data class ChooseTimeFrame(val timeFrame: TimeFrame) : ThreadListCommand
}
