/*
 * Specialises ThreadDelegate for discussion cards, with expiredVariant choosing the card's view
 * type and context. The callbacks, image loader and date formatter pass to ThreadDelegate
 * unchanged.
 */
package thread.adapter.delegate

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import app.callback.ClickCallback
import app.common.DateFormatter
import app.image.ImageLoader
import com.seldera.apps.android.R

/** The discussion card of a list; expiredVariant 1 is an expired discussion, under the expired overlay. */
internal class DiscussionThreadDelegate(
    val expiredVariant: Int,
    onCardClick: ClickCallback,
    onButtonClick: ClickCallback?,
    onActionClick: ClickCallback?,
    onMoreClick: ClickCallback?,
    onFooterClick: ClickCallback?,
    val imageLoader: ImageLoader,
    val dateFormatter: DateFormatter,
) : ThreadDelegate(onCardClick, onButtonClick, onActionClick, onMoreClick, onFooterClick, imageLoader, dateFormatter) {

    /**
     * Variant 0 gets the discussion view type; every other value gets the expired one.
     */
    override val viewType
        get() = when (expiredVariant) {
            0 -> R.id.adapter_delegate_view_type_thread_discussion
            else -> R.id.adapter_delegate_view_type_thread_discussion_expired
        }

    /**
     * Only variant 1 wraps the parent's context in the expired theme overlay; other values keep
     * ThreadDelegate's context.
     */
    override fun createContext(parent: ViewGroup): Context = when (expiredVariant) {
        1 -> ContextThemeWrapper(parent.context, R.style.ThemeOverlay_Pepper_Expired)
        else -> super.createContext(parent)
    }
}
