/*
 * Opens a dialog that queries one row of a table through the content resolver, showing its first
 * column as the title and its second as the message. show() packs the table, both column names and
 * the selection into the fragment's arguments. The fragment reads them back when it builds the
 * dialog.
 */
package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import contracts.Merchants

/** Shows a row's full text in a dialog, its name as the title, read from a table of the local provider. */
object DialogHelper {
    @JvmStatic
    fun show(fragmentManager: FragmentManager, table: String, titleColumn: String, textColumn: String,
             selection: String, selectionArgs: Array<String>) {
        TextDialogFragment().apply {
            arguments = bundleOf("arg:table" to table, "arg:title_column" to titleColumn, "arg:text_column" to textColumn,
                "arg:selection" to selection, "arg:selection_args" to selectionArgs)
        }.show(fragmentManager, "DialogHelper")
    }

    class TextDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            // The table name replaces the whole path of the provider's content URI, while its
            // scheme and authority are kept.
            val uri = Merchants.CONTENT_URI.buildUpon().path(args.getString("arg:table")).build()
            val builder = AlertDialog.Builder(requireContext())
            requireContext().contentResolver.query(uri, arrayOf(args.getString("arg:title_column"), args.getString("arg:text_column")),
                args.getString("arg:selection"), args.getStringArray("arg:selection_args"), null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    builder.setTitle(cursor.getString(0)).setMessage(cursor.getString(1))
                }
            }
            return builder.setPositiveButton(android.R.string.ok, null).create()
        }
    }
}
