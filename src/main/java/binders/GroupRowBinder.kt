package binders

import app.feed.adapters.GroupSelectionCallback

/**
 * A row of the group chooser: a tapped row (SendClickListener's kind 14) goes to [callback]; the
 * row of [selectedGroupId] shows the picked mark.
 */
class GroupRowBinder(@JvmField val callback: GroupSelectionCallback, @JvmField val selectedGroupId: Long)
