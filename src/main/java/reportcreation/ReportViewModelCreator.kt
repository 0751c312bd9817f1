package reportcreation

import androidx.lifecycle.SavedStateHandle
import app.data.ReportDataSource
import reportflow.ReportViewModel

/** Makes the report flow's view model over its saved state, sending its report through reports. */
class ReportViewModelCreator(private val reports: ReportDataSource) {

    fun create(state: SavedStateHandle): ReportViewModel = ReportViewModel(state, reports)
}
