package statebinding

import androidx.lifecycle.Observer
import app.image.ImageLoader
import com.seldera.apps.android.R
import emptyview.EmptyViewHolder
import logoutscreen.LogoutState

/**
 * Shows a page's state in its empty view. Kind 15 is the logout page. Nothing is shown when the
 * page has no empty view.
 */
class StateBinder(
    val kind: Int,
    private val emptyViewHolder: EmptyViewHolder?,
    private val imageLoader: ImageLoader
) : Observer<LogoutState> {

    override fun onChanged(value: LogoutState) {
        val holder = emptyViewHolder ?: return
        val context = holder.view.context
        imageLoader.load(holder.image, R.drawable.logout_image)
        holder.title.setText(R.string.logout_title)
        holder.message.text = value.reasonForLogout ?: context.getString(R.string.logout_standard_message)
        holder.button.setText(R.string.logout_button)
        holder.button.setOnClickListener { value.onContinue() }
    }
}
