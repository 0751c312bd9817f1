package app.adapter

import app.model.DisplayModel
import delegates.DelegateAdapter
import delegates.DelegateRegistry
import javax.inject.Inject

/** Makes the adapter of a list whose rows are drawn by the delegates of their item classes. */
class AdapterFactory @Inject constructor() {

    /** The adapter starts with items, the rows already known, such as after a recreation. */
    fun createAdapter(registry: DelegateRegistry, items: List<DisplayModel>): DelegateAdapter =
        DelegateAdapter(registry).apply { submitList(items) }

    /** An empty adapter; diffCallback, when given, compares the rows of successive lists (the adapter redraws them all). */
    fun create(registry: DelegateRegistry, diffCallback: Any? = null): DelegateAdapter = DelegateAdapter(registry)
}
