/*
 * Supplies the placeholder cell shown in a suggestion list: it creates the holder from the
 * placeholder layout and sizes it. It starts the holder's placeholder animation when the holder is
 * attached and stops it on detach or recycle. Binding carries no data, since the placeholder shows
 * nothing from its model.
 */
package app.threaddetail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel
import app.adapter.ViewDelegate
import com.seldera.apps.android.R
import com.pelnono.presentation.threaddetail.PlaceholderDisplayModel

/**
 * Displays a placeholder while waiting for thread suggestions.
 */
class SuggestionPlaceholderItem : ViewDelegate(R.layout.col_suggestion_two_lines_and_an_image_placeholder) {

  /**
   * Written over the holder's layout width in createViewHolder; it stays 0 unless the owner sets
   * it first.
   */
  var width = 0

  private val handler = View.OnClickListener { }

  /**
   * Sets the width to the suggestion card minimum width; the inflated view must already have
   * layout params.
   */
  override fun wrapViewHolder(v: View): RecyclerView.ViewHolder {
    val result = SuggestionPlaceholderViewHolder(v)
    v.layoutParams.width = v.context.resources.getDimensionPixelSize(R.dimen.thread_detail_suggestion_card_min_width)
    return result
  }

  override val viewType: Int
    get() = R.id.view_type_suggestion_two_lines_and_an_image


  override fun createContext(parent: ViewGroup): Context {
    // Theme needed to resolve the placeholder color attributes
    return ContextThemeWrapper(parent.context, R.style.Theme_Pepper)
  }

  /**
   * Only checks the types: a holder or model of another kind throws ClassCastException.
   */
  override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
    val vh = viewHolder as SuggestionPlaceholderViewHolder
    displayModel as PlaceholderDisplayModel
  }

  override fun createViewHolder(parent: RecyclerView): RecyclerView.ViewHolder {
    val vh = inflateViewHolder(parent, false) as SuggestionPlaceholderViewHolder
    vh.itemView.layoutParams.width = width
    return vh
  }

  /**
   * Started here and stopped on both detach and recycle, so the animation runs only while the
   * holder is on screen.
   */
  override fun onViewAttached(viewHolder: RecyclerView.ViewHolder) {
    val vh = viewHolder as SuggestionPlaceholderViewHolder
    vh.placeholder.start()
  }

  override fun onViewDetached(viewHolder: RecyclerView.ViewHolder) {
    val vh = viewHolder as SuggestionPlaceholderViewHolder
    vh.placeholder.stop()
  }

  override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
    val vh = viewHolder as SuggestionPlaceholderViewHolder
    vh.placeholder.stop()
  }

}
