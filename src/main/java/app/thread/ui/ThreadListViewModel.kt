package app.thread.ui

import app.posting.serverMessage
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.commands.GlobalCommand
import app.listbanner.ListBanner
import app.listbanner.ListBannerItem
import app.listbanner.PriceComparisonProduct
import app.listitems.EmptyListItem
import app.listitems.ErrorItem
import app.listitems.FooterErrorItem
import app.listitems.FooterItem
import app.listitems.FooterLoadingItem
import app.listitems.NoConnectionItem
import app.model.DisplayModel
import app.coroutines.DispatcherProvider
import app.remote.PlacedRow
import app.remote.RemoteThread
import app.remote.ThreadRemoteDataStore
import app.sponsored.ExpiredSponsoredDealItem
import app.sponsored.ExpiredSponsoredDiscussionItem
import app.sponsored.ExpiredSponsoredFeedbackItem
import app.sponsored.SponsoredDealItem
import app.sponsored.SponsoredDiscussionItem
import app.sponsored.SponsoredFeedbackItem
import app.sponsored.SponsoredThreadItem
import app.threaditems.DealOrVoucherItem
import app.threaditems.DealOrVoucherPlaceholderItem
import app.threaditems.DiscussionItem
import app.threaditems.DiscussionPlaceholderItem
import app.threaditems.ExpiredDealOrVoucherItem
import app.threaditems.ExpiredDiscussionItem
import app.threaditems.ExpiredFeedbackItem
import app.threaditems.ExpiredVoucherTicketItem
import app.threaditems.FeedbackItem
import app.threaditems.ThreadCard
import app.threaditems.ThreadItem
import app.threaditems.VoucherTicketItem
import app.timeframe.TimeFrameSelectorItem
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.thread.sponsored.SponsoredItemDisplayModel.SponsoredItemDataHolder
import com.pelnono.presentation.thread.hottest.TimeFrame
import com.seldera.apps.android.R
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the threads of one list page by page and answers the actions on its rows. Its arguments
 * come as the "state:" keys of the saved state handle, which also keeps the criteria in use.
 */
class ThreadListViewModel(
    private val threadRemoteDataStore: ThreadRemoteDataStore,
    private val state: SavedStateHandle,
    val dispatchers: DispatcherProvider,
) : ViewModel() {

    private val defaultCriteria: Criteria = state["state:default_criteria"]
        ?: throw IllegalStateException("state:default_criteria is not set")

    /** The criteria of the rows shown; filters chosen on the screen replace the defaults. */
    var activeCriteria: Criteria
        get() = state["state:active_criteria"] ?: defaultCriteria
        private set(value) {
            state["state:active_criteria"] = value
        }

    val viewState = MutableLiveData<ThreadListViewState>(ThreadListState)
    val commands = MutableLiveData<Any>()
    val events = MutableLiveData<ThreadListCommand>()
    val refreshEvents = MutableLiveData<RefreshEvent>()

    /** The rows shown now, so that a recreated view starts with them. */
    val items: List<DisplayModel>
        get() = (viewState.value as? ThreadListContent)?.items.orEmpty()

    private val threads = ArrayList<ThreadItem>()
    private val hiddenBanners = HashSet<Long>()
    /** The banners and sponsored threads of the first page, placed among its threads. */
    private var placedRows: List<PlacedRow<DisplayModel>> = emptyList()
    private var nextPage = 1
    private var hasMore = false
    private var loadJob: Job? = null
    private var pendingThreadId: Long? = null

    /** Opens the thread with this id as soon as it is among the loaded rows. */
    fun onGoToThread(threadId: Long) {
        pendingThreadId = threadId
        openPendingThread()
    }

    private fun openPendingThread() {
        val thread = threads.firstOrNull { it.thread.threadId == pendingThreadId }?.thread ?: return
        pendingThreadId = null
        onThreadClicked(thread)
    }

    /**
     * Loads the first page of criteria. A refresh keeps the rows shown until the answer comes;
     * otherwise placeholders show meanwhile.
     */
    fun loadThreads(criteria: Criteria, refresh: Boolean) {
        activeCriteria = criteria
        loadJob?.cancel()
        if (refresh) {
            viewState.value = ThreadListContent(items, isRefreshing = true)
        } else {
            threads.clear()
            placedRows = emptyList()
            viewState.value = ThreadListContent(placeholders(criteria), isRefreshing = false)
        }
        loadPage(criteria, page = 1)
    }

    /** The footer asks for the next page, or for the one that failed again. */
    fun showThreadListFromFooter() {
        if (loadJob?.isActive == true || !hasMore) return
        viewState.value = ThreadListContent(
            timeFrameRow(activeCriteria, isEnabled = true) + withPlacedRows() + FooterLoadingItem,
            isRefreshing = false,
        )
        loadPage(activeCriteria, nextPage)
    }

    /** A list left with an error when the screen went away is tried again when it comes back. */
    fun onScreenStarted() {
        val rows = items
        if (loadJob?.isActive != true && rows.size == 1 && (rows[0] is ErrorItem || rows[0] is NoConnectionItem)) {
            loadThreads(activeCriteria, false)
        }
    }

    private fun loadPage(criteria: Criteria, page: Int) {
        loadJob = viewModelScope.launch {
            try {
                val result = threadRemoteDataStore.getThreads(criteria, page, PAGE_SIZE)
                if (page == 1) {
                    threads.clear()
                    placedRows = result.banners + result.sponsoredThreads.map {
                        PlacedRow(it.id, it.position, it.row.toSponsoredItem(it.id))
                    }
                    commands.value = ThreadListCommand.ScrollToTop
                }
                threads.addAll(result.threads.map { it.toItem() })
                nextPage = page + 1
                hasMore = result.hasMore
                showThreads()
                openPendingThread()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showError(page, e)
            }
        }
    }

    private fun showThreads() {
        val rows: List<DisplayModel> = when {
            threads.isEmpty() -> listOf(EmptyListItem(R.drawable.no_search_results, R.string.thread_list_empty))
            hasMore -> withPlacedRows() + FooterItem
            else -> withPlacedRows()
        }
        viewState.value = ThreadListContent(timeFrameRow(activeCriteria, isEnabled = true) + rows, isRefreshing = false)
    }

    /** The threads with the placed rows at their positions, less the banners hidden. */
    private fun withPlacedRows(): List<DisplayModel> {
        val rows = ArrayList<DisplayModel>(threads)
        placedRows.sortedBy { it.position }.forEach { placed ->
            val row = placed.row
            if (placed.position <= rows.size && !(row is ListBannerItem && row.banner.bannerId in hiddenBanners)) {
                rows.add(placed.position, row)
            }
        }
        return rows
    }

    /** The time frame row on top of a list in a time frame, the hottest list; other lists have none. */
    private fun timeFrameRow(criteria: Criteria, isEnabled: Boolean): List<DisplayModel> =
        criteria.timeFrame?.let { listOf(TimeFrameSelectorItem(it, isEnabled)) }.orEmpty()

    private fun showError(page: Int, error: Exception) {
        val offline = error is IOException
        if (page == 1 && threads.isEmpty()) {
            val row = if (offline) {
                NoConnectionItem(R.drawable.loading_error, R.string.thread_list_no_connection)
            } else {
                ErrorItem(R.drawable.loading_error, R.string.thread_list_error)
            }
            viewState.value = ThreadListContent(listOf(row), isRefreshing = false)
        } else {
            // The rows already shown stay; the footer offers to try again.
            viewState.value = ThreadListContent(
                timeFrameRow(activeCriteria, isEnabled = true) + withPlacedRows() + FooterErrorItem,
                isRefreshing = false,
            )
            hasMore = true
            commands.value = GlobalCommand.ShowMessage(
                if (offline) R.string.thread_list_no_connection else R.string.thread_list_error
            )
        }
    }

    private fun placeholders(criteria: Criteria): List<DisplayModel> {
        val placeholder = if (criteria.isDiscussion == true) DiscussionPlaceholderItem else DealOrVoucherPlaceholderItem
        return timeFrameRow(criteria, isEnabled = false) + List(PLACEHOLDER_COUNT) { placeholder }
    }

    private fun RemoteThread.toItem(): ThreadItem = when (kind) {
        "discussion" -> if (isExpired) ExpiredDiscussionItem(card) else DiscussionItem(card)
        "feedback" -> if (isExpired) ExpiredFeedbackItem(card) else FeedbackItem(card)
        "voucher_ticket" -> if (isExpired) ExpiredVoucherTicketItem(card) else VoucherTicketItem(card)
        else -> if (isExpired) ExpiredDealOrVoucherItem(card) else DealOrVoucherItem(card)
    }

    private fun RemoteThread.toSponsoredItem(placementId: String): SponsoredThreadItem {
        val holder = SponsoredItemDataHolder(placementId)
        return when (kind) {
            "discussion" -> if (isExpired) ExpiredSponsoredDiscussionItem(holder, toItem()) else SponsoredDiscussionItem(holder, toItem())
            "feedback" -> if (isExpired) ExpiredSponsoredFeedbackItem(holder, toItem()) else SponsoredFeedbackItem(holder, toItem())
            else -> if (isExpired) ExpiredSponsoredDealItem(holder, toItem()) else SponsoredDealItem(holder, toItem())
        }
    }

    /** Shows the thread changed, wherever the list has it: among its threads, or sponsored. */
    private fun replaceThread(threadId: Long, change: (ThreadCard) -> ThreadCard) {
        val index = threads.indexOfFirst { it.thread.threadId == threadId }
        if (index >= 0) {
            threads[index] = threads[index].withCard(change(threads[index].thread))
        }
        placedRows = placedRows.map { placed ->
            val row = placed.row
            if (row is SponsoredThreadItem && row.item.thread.threadId == threadId) {
                PlacedRow(placed.id, placed.position, row.withItem(row.item.withCard(change(row.item.thread))))
            } else {
                placed
            }
        }
        showThreads()
    }

    private fun ThreadItem.withCard(card: ThreadCard): ThreadItem = when (this) {
        is DealOrVoucherItem -> copy(thread = card)
        is ExpiredDealOrVoucherItem -> copy(thread = card)
        is DiscussionItem -> copy(thread = card)
        is ExpiredDiscussionItem -> copy(thread = card)
        is FeedbackItem -> copy(thread = card)
        is ExpiredFeedbackItem -> copy(thread = card)
        is VoucherTicketItem -> copy(thread = card)
        is ExpiredVoucherTicketItem -> copy(thread = card)
    }

    private fun open(url: String?) {
        if (url != null) events.value = ThreadListCommand.OpenUrl(url)
    }

    // Actions on the thread cards.

    fun onThreadShown(thread: ThreadCard) = Unit

    fun onThreadClicked(thread: ThreadCard) {
        events.value = ThreadListCommand.OpenThread(thread.threadId, thread.threadTypeId, goToBottom = false)
    }

    fun onCommentCountButtonClicked(thread: ThreadCard) {
        events.value = ThreadListCommand.OpenThread(thread.threadId, thread.threadTypeId, goToBottom = true)
    }

    fun onGetDealButtonClicked(thread: ThreadCard) = open(thread.dealUrl ?: thread.url)

    fun onVoucherTicketClicked(thread: ThreadCard) {
        events.value = ThreadListCommand.OpenVoucherTicket(thread.threadId, thread.threadTypeId)
    }

    fun onBookmarkButtonClicked(thread: ThreadCard) =
        send(thread.threadId) { threadRemoteDataStore.setSaved(thread.threadId, !thread.isSaved) }

    fun onPositiveVoteButtonClicked(thread: ThreadCard) =
        send(thread.threadId) { threadRemoteDataStore.vote(thread.threadId, up = true) }

    fun onNegativeVoteButtonClicked(thread: ThreadCard) =
        send(thread.threadId) { threadRemoteDataStore.vote(thread.threadId, up = false) }

    /**
     * Sends a vote or a save to the server; the card then shows the temperature and saved state
     * the server answers with. A failure leaves the card as it was and says so, with the server's message
     * where it sent one.
     */
    private fun send(threadId: Long, call: suspend () -> RemoteThread) {
        viewModelScope.launch {
            try {
                val answer = call().card
                replaceThread(threadId) { it.copy(temperature = answer.temperature, isSaved = answer.isSaved) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                commands.value = serverMessage(e)?.let { GlobalCommand.ShowText(it) } ?: GlobalCommand.ShowMessage(
                    if (e is IOException) R.string.thread_list_no_connection else R.string.thread_list_error
                )
            }
        }
    }

    fun onHidePinnedThreadButtonClicked(thread: ThreadCard) {
        threads.removeAll { it.thread.threadId == thread.threadId && it.thread.isPinned }
        showThreads()
    }

    // Actions on the banners and sponsored rows.

    fun onListBannerShown(banner: ListBanner) = Unit

    fun onBannerClicked(banner: ListBanner) = open(banner.url)

    fun trackListBannerClicked(banner: ListBanner) = open(banner.url)

    fun onPriceComparisonProductClicked(product: PriceComparisonProduct) = open(product.url)

    /** Starts work that ends with this list. */
    fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(context, block = block)

    /**
     * Takes the banner out of the list at once, then tells the server, which leaves it out of the
     * member's later lists. Unsent (signed out, offline), it stays hidden in this list only.
     */
    suspend fun hideListBanner(banner: ListBanner) {
        withContext(dispatchers.main) {
            hiddenBanners.add(banner.bannerId)
            showThreads()
        }
        try {
            threadRemoteDataStore.hideListBanner(banner.bannerId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Hidden here all the same.
        }
    }

    fun onBindSponsoredItem(item: SponsoredItemDataHolder) = Unit

    /** Only reports the click: the row's delegate opens the thread itself, through onThreadClicked. */
    fun onSponsoredThreadClicked(item: SponsoredItemDataHolder) = Unit

    fun onSponsoredThreadInformationButtonClicked(item: SponsoredItemDataHolder) {
        commands.value = GlobalCommand.ShowMessage(R.string.thread_list_sponsored_information)
    }

    /** The time frame row of a hottest list: the screen offers the time frames. */
    fun onTimeFrameSelectorClicked() {
        activeCriteria.timeFrame?.let { events.value = ThreadListCommand.ChooseTimeFrame(it) }
    }

    /** Another time frame chosen: the list loads anew for it. */
    fun onTimeFrameSelected(timeFrame: TimeFrame) {
        if (timeFrame != activeCriteria.timeFrame) {
            loadThreads(activeCriteria.copy(timeFrame = timeFrame), false)
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val PLACEHOLDER_COUNT = 5
    }
}
