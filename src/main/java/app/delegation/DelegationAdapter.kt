/*
 * Drives a RecyclerView list of DisplayModels held in a ListDiffer, and hands every per-view-type
 * step to the AdapterDelegatesManager it wraps. The constructor builds the differ on a shared
 * two-thread executor and registers a Callback on it. submitList and submitListWithCommit feed in
 * new lists, and the item count, item lookup and ids all read the differ's current list. An item's
 * view type comes from its runtime class. Creation, binding, attach, detach and recycling each
 * look up the delegate for that type and throw when none is registered, and binding can also
 * report the position to analytics.
 */
package app.delegation

import androidx.credentials.playservices.controllers.BeginSignIn.ThreadDetailExtrasDelegateFactory
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegatesManager
import app.adapter.model.DisplayModel
import app.analytics.ListAnalytics
import app.delegates.DelegatesManager
import app.diff.DiffCallbackFactory
import app.layout.staggered.BaseStaggeredAdapter
import app.layout.staggered.Callback
import app.layout.staggered.DiffExecutors
import app.layout.staggered.ItemSource
import app.layout.staggered.ListDiffer
import app.listrails.ListRailsHeaderAdImpl
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DelegationAdapter(
    delegatesManager: DelegatesManager,
    beginSignInCallbackExecutor: ThreadDetailExtrasDelegateFactory,
    val analytics: ListAnalytics?,
    hasStableIds: Boolean
) : BaseStaggeredAdapter<ItemSource>(), AdapterDelegatesManager by delegatesManager {

    /**
     * Owns the displayed list; submitted lists reach the adapter only through it.
     */
    val differ: ListDiffer<DisplayModel>
    val delegates: AdapterDelegatesManager

    /**
     * Starts true; while false, onBindViewHolder skips analytics.
     */
    var isTrackingEnabled: Boolean

    companion object {
        /**
         * Returns Nothing, so it can end an elvis chain in any lookup below.
         */
        fun throwMissingDelegate(viewType: Int): Nothing {
            throw RuntimeException("No `AdapterDelegate` found for view type $viewType!")
        }
    }

    init {
        val callback = Callback(this)
        val updateCallback = DiffCallbackFactory(this, 22)
        // Lazily creates the background executor shared by all diffing operations.
        synchronized(DiffExecutors.lock) {
            // The null check sits inside the lock, so two adapters built at the same moment cannot
            // each create a pool; once set, the same executor serves every later adapter.
            if (DiffExecutors.executor == null) {
                DiffExecutors.executor = Executors.newFixedThreadPool(2)
            }
        }
        val executor = DiffExecutors.executor
        differ = ListDiffer<DisplayModel>(updateCallback, ListRailsHeaderAdImpl(executor, beginSignInCallbackExecutor))
            .apply {
                listeners.add(callback)
            }
        delegates = delegatesManager
        setHasStableIds(hasStableIds)
        isTrackingEnabled = true
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the item itself; RecyclerView uses them only when stable ids were enabled
        // in init.
        return getItem(position).id()
    }

    override fun getItemViewType(position: Int): Int {
        val classOfItem = getItem(position).javaClass.kotlin
        return getViewType(classOfItem)
                ?: throw RuntimeException("Could not determine view type for item at position $position! Did you forget to associate an `AdapterDelegate` with `${classOfItem.simpleName}`?")
    }

    override fun onBindViewHolder(holder: ItemSource, position: Int) {
        if (isTrackingEnabled) {
            analytics?.let { analytics ->
                val count = itemCount
                // count is read before launching, so the reported total is the list size at bind
                // time even if the coroutine runs later.
                analytics.scope.launch(Dispatchers.Main.immediate) {
                    analytics.trackItemBound(position, count)
                }
            }
        }
        getDelegate(holder.viewType)?.bind(holder, getItem(position))
                ?: throwMissingDelegate(holder.viewType)
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): ItemSource {
        return getDelegate(viewType)?.onCreateViewHolder(parent)
                ?: throwMissingDelegate(viewType)
    }

    override fun onViewAttachedToWindow(holder: ItemSource) {
        getDelegate(holder.viewType)?.onViewAttached(holder)
                ?: throwMissingDelegate(holder.viewType)
    }

    override fun onViewDetachedFromWindow(holder: ItemSource) {
        getDelegate(holder.viewType)?.onViewDetached(holder)
                ?: throwMissingDelegate(holder.viewType)
    }

    override fun onViewRecycled(viewHolder: ItemSource) {
        getDelegate(viewHolder.viewType)?.onViewRecycled(viewHolder)
                ?: throwMissingDelegate(viewHolder.viewType)
    }

    fun getItem(position: Int): DisplayModel {
        return differ.currentList[position]
                ?: throw RuntimeException("Tried to access item at position $position but found `null`!")
    }

    fun submitList(list: List<DisplayModel>) {
        differ.submitList(list, null)
    }

    fun submitListWithCommit(list: List<DisplayModel>, commitCallback: Runnable) {
        differ.submitList(list, commitCallback)
    }
}
