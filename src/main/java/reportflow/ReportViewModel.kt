package reportflow

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ReportDataSource
import com.pelnono.presentation.report.ReportOriginParcelable
import kotlinx.coroutines.launch
import reporttypes.ReportType

/**
 * The report flow: what is reported (its type and origin, kept in the saved state), the reason
 * chosen, the member's words, and the report sent to the moderators (POST comments/{id}/reports
 * for a comment, threads/{id}/reports for a deal).
 */
class ReportViewModel(state: SavedStateHandle, private val reports: ReportDataSource) : ViewModel() {

    enum class Status { EDITING, SENDING, SENT, FAILED }

    val reportType: ReportType = checkNotNull(state["state:report_type"])
    private val origin: ReportOriginParcelable = checkNotNull(state["state:report_origin"])

    /** The reason chosen, one of R.array.report_flow_reasons; none at first. */
    var reason by mutableStateOf<String?>(null)
    var text by mutableStateOf("")
    var status by mutableStateOf(Status.EDITING)

    /** Sends the reason, followed by the member's words if there are any. */
    fun send() {
        val chosen = reason ?: return
        if (status == Status.SENDING) return
        status = Status.SENDING
        val message = if (text.isBlank()) chosen else "$chosen: ${text.trim()}"
        viewModelScope.launch {
            status = try {
                when (reportType) {
                    ReportType.COMMENT -> reports.reportComment(origin.commentId, message)
                    ReportType.DEAL -> reports.reportThread(origin.threadId, message)
                }
                Status.SENT
            } catch (e: Exception) {
                Status.FAILED
            }
        }
    }
}
