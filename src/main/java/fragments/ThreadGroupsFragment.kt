/*
 * Looks up the thread's main group id in the threads content provider on the IO dispatcher. It
 * then keeps only the stored group rows with that id from the deals or discussions section. The
 * list is a bare RecyclerView built in code, and its adapter is set back on the main thread once
 * the rows are known. A tap routes through open, which makes the same section choice.
 */
package fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.groups.GroupRowsAdapter
import app.groups.GroupsDatabase
import app.startup.ThreadUris
import com.pelnono.apps.android.app.activity.GroupDealsActivity
import com.pelnono.apps.android.app.activity.GroupDiscussionsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The groups that a thread (arg:thread_id, of type arg:thread_type_id) is in, as the groups sync
 * stored them; a group opens its deals, a discussion's group its discussions.
 */
class ThreadGroupsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val threadId = requireArguments().getLong("arg:thread_id")
        // Type id 3 chooses the discussions section and GroupDiscussionsActivity; any other value
        // chooses the deals section and GroupDealsActivity.
        val discussion = requireArguments().getLong("arg:thread_type_id") == 3L
        val context = requireContext().applicationContext
        // The coroutine is tied to the view's lifecycle, so it is cancelled if the view is
        // destroyed first, and the cast of view below never reaches a destroyed view.
        viewLifecycleOwner.lifecycleScope.launch {
            val rows = withContext(Dispatchers.IO) {
                // groupId is null when the provider returns no cursor or no row; no row's id then
                // equals it, so the list comes out empty.
                val groupId = context.contentResolver.query(ThreadUris.CONTENT_URI, arrayOf("threads_main_group_id"),
                    "threads_id = ?", arrayOf(threadId.toString()), null)?.use { if (it.moveToFirst()) it.getLong(0) else null }
                GroupsDatabase.get(context).rows(if (discussion) GroupsDatabase.SECTION_DISCUSSIONS else GroupsDatabase.SECTION_DEALS)
                    .filter { it.first == groupId }
            }
            (view as RecyclerView).adapter = GroupRowsAdapter(rows, null) { groupId, _ -> open(discussion, groupId) }
        }
    }

    private fun open(discussion: Boolean, groupId: Long) {
        if (discussion) {
            startActivity(Intent(requireContext(), GroupDiscussionsActivity::class.java)
                .putExtra("com.seldera.apps.android.extra:group_id", groupId))
        } else {
            GroupDealsActivity.start(requireActivity(), groupId, false)
        }
    }
}
