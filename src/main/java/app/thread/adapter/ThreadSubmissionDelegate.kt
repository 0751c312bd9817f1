/*
 * Binds one of two row kinds chosen by mode: a submission header with a title, a description and
 * an optional image, or a badge preview. The mode fixes the layout, the view type, the theme
 * context and the holder class. bind casts the holder and the model to the types that match the
 * mode. The given imageLoader loads either the header image or the badge image.
 */
package app.thread.adapter

import threadpreview.SubmissionHeaderModel
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.seldera.apps.android.R
import content.BadgeDisplayModel
import content.TextModel
import result.VoidResult
import app.adapter.ViewDelegate
import app.dispatch.Dispatcher
import app.layout.staggered.ItemSource
import theme.ThemedContext
import display.DisplayModel
import textbinding.TextBinder
import useractivity.PepperBadgeViewHolder

// Mode 0 shows the thread submission header, mode 1 a user activity badge preview.
class ThreadSubmissionDelegate(
    private val imageLoader: Dispatcher,
    private val mode: Int
) : ViewDelegate(layoutIdFor(mode)) {

    companion object {
        /**
         * Only 1 selects the badge row layout, and every other mode falls back to the header
         * layout.
         */
        private fun layoutIdFor(mode: Int): Int = when (mode) {
            1 -> R.layout.row_badge_preview
            else -> R.layout.item_thread_submission_header
        }
    }

    /**
     * Only 0 selects the header view type, and every other value maps to the badge preview type.
     */
    override fun getViewType(): Int = when (mode) {
        0 -> R.id.adapter_delegate_view_type_thread_submission_header
        else -> R.id.adapter_delegate_view_type_user_activity_badge_preview
    }

    override fun createContext(parent: ViewGroup): Context = when (mode) {
        1 -> ThemedContext(parent.context, R.style.Theme_Pepper)
        else -> super.createContext(parent)
    }

    override fun wrapViewHolder(view: View): ItemSource = when (mode) {
        0 -> SubmissionHeaderHolder(view)
        else -> PepperBadgeViewHolder(view)
    }

    override fun bind(holder: ItemSource, model: DisplayModel) {
        when (mode) {
            0 -> {
                holder as SubmissionHeaderHolder
                model as SubmissionHeaderModel
                TextBinder.bindText(holder.title, model.title)
                TextBinder.bindText(holder.description, model.description)
                val image = model.image

                // A null image hides the view with View.GONE, and loadImage is still called with
                // the null value.
                val visibility = if (image == null) 8 else 0
                holder.image.apply {
                    setVisibility(visibility)
                    imageLoader.loadImage(this, image)
                }
            }
            else -> {
                holder as PepperBadgeViewHolder
                model as BadgeDisplayModel
                imageLoader.loadImage(holder.previewImage, model.image)
                // Badge rows are tagged with VoidResult rather than with a tag taken from the
                // model.
                holder.itemView.tag = VoidResult
                val pepperBadgeViewHolder = holder

                // The plain title and description are each wrapped in a TextModel before binding.
                val textModel = TextModel(model.title)
                TextBinder.bindText(pepperBadgeViewHolder.previewTitle, textModel)

                val textModel2 = TextModel(model.description)
                TextBinder.bindText(pepperBadgeViewHolder.previewDescription, textModel2)
            }
        }
    }
}
