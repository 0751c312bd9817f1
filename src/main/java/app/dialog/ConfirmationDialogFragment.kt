package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.seldera.apps.android.R

/**
 * Asks the member to confirm an action of [type] (1: delete a conversation); OK hands the type to
 * the screen that shows it, its parent fragment or else its activity, as a ConfirmationDialogListener.
 */
class ConfirmationDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val type = requireArguments().getInt(ARG_TYPE)
        return AlertDialog.Builder(requireContext())
            .setMessage(if (type == 1) R.string.dialog_delete_conversation_message else R.string.dialog_confirmation_message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ((parentFragment ?: activity) as ConfirmationDialogListener).onDialogResult(type)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_TYPE = "arg:type"

        @JvmStatic
        fun newInstance(type: Int) = ConfirmationDialogFragment().apply { arguments = bundleOf(ARG_TYPE to type) }
    }
}
