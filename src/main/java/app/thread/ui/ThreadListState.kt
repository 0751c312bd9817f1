package app.thread.ui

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

    /** Offers the time frames of a hottest list, timeFrame the one in use. */
    data class ChooseTimeFrame(val timeFrame: TimeFrame) : ThreadListCommand
}
