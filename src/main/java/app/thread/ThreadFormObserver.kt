package app.thread

import android.app.DatePickerDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import observers.ViewEvent
import java.util.Calendar

/**
 * The form's requests (kind 2: the deal form's): a date picker, whose picked day goes back to the
 * form as the fragment result "request_key:GlobalDatePicker" (arg:date_millis). [options] is the
 * form's picture picker.
 */
class ThreadFormObserver(val kind: Int, val fragment: Fragment, val options: Any?) : Observer<ViewEvent<DatePickerRequest>> {

    override fun onChanged(value: ViewEvent<DatePickerRequest>) {
        val request = value.consume() ?: return
        val shown = Calendar.getInstance().apply { timeInMillis = request.selectedMillis }
        val dialog = DatePickerDialog(fragment.requireContext(), { _, year, month, day ->
            val picked = Calendar.getInstance().apply {
                clear()
                set(year, month, day)
            }
            fragment.parentFragmentManager.setFragmentResult("request_key:GlobalDatePicker",
                bundleOf("arg:date_millis" to picked.timeInMillis))
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH))
        if (request.minMillis > 0) {
            dialog.datePicker.minDate = request.minMillis
        }
        dialog.show()
    }
}
