/*
 * Finds recycler_view in the inflated layout and gives it a vertical linear layout; subclasses
 * must call super.onViewCreated before they use recyclerView.
 */
package recycler

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

/** A fragment whose layout holds a vertical list, recycler_view. */
open class RecyclerViewFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    /**
     * Reading this before onViewCreated throws, because the lateinit field is still unset.
     */
    lateinit var recyclerView: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
    }
}
