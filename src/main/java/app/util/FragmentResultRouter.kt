package app.util

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentResultListener
import app.settings.PostDealThreadFragment

/**
 * A fragment result handed to its screen. Kind 19: the deal form's picked date (arg:date_millis),
 * its start date while the form edits that one, else its expiration date.
 */
class FragmentResultRouter(val target: Any, val kind: Int) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val form = target as PostDealThreadFragment
        val millis = result.getLong("arg:date_millis")
        if (form.isEditMode) {
            form.startDate = PostDealThreadFragment.formatDate(millis)
            form.startTimestamp = millis
            form.startDateText.text = form.startDate
            form.startDateText.setTextColor(form.dateTextColor)
            form.deleteStartDateButton.visibility = View.VISIBLE
        } else {
            form.setExpirationDate(millis, PostDealThreadFragment.formatDate(millis))
        }
    }
}
