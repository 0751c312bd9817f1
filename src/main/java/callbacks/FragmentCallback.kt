package callbacks

import app.content.editor.RecyclerFragment

/** What a fragment does when the thing it is bound to changes; kind 1: its list is read again. */
class FragmentCallback(private val fragment: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) (fragment as RecyclerFragment<*, *>).loadData()
    }
}
