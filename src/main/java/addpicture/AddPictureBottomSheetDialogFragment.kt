/*
 * Shows two tappable text rows, photo first and gallery second. A tap sends a fragment result to
 * the parent fragment manager, then dismisses the sheet.
 */
package addpicture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seldera.apps.android.R

/** Offers a photo or the gallery; the choice goes back as arg:choose_gallery. */
class AddPictureBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(choice(R.string.add_picture_take_photo, false))
            addView(choice(R.string.add_picture_choose_gallery, true))
        }

    private fun choice(text: Int, gallery: Boolean) = TextView(requireContext()).apply {
        setText(text)
        // This converts 48 density-independent pixels to pixels. For example, at density 2.0 each
        // row is at least 96 px high.
        minHeight = (48 * resources.displayMetrics.density).toInt()
        setOnClickListener {
            // To get the choice, a listener must be registered on the parent fragment manager
            // under this exact key. The bundle holds false for photo and true for gallery.
            parentFragmentManager.setFragmentResult("AddPictureBottomSheetDialogFragment_request_key",
                bundleOf("arg:choose_gallery" to gallery))
            dismiss()
        }
    }
}
