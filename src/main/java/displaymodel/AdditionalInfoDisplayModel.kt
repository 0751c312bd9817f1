package displaymodel

import androidx.annotation.StringRes
import app.model.DisplayModel
import images.ImageText
import model.TextModel

/**
 * A thread's additional information on its screen (app.threaddetail.AdditionalInfoDelegate): its author (text, with the
 * avatar contentImage), when it was posted (titleStyle, seconds), its text (htmlSource), how many members liked it
 * (actionText, none without likes) and the like button's text (actionButtonText). The other images and texts are
 * served by no one and stay empty.
 */
data class AdditionalInfoDisplayModel(
    val dataHolder: DataHolder,
    val text: CharSequence?,
    val titleStyle: Long,
    val htmlSource: String,
    val actionText: TextModel?,
    @StringRes val actionButtonText: Int,
    val contentImage: ImageText? = null,
    val iconImage: ImageText? = null,
    val textSpan: CharSequence? = null,
    @StringRes val spanStyle: Int? = null,
    val actionErrors: ImageText? = null,
    val actionLabel: CharSequence? = null,
    val trailingIcon: ImageText? = null,
    val extraCount: Int = 0,
) : DisplayModel {
    /**
     * What a tap on the row is about: the information and its author, whether the member likes it; canComment
     * enables the like button.
     */
    data class DataHolder(
        val threadId: Long,
        val additionalInfoId: Long,
        val userId: Long,
        val isLiked: Boolean,
        val canComment: Boolean = true,
        val canReply: Boolean = false,
        val hasDetails: Boolean = false,
        val isIgnored: Boolean = false,
    )
}
