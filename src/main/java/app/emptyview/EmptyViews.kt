/*
 * Fills a row that must contain both item_empty_view ids: the loader puts the model's image into
 * the image view, and the message is built from the row's own context.
 */
package app.emptyview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.model.EmptyDisplayModel
import app.image.ImageLoader
import com.seldera.apps.android.R

/** Shows an empty list's image and message in its row. */
object EmptyViews {
    fun bind(view: View, model: EmptyDisplayModel, imageLoader: ImageLoader) {
        imageLoader.load(view.findViewById<ImageView>(R.id.item_empty_view_image), model.imageRes)
        view.findViewById<TextView>(R.id.item_empty_view_text_message).text = model.message(view.context)
    }
}
