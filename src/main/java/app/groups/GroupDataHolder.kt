package app.groups

import com.pelnono.presentation.model.Section
import model.TextModel

/**
 * What a picked group row hands on: the group's id (null for all groups), the title to show for
 * it and the kind of threads listed.
 */
data class GroupDataHolder(
    val groupId: Long?,
    val title: TextModel,
    val section: Section
)
