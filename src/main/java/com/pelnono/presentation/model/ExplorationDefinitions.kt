package com.pelnono.presentation.model

/** Definitions of the explorations that the app opens by itself. */
object ExplorationDefinitions {

    /** The threads of the group [groupId] in tabs, titled [title]. */
    @JvmStatic
    fun multiList(groupId: Long, type: ExplorationType, title: String) = ExplorationDefinition.MultiList(
        explorationType = type,
        title = title,
        historyItemTitle = null,
        topDisplay = TopDisplay(title = title, explorationDisplayType = ExplorationDisplayType.TITLE),
        criteria = Criteria(explorationType = type, groupId = groupId),
        source = ExplorationSource.DEALS,
        highlightValue = null,
    )
}
