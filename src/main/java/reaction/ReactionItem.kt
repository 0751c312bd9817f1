package reaction

import androidx.annotation.DrawableRes
import com.pelnono.presentation.comment.Reaction
import model.TextModel

/** A reaction of a comment's row: how many members reacted so, its icon (asset) and its name (detail). */
data class ReactionItem(val reaction: Reaction, val count: Int, @DrawableRes val asset: Int, val detail: TextModel?)
