package app.threadcontent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.DisplayModel
import app.ui.threads.PlaceholderStyler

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

/** A placeholder row: its views are drawn as grey blocks that pulse while it shows. */
open class PlaceholderRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val placeholder = PlaceholderStyler()
}

class ThreadHeaderViewHolder(view: View) : PlaceholderRowViewHolder(view)

class ThreadDescriptionViewHolder(view: View) : PlaceholderRowViewHolder(view)

class ThreadDescriptionHeaderViewHolder(view: View) : PlaceholderRowViewHolder(view)

class ThreadDescriptionUserViewHolder(view: View) : PlaceholderRowViewHolder(view)

class VoucherTicketViewHolder(view: View) : PlaceholderRowViewHolder(view)
