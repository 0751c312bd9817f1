package app.reminder.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.StringResourceText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import reminder.ReminderCreationViewModel
import reminder.ReminderType
import thread.ThreadTitle

/**
 * The reminder options of the thread that its screen's ReminderCreationViewModel holds, as a sheet
 * over that screen: the tapped option becomes the chosen one, and the screen gets the result
 * (REQUEST_KEY) and sets it.
 */
class ReminderFragment : BottomSheetDialogFragment(), ThreadTitle {

    private val viewModel: ReminderCreationViewModel
        get() = ViewModelProvider(requireActivity())[ReminderCreationViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = DelegatingAdapter(this)
        adapter.items = ReminderType.values().map { ReminderOption(it, StringResourceText(it.text), it == viewModel.selectedType) }
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            this.adapter = adapter
        }
    }

    override fun onReminderOptionClicked(type: ReminderType) {
        viewModel.selectedType = type
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(RESULT_CODE to Activity.RESULT_OK))
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "request:reminder"
        const val RESULT_CODE = "result:code"
    }
}
