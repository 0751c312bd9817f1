package vouchercode

import android.content.Context
import android.view.View
import android.widget.TextView
import app.image.ImageLoader
import app.view.UserCodeLinkInfo
import com.pelnono.loadingbutton.LoadingButton
import com.pelnono.presentation.threaddetail.widget.VoucherCodeGroupView

/**
 * Shows a code link: the code in label, shown when codeVisible, and the button that opens the link
 * when there is one.
 */
@Suppress("UNUSED_PARAMETER")
fun bindVoucherCode(
    context: Context, imageLoader: ImageLoader, codeGroup: VoucherCodeGroupView, label: TextView, action: LoadingButton,
    linkInfo: UserCodeLinkInfo, codeVisible: Boolean, codeStatus: Int,
) {
    codeGroup.visibility = if (codeVisible) View.VISIBLE else View.GONE
    label.text = linkInfo.code
    action.visibility = if (linkInfo.url == null) View.GONE else View.VISIBLE
}
