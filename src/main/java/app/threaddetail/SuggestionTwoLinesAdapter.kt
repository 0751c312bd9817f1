/*
 * Supplies the RecyclerView delegate for a two-line suggestion cell with an image. It creates
 * holders at the width held in itemWidth, binds title, subtitle and image from
 * SuggestionTwoLinesDisplayModel, and stores the SuggestionItem as the row's tag. Row clicks go
 * through DelegateClickListener with this delegate.
 */
package app.threaddetail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.adapter.ViewDelegate
import app.dispatch.Dispatcher
import app.model.DisplayModel
import app.suggestions.SuggestionItem
import app.suggestions.SuggestionTwoLinesDisplayModel
import app.text.TextBinder
import com.seldera.apps.android.R
import thread.adapter.delegate.DelegateClickListener

internal class SuggestionTwoLinesAdapter(
    private val imageLoader: Dispatcher,
    private val onDismiss: (SuggestionItem) -> Unit,
    private val onSuggestionClick: (SuggestionItem) -> Unit
) : ViewDelegate(R.layout.col_suggestion_two_lines_and_an_image) {

    /**
     * Applied only when a holder is created, so rows created earlier keep the width they got.
     */
    var itemWidth: Int = 0

    override fun wrapViewHolder(view: View): ViewHolder {
        return SuggestionViewHolder(view)
    }

    override val viewType: Int
        get() = R.id.view_type_suggestion_two_lines_and_an_image

    @Suppress("SuspiciousMapGet")
    override fun bind(holder: ViewHolder, displayModel: DisplayModel) {
        // These casts throw ClassCastException if another holder or model type reaches this
        // delegate; viewType keeps this delegate's rows apart from others.
        holder as SuggestionViewHolder
        displayModel as SuggestionTwoLinesDisplayModel
        // Apply the model to the view
        holder.itemView.tag = displayModel.item
        TextBinder.bindText(holder.titleLine, displayModel.title)
        TextBinder.bindText(holder.subtitleLine, displayModel.subtitle)
        imageLoader.loadImage(holder.image, displayModel.image)
        onSuggestionClick.invoke(displayModel.item)
    }

    override fun createViewHolder(parent: RecyclerView): ViewHolder {
        val holder = inflateViewHolder(parent, false) as SuggestionViewHolder
        // The width is set on the inflated layout params before the holder is returned, so the
        // first layout already uses it.
        holder.itemView.layoutParams.width = itemWidth
        return holder
    }

    override fun onViewHolderCreated(viewHolder: ViewHolder) {
        viewHolder as SuggestionViewHolder

        viewHolder.itemView.setOnClickListener(
            DelegateClickListener(
                this,
                viewHolder.itemView
            )
        )
    }

    /**
     * Passes a suggestion straight to onDismiss.
     */
    val clickListener: (SuggestionItem) -> Unit = { suggestion ->
        onDismiss.invoke(suggestion)
    }
}
