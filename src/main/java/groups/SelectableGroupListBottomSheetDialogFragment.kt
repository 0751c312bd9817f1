/*
 * Lists one section's stored group rows below an added all-groups row with id -1, and gives the
 * adapter the selected id and pick as its tap callback. pick posts the id and title on the parent
 * fragment manager under REQUEST_KEY and then closes the sheet, so one tap both reports and
 * dismisses. ResultHandler reads the same keys and takes -1 when the id is absent.
 */
package groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.groups.GroupRowsAdapter
import app.groups.GroupsDatabase
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seldera.apps.android.R

/**
 * The groups of a section (arg:section_value, deals or discussions) to pick one from, all groups
 * first; the selected group (arg:selected_group_id, -1 for all) is marked. The pick goes to the
 * caller as the fragment result REQUEST_KEY, with the group's id and title.
 */
class SelectableGroupListBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_selectable_group_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // arg:header_title_res_id must name a string resource; a missing key reads as 0, which
        // setText cannot resolve.
        view.findViewById<TextView>(R.id.bottom_sheet_title).setText(args.getInt("arg:header_title_res_id"))
        val selected = args.getLong("arg:selected_group_id", -1L)
        // Only the exact value "deals" picks the deals section; any other or missing value gives
        // discussions.
        val section = if (args.getString("arg:section_value") == "deals") GroupsDatabase.SECTION_DEALS
        else GroupsDatabase.SECTION_DISCUSSIONS
        // The all-groups row uses -1, the same id that arg:selected_group_id defaults to, so with
        // no selection that row is the selected one.
        val rows = listOf(Triple(-1L, getString(R.string.group_discussions_groups), null as Int?)) +
            GroupsDatabase.get(requireContext()).rows(section)
        val list = view.findViewById<RecyclerView>(R.id.bottom_sheet_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = GroupRowsAdapter(rows, selected, ::pick)
    }

    private fun pick(groupId: Long, title: String) {
        // The result is set on parentFragmentManager, so the caller's listener must be registered
        // there under REQUEST_KEY.
        parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(RESULT_GROUP_ID to groupId, RESULT_GROUP_TITLE to title))
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "request_key:SelectableGroupListBottomSheetDialogFragment"
        const val RESULT_GROUP_ID = "result:group_id"
        const val RESULT_GROUP_TITLE = "result:group_title"
    }
}
