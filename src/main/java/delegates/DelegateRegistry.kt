package delegates

import app.adapter.AdapterDelegatesManager
import app.adapter.ViewDelegate
import app.model.DisplayModel
import kotlin.reflect.KClass

/**
 * Which view delegate shows the items of each class. An item of a class with no delegate here
 * cannot be shown.
 */
class DelegateRegistry(val delegates: Map<KClass<out DisplayModel>, ViewDelegate>) : AdapterDelegatesManager {

    fun delegateFor(item: DisplayModel): ViewDelegate =
        delegates[item::class]
            ?: throw IllegalArgumentException("No view delegate for ${item::class.simpleName}")

    fun delegateFor(viewType: Int): ViewDelegate =
        delegates.values.firstOrNull { it.viewType == viewType }
            ?: throw IllegalArgumentException("No view delegate for view type $viewType")

    override fun getDelegate(viewType: Int): ViewDelegate? = delegates.values.firstOrNull { it.viewType == viewType }

    override fun getViewType(kClass: KClass<*>): Int? = delegates.entries.firstOrNull { it.key == kClass }?.value?.viewType
}
