package app.threaddetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.commands.GlobalCommand
import app.coroutines.DispatcherProvider
import app.remote.ThreadRetrofitService
import app.remote.toThreadModel
import com.pelnono.presentation.thread.ThreadType
import com.seldera.apps.android.R
import emptystate.ErrorStateDisplayModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import threadmodel.ThreadModel
import voucherticketdetail.VoucherTicketDetailNotLoadedState
import voucherticketdetail.VoucherTicketDetailRows
import voucherticketdetail.VoucherTicketDetailState
import voucherticketdetail.VoucherTicketPlaceholderDisplayModel
import voucherticketdetail.voucherTicketRows

/** The thread screen's state shared by its host activity and its detail fragment: the loaded thread, the comment order. */
class ThreadViewModel @Inject constructor(
    private val service: ThreadRetrofitService,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {
    private val viewState = MutableLiveData<ThreadViewState>()
    val uiState: LiveData<ThreadViewState> get() = viewState

    fun post(viewState: ThreadViewState) {
        this.viewState.postValue(viewState)
    }

    // A voucher ticket's sheet (ThreadDetailBottomSheet, its own instance): the ticket read from the
    // server as its rows, and the commands of their taps.
    private val detail = MutableStateFlow<VoucherTicketDetailState>(VoucherTicketDetailNotLoadedState)
    val state: StateFlow<VoucherTicketDetailState> get() = detail
    private val sheetCommands = Channel<GlobalCommand>(Channel.UNLIMITED)
    val commands: Flow<GlobalCommand> = sheetCommands.receiveAsFlow()
    private var ticket: ThreadModel? = null

    /** Reads the ticket threadId from the server; its rows hold a placeholder's place meanwhile. */
    fun load(threadId: Long, threadType: ThreadType, extraTrackingInformation: String?, recombeeRecommendationId: String?, refresh: Boolean) {
        detail.value = VoucherTicketDetailRows(listOf(VoucherTicketPlaceholderDisplayModel))
        viewModelScope.launch(dispatcherProvider.main) {
            detail.value = try {
                val thread = service.getThread(threadId).data.toThreadModel()
                ticket = thread
                VoucherTicketDetailRows(thread.voucherTicketRows())
            } catch (e: Exception) {
                VoucherTicketDetailRows(listOf(ErrorStateDisplayModel))
            }
        }
    }

    /** A tap on the ticket's code copies it, and opens the ticket's link. */
    fun onThreadVoucherCodeClicked(model: Any) {
        val thread = ticket ?: return
        thread.voucherCode?.let { sheetCommands.trySend(GlobalCommand.CopyToClipboard(thread.title, it, R.string.thread_detail_code_copied)) }
        onThreadGetVoucherClicked(model)
    }

    fun onThreadGetVoucherClicked(model: Any) {
        ticket?.dealUrl?.let { sheetCommands.trySend(GlobalCommand.OpenLink(it)) }
    }

    // Actions of rows that the sheet does not make (the full condition, more information, a referral
    // offer's code refresh), and its dismissal, which leaves nothing to do.
    fun onToggleExpandableReadButtonClicked() = Unit
    fun onMoreInfoClicked() = Unit
    fun onRefreshCodeClicked(model: Any) = Unit
    fun onDismissed() = Unit
}
