package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.data.ReportDataSource
import com.pelnono.apps.android.app.PepperApplication
import com.seldera.apps.android.R
import kotlinx.coroutines.launch

/**
 * The report form of a thread (arguments arg:thread_id): the member's reason, sent to the
 * moderators (POST threads/{id}/reports); the screen closes once the server has it.
 */
open class ReportThreadFragment : Fragment(R.layout.fragment_report) {

    /** Sends the report of reason to the server. */
    open suspend fun send(reports: ReportDataSource, reason: String) {
        reports.reportThread(requireArguments().getLong("arg:thread_id"), reason)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val reason = view.findViewById<EditText>(R.id.report_reason)
        view.findViewById<Button>(R.id.report_send).setOnClickListener {
            val text = reason.text.toString().trim()
            if (text.isEmpty()) {
                reason.error = getString(R.string.report_reason_missing)
                return@setOnClickListener
            }
            val reports = PepperApplication.component.retrofit.get().create(ReportDataSource::class.java)
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    send(reports, text)
                    Toast.makeText(requireContext(), R.string.report_sent, Toast.LENGTH_SHORT).show()
                    requireActivity().finish()
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), R.string.thread_list_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/** The report form of a comment (arguments arg:comment_id): POST comments/{id}/reports. */
class ReportCommentFragment : ReportThreadFragment() {
    override suspend fun send(reports: ReportDataSource, reason: String) {
        reports.reportComment(requireArguments().getLong("arg:comment_id"), reason)
    }
}
