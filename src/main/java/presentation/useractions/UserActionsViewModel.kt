/*
 * Keeps the rows of a member's action list in items and the refresh flag in refreshing, and
 * getList pushes both to the adapter. loadUserActions restarts from page 1, and
 * showActionListFromFooter appends the next page. Both run in loadJob and end in show, which also
 * copies the rows to state. fetch parses one page and records in nextPage whether a footer
 * follows.
 */
package presentation.useractions

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.adapter.SwipeRefreshHelper
import app.analytics.AnalyticsTracker
import app.analytics.event.AnalyticsEvent
import app.commands.GlobalCommand
import app.items.ExtraFooterModel
import app.items.ExtraItem
import app.items.ExtraModel
import app.items.FooterItem
import app.items.FooterModel
import app.items.HeaderItem
import app.model.DisplayModel
import app.remote.UserRetrofitService
import com.seldera.apps.android.R
import delegates.DelegateAdapter
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The member's actions, read from the server a page at a time (GET users/{id}/actions), the latest
 * first; a tap on one opens its thread.
 */
class UserActionsViewModel(
    private val handle: SavedStateHandle,
    private val service: UserRetrofitService,
    val tracker: AnalyticsTracker,
) : ViewModel() {

    /** The member whose actions show. */
    val userId: Long get() = handle["state:default_user_id"] ?: -1L

    val analyticsScreenName: String? get() = handle["state:default_analytics_screen_name"]

    fun analyticsPoint(): String = "user:$userId"

    private val _state = MutableLiveData<Any>()

    /** [ApiResponse] while the server's answer is awaited, then the rows shown. */
    val state: LiveData<Any> get() = _state

    private val _commands = MutableLiveData<GlobalCommand>()
    val commands: LiveData<GlobalCommand> get() = _commands

    private val items = MutableStateFlow<List<DisplayModel>>(emptyList())
    private val refreshing = MutableStateFlow(false)
    /**
     * This is null before any page has loaded or when the server named no next page; the footer
     * tap then does nothing.
     */
    private var nextPage: Int? = null
    /**
     * This is the one running load: a first-page load cancels it, and a footer tap is ignored
     * while it runs.
     */
    private var loadJob: Job? = null

    /** Reads the first page again; the rows shown stay until it comes, unless [resetList] or none are actions. */
    fun loadUserActions(userId: Long, resetList: Boolean) {
        // The id is saved so that userId and later footer pages use this member, also after the
        // process is recreated.
        handle["state:default_user_id"] = userId
        loadJob?.cancel()
        // With PLACEHOLDER_ROWS at 4, the list becomes PlaceholderItem plus placeholder rows 1 to
        // 4, five rows in all; otherwise the old actions stay and the refresh spinner shows.
        if (resetList || items.value.none { it is UserActionModel }) {
            items.value = listOf(PlaceholderItem) + (1..PLACEHOLDER_ROWS).map(::UserActionPlaceholderModel)
        } else {
            refreshing.value = true
        }
        _state.value = ApiResponse
        loadJob = viewModelScope.launch {
            val rows = try {
                // An empty first page becomes a single empty-state header instead of an empty
                // list.
                fetch(userId, 1).ifEmpty { listOf(HeaderItem(R.drawable.no_search_results, R.string.user_actions_empty)) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: IOException) {
                listOf(ExtraItem(R.drawable.loading_error, R.string.thread_list_no_connection))
            } catch (e: Exception) {
                listOf(FooterItem(R.drawable.loading_error, R.string.thread_list_error))
            }
            show(rows)
        }
    }

    /** The footer's tap: the next page, or the failed one again. */
    fun showActionListFromFooter() {
        val page = nextPage ?: return
        // When a load is already running, the tap is dropped, not queued.
        if (loadJob?.isActive == true) return
        // Keeping only action rows removes the old footer, error footer or loading row before
        // ExtraModel is added as the loading row.
        val shown = items.value.filter { it is UserActionModel }
        items.value = shown + ExtraModel
        loadJob = viewModelScope.launch {
            // On failure, the shown actions stay with an error footer and nextPage keeps its
            // value, so the next tap asks for the same page again.
            show(try {
                shown + fetch(userId, page)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                shown + ExtraFooterModel
            })
        }
    }

    fun onUserActionClicked(model: UserActionModel) {
        // Type 3 opens the discussion screen, 4 the feedback screen, and any other type the deal
        // screen.
        val screen = when (model.threadTypeId) {
            3L -> "DiscussionThreadActivity"
            4L -> "FeedbackThreadActivity"
            else -> "DealThreadActivity"
        }
        _commands.value = GlobalCommand.OpenThreadScreen("com.pelnono.apps.android.app.activity.$screen", model.threadId, model.threadTypeId)
    }

    fun onUserActionShown(model: UserActionModel) {
        tracker.track(AnalyticsEvent("user_action", "user_action_shown", model.threadId.toString(), null, analyticsScreenName))
    }

    /** Shows the rows in [adapter], and the refresh in [viewBinder], as long as the caller's scope lives. */
    suspend fun getList(viewBinder: SwipeRefreshHelper, adapter: DelegateAdapter, view: View) {
        // Each change to either flow resubmits the rows and the spinner state, and collection runs
        // until the caller's coroutine is cancelled.
        items.combine(refreshing) { rows, busy -> rows to busy }.collect { (rows, busy) ->
            adapter.submitList(rows)
            viewBinder.setRefreshing(busy)
        }
    }

    private fun show(rows: List<DisplayModel>) {
        refreshing.value = false
        items.value = rows
        _state.value = rows
    }

    /** The page's actions, with the footer when more follow; nextPage is the server's. */
    private suspend fun fetch(userId: Long, page: Int): List<DisplayModel> {
        val response = service.getUserActions(userId, page)
        val body = response.body()?.string()
        // Non-2xx codes and empty bodies throw here, so the callers show the general error row.
        if (!response.isSuccessful || body == null) throw IllegalStateException("HTTP ${response.code()}")
        val answer = JSONObject(body)
        val data = answer.getJSONArray("data")
        val rows = ArrayList<DisplayModel>()
        for (i in 0 until data.length()) {
            val action = data.getJSONObject(i)
            rows += UserActionModel(
                action.getLong("thread_id"),
                action.getLong("thread_type_id"),
                action.getString("thread_title"),
                if (action.isNull("text")) null else action.getString("text"),
                action.getLong("time"),
            )
        }
        val pagination = answer.optJSONObject("pagination")
        // For {"next_page": 3}, nextPage becomes 3 and a footer row is appended; a missing
        // pagination object or a null next_page ends paging with no footer.
        nextPage = if (pagination == null || pagination.isNull("next_page")) null else pagination.getInt("next_page")
        if (nextPage != null) rows += FooterModel
        return rows
    }

    private companion object {
        const val PLACEHOLDER_ROWS = 4
    }
}
