/*
 * Describes one group row: its image, name, optional thread count, group id and a GroupDataHolder.
 * isSameContent uses full data-class equality, so a change in any field, including the data
 * holder, counts as changed content.
 */
package app.groups

import com.seldera.apps.android.R
import display.DisplayModel
import images.ImageText
import model.DrawableResource
import ui.ResourceText as StringResourceText
import model.TextModel
import com.pelnono.presentation.model.Section as ThreadKind

data class GroupDisplayModel(
    override val id: Long,
    val image: ImageText,
    val name: TextModel,
    val threadCount: TextModel?,
    val groupId: Long,
    val dataHolder: GroupDataHolder
) : DisplayModel {

    override fun isSameContent(other: Any?): Boolean {
        return equals(other)
    }

    companion object {

        /**
         * A fixed entry with -2 for both ids, no thread count, a placeholder squircle image and
         * the group discussions label. Its holder uses the DISCUSSIONS kind.
         */
        val PLACEHOLDER = GroupDisplayModel(
            id = -2L,
            image = DrawableResource(R.drawable.placeholder_group_squircle_40dp),
            name = StringResourceText(R.string.group_discussions_groups),
            threadCount = null,
            groupId = -2L,
            dataHolder = GroupDataHolder(
                null,
                StringResourceText(R.string.group_discussions_groups),
                ThreadKind.DISCUSSIONS
            )
        )
    }
}
