/*
 * Reads the section's stored group rows directly in onViewCreated and shows them in a RecyclerView
 * made in code. Both the rows' section and the activity a tap opens depend on whether the section
 * is DEALS; every other section is treated as discussions.
 */
package grouplist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.groups.GroupRowsAdapter
import app.groups.GroupsDatabase
import com.pelnono.apps.android.app.activity.GroupDealsActivity
import com.pelnono.apps.android.app.activity.GroupDiscussionsActivity
import section.ListSection

/**
 * The groups of a section (arg:section_value) as the groups sync stored them; a group opens its
 * deals or its discussions.
 */
class GroupListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument must be present: a missing arg:section_value throws at the !!.
        val section = ListSection.getByValue(requireArguments().getString("arg:section_value")!!)
        val rows = GroupsDatabase.get(requireContext()).rows(
            if (section == ListSection.DEALS) GroupsDatabase.SECTION_DEALS else GroupsDatabase.SECTION_DISCUSSIONS
        )
        (view as RecyclerView).adapter = GroupRowsAdapter(rows, null) { groupId, _ -> open(section, groupId) }
    }

    /**
     * Uses the same DEALS test as the row query, so a row opens in the section it was listed from.
     */
    private fun open(section: ListSection, groupId: Long) {
        if (section == ListSection.DEALS) {
            GroupDealsActivity.start(requireActivity(), groupId, false)
        } else {
            startActivity(Intent(requireContext(), GroupDiscussionsActivity::class.java)
                .putExtra("com.seldera.apps.android.extra:group_id", groupId))
        }
    }
}
