/*
 * Draws the report form from the activity's view model and reacts to its status. Every tap or
 * keystroke writes straight into the view model's Compose state, so the form recomposes from that
 * state and keeps nothing of its own. A status effect turns the view model's outcome into closing
 * the activity or showing an error.
 */
package reportflow

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.commands.GlobalCommand
import app.commands.GlobalCommandHandler
import com.pelnono.presentation.report.ReportActivity
import com.seldera.apps.android.R

/**
 * The report form under title: the reasons to choose from, the member's words, and Send. Once the
 * server has the report the screen closes; a failure is told in a snackbar and the form stays.
 */
@Composable
fun ReportScreen(activity: ReportActivity, title: String, commandHandler: GlobalCommandHandler) {
    val viewModel = activity.viewModel
    // Keyed on status, so it reruns on each change. Resetting FAILED to EDITING stops the error
    // from being shown again when the effect next starts with the same status, such as after the
    // screen is recreated while the view model lives on.
    LaunchedEffect(viewModel.status) {
        when (viewModel.status) {
            ReportViewModel.Status.SENT -> {
                Toast.makeText(activity, R.string.report_sent, Toast.LENGTH_SHORT).show()
                activity.finish()
            }
            ReportViewModel.Status.FAILED -> {
                commandHandler.handle(GlobalCommand.ShowMessage(R.string.report_flow_error))
                viewModel.status = ReportViewModel.Status.EDITING
            }
            else -> Unit
        }
    }
    MaterialTheme {
        Scaffold(topBar = { TopAppBar(title = { Text(title) }) }) { padding ->
            Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
                // Each reason string is both its label and the value kept in reason, so selection
                // is by string equality, and the text shown is the text sent.
                for (reason in stringArrayResource(R.array.report_flow_reasons)) {
                    // The whole row is selectable, so a tap on the label picks the reason just as
                    // the radio button does.
                    Row(
                        Modifier.fillMaxWidth().selectable(viewModel.reason == reason) { viewModel.reason = reason },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = viewModel.reason == reason, onClick = { viewModel.reason = reason })
                        Text(reason)
                    }
                }
                OutlinedTextField(
                    value = viewModel.text,
                    onValueChange = { viewModel.text = it },
                    label = { Text(stringResource(R.string.report_reason_hint)) },
                    modifier = Modifier.fillMaxWidth()
                )
                // Disabled until a reason is chosen and while a send is in flight; send() checks
                // both conditions again itself, so a late tap still cannot send twice.
                Button(
                    onClick = viewModel::send,
                    enabled = viewModel.reason != null && viewModel.status != ReportViewModel.Status.SENDING,
                    modifier = Modifier.padding(top = 16.dp)
                ) {
                    Text(stringResource(R.string.report_send))
                }
            }
        }
    }
}
