package app.threaddetail

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R
import displaymodel.AdditionalInfoDisplayModel

/** The views of a thread's additional information (row_additional_info). */
class AdditionalInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val content: ImageView = view.findViewById(R.id.additional_info_content)
    val icon: ImageView = view.findViewById(R.id.additional_info_icon)
    val text: TextView = view.findViewById(R.id.additional_info_text)
    val title: TextView = view.findViewById(R.id.additional_info_title)
    val infoBadge: View = view.findViewById(R.id.additional_info_info_badge)
    val privacyBadge: View = view.findViewById(R.id.additional_info_privacy_badge)
    val body: TextView = view.findViewById(R.id.additional_info_body)
    val link: TextView = view.findViewById(R.id.additional_info_link)
    val actionButton: Button = view.findViewById(R.id.additional_info_action_button)
    val trailingIcon: ImageView = view.findViewById(R.id.additional_info_trailing_icon)
}

/**
 * A tap on a view of an additional information's row, told by index to the delegate's handlers with the row's data
 * holder: 1 the likes (primary), 2 the trailing image (secondary), 3 the button (tertiary), others the author's
 * picture (quaternary).
 */
class AdditionalInfoClickListener(
    private val owner: AdditionalInfoDelegate,
    private val holder: AdditionalInfoViewHolder,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val dataHolder = holder.itemView.tag as AdditionalInfoDisplayModel.DataHolder
        when (index) {
            1 -> owner.primaryActionHandler(dataHolder)
            2 -> owner.secondaryActionHandler(dataHolder)
            3 -> owner.tertiaryActionHandler(dataHolder)
            else -> owner.quaternaryActionHandler(dataHolder)
        }
    }
}
