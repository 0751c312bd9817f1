package codelink

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R
import thread.adapter.delegate.VoucherTicketDelegate

/** A referral or user code row: its image and title, its two buttons and their labels. */
open class UserCodeLinkViewHolderBase(view: View) : RecyclerView.ViewHolder(view) {
    val imageContainer: View = view.findViewById(R.id.user_code_image_container)
    val imageView: ImageView = view.findViewById(R.id.user_code_image)
    val titleView: TextView = view.findViewById(R.id.user_code_title)
    val getDealButton: TextView = view.findViewById(R.id.user_code_get_deal)
    val secondaryActionView: TextView = view.findViewById(R.id.user_code_secondary_action)
    val primaryLabel: View = view.findViewById(R.id.user_code_primary_label)
    val secondaryLabel: View = view.findViewById(R.id.user_code_secondary_label)
}

/** A tap on a user code row's buttons: 0 the get deal button (onCodeClick), 1 the other (onCardClick), with the row's model. */
class UserCodeLinkClickListener(
    private val delegate: VoucherTicketDelegate,
    private val holder: UserCodeLinkViewHolderBase,
    private val button: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val model = holder.itemView.tag ?: return
        if (button == 0) delegate.onCodeClick(model) else delegate.onCardClick(model)
    }
}
