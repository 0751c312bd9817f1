package app.helper

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.image.ImageLoader
import com.pelnono.presentation.threaddetail.DealThreadDisplayModel.ShippingCosts
import com.seldera.apps.android.R

object NotificationHelper {

    /** The card's save button says whether the thread is saved. */
    fun bindMoreButton(button: TextView, @StringRes textInfo: Int) {
        button.setText(textInfo)
    }

    /**
     * Free shipping wins over the display text. Without shipping costs, or with empty text, the
     * view is GONE.
     */
    fun bindShippingCosts(view: TextView, context: Context, imageLoader: ImageLoader, shippingCosts: ShippingCosts?) {
        when {
            shippingCosts == null -> view.visibility = View.GONE
            shippingCosts.isFree -> {
                view.text = context.getText(R.string.deal_thread_free_shipping)
                view.visibility = View.VISIBLE
            }
            shippingCosts.display.isNullOrEmpty() -> view.visibility = View.GONE
            else -> {
                view.text = shippingCosts.display
                view.visibility = View.VISIBLE
            }
        }
    }
}
