package app.threadcontent

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel
import app.ui.placeholder.PlaceholderStyle
import app.ui.threads.PlaceholderStyler
import com.seldera.apps.android.R
import util.resolveColor

/** The rows that hold the place of the thread detail's parts while the thread loads. */
interface CommentHeaderSectionPlaceholderDisplayModel : DisplayModel

interface DescriptionBodyAndFooterPlaceholderDisplayModel : DisplayModel

interface DescriptionHeaderPlaceholderDisplayModel : DisplayModel

interface DescriptionUserPlaceholderDisplayModel : DisplayModel

interface ImageListPlaceholderDisplayModel : DisplayModel

interface KeywordPlaceholderDisplayModel : DisplayModel

/** The title of a section of the thread detail. */
interface ThreadDetailHeaderSectionDisplayModel : DisplayModel {
    val headerText: CharSequence?
}

/** A placeholder row: the views of its layout are drawn as grey blocks that pulse while it shows. */
open class PlaceholderRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val placeholder = PlaceholderStyler().apply {
        val blocks = if (view is ViewGroup) (0 until view.childCount).map(view::getChildAt) else listOf(view)
        val startColor = view.context.resolveColor(R.attr.placeholderColorStart)
        val endColor = view.context.resolveColor(R.attr.placeholderColorEnd)
        for (block in blocks) style(block, PlaceholderStyle(0f, endColor, startColor, true, false, true))
    }
}

class ThreadHeaderViewHolder(view: View) : PlaceholderRowViewHolder(view)

class ThreadDescriptionViewHolder(view: View) : PlaceholderRowViewHolder(view)

class ThreadDescriptionHeaderViewHolder(view: View) : PlaceholderRowViewHolder(view)

class ThreadDescriptionUserViewHolder(view: View) : PlaceholderRowViewHolder(view)

class VoucherTicketViewHolder(view: View) : PlaceholderRowViewHolder(view)
