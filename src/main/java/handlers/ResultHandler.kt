package handlers

import android.os.Bundle
import filters.GroupFilterAction
import groups.SelectableGroupListBottomSheetDialogFragment

/** Hands a fragment result to its action, by kind: 2 a group picked in the group sheet. */
class ResultHandler(private val action: Any, private val kind: Int) {

    fun handle(result: Bundle) {
        when (kind) {
            2 -> (action as GroupFilterAction).onGroupPicked(
                result.getLong(SelectableGroupListBottomSheetDialogFragment.RESULT_GROUP_ID, -1L),
                result.getString(SelectableGroupListBottomSheetDialogFragment.RESULT_GROUP_TITLE)
            )
        }
    }
}
