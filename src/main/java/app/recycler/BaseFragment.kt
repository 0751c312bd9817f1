package app.recycler

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

/** A fragment whose layout holds a list with the id recycler_view. */
open class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    /** The list of the view; read only while the view exists. */
    val recyclerView: RecyclerView
        get() = requireView().findViewById(R.id.recycler_view)

    fun requireRecyclerView(): RecyclerView = recyclerView
}
