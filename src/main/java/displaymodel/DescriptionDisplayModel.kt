package displaymodel

import app.model.DisplayModel
import richtext.RichText

/** A row of rich text, such as a thread's description: at most maxLines lines, tagged with tag. */
interface DescriptionDisplayModel : DisplayModel {
    fun maxLines(): Int
    fun tag(): Any?
    fun richText(): RichText
}
