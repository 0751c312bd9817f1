/*
 * Shows a bottom sheet with a partner's name, logo and description. newInstance stores the
 * InformationModalModel in the fragment arguments under one key, and onViewCreated reads it back
 * with BundleCompat and fills the views. If the arguments or the model are missing, the views are
 * left as inflated.
 */
package app.pricecomparison

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.BundleCompat
import coil.imageLoader
import coil.request.ImageRequest
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.listbanner.InformationModalModel
import com.seldera.apps.android.R

class PartnerBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_partner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view.parent as? ViewGroup)?.let { parentView ->
            val params = parentView.layoutParams as ViewGroup.MarginLayoutParams
            val marginHorizontal = view.resources.getDimensionPixelSize(R.dimen.fragment_dialog_bottom_sheet_margin_horizontal)
            params.setMargins(marginHorizontal, 0, marginHorizontal, 0)
            // Reassigning the params applies the new margins; only left and right change, while
            // top and bottom are set to 0.
            parentView.layoutParams = params
        }

        arguments?.let { arguments ->
            BundleCompat.getParcelable(arguments, ARG_INFORMATION_MODAL_MODEL, InformationModalModel::class.java)
        }?.let {
            view.findViewById<TextView>(R.id.bottom_sheet_partner_title).text = it.partnerName

            view.findViewById<ImageView>(R.id.bottom_sheet_partner_logo).let { logoView ->
                logoView.context.imageLoader.enqueue(
                    ImageRequest.Builder(logoView.context).apply {
                        data(it.salesLogo)
                        target(logoView)
                    }.build()
                )
            }

            view.findViewById<TextView>(R.id.bottom_sheet_partner_detail).text = it.description
        }
    }

    companion object {

        /**
         * newInstance and onViewCreated must use this same key.
         */
        private const val ARG_INFORMATION_MODAL_MODEL = "arg:information_modal_model"

        /** The sheet showing the partner of model. */
        fun newInstance(model: InformationModalModel) = PartnerBottomSheetFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_INFORMATION_MODAL_MODEL, model) }
        }
    }
}
