/*
 * Drives one RecyclerView in one of three modes, fixed by the constructor that was called. Each
 * constructor sets adapterType and fills the shared delegate and items fields with different
 * objects. Counting, inflating, binding and the view lifecycle callbacks switch on adapterType and
 * cast those fields back. In paged mode, rows come from an AsyncPagedListDiffer, and view type,
 * inflation, binding, attach, detach and recycle are handed to the delegate registered for each
 * item's class. In the two list modes, rows are read from a list and bound into fixed holders,
 * each with a HolderClickListener on its row view.
 */
package app.reminder.ui

import app.adapter.AdapterDelegatesManager
import app.adapter.ViewDelegate
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.paging.AsyncPagedListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import click.HolderClickListener
import com.seldera.apps.android.R
import delegates.DelegateRegistry
import menu.MenuEntry
import menu.MenuEntryViewHolder
import display.DisplayModel
import reminder.ReminderType
import sheet.MenuHost
import thread.ThreadTitle
import theme.ThemeAttrs
import kotlin.reflect.KClass

/**
 * Adapter for three kinds of lists, picked by [adapterType]: 0 shows reminder options,
 * 1 shows menu entries, 2 shows paged items bound through view delegates.
 */
class DelegatingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, AdapterDelegatesManager {

    @JvmField
    var adapterType: Int

    /**
     * Holds the AsyncPagedListDiffer in mode 2, the ThreadTitle in mode 0 and the MenuHost in mode
     * 1, so its cast depends on adapterType.
     */
    @JvmField
    val delegate: Any

    /**
     * Holds the delegate registry in mode 2 and the row list in modes 0 and 1.
     */
    @JvmField
    var items: Any

    constructor(
        delegatesManager: DelegateRegistry,
        diffCallback: DiffUtil.ItemCallback<DisplayModel>,
        hasStableIds: Boolean
    ) : super() {
        this.adapterType = 2
        // The differ reports list changes to this adapter. getItem and the mode 2 item count read
        // from it.
        val differ = AsyncPagedListDiffer(this, diffCallback)
        differ.addPagedListListener { _, _ -> }
        this.delegate = differ
        this.items = delegatesManager
        // Stable ids are only ever turned on in paged mode, where getItemId returns each
        // DisplayModel's id.
        setHasStableIds(hasStableIds)
    }

    constructor(threadTitle: ThreadTitle) : super() {
        this.adapterType = 0
        this.delegate = threadTitle
        // Mode 0 starts with no options, so its count is zero until items is replaced with a list
        // of ReminderOption.
        this.items = emptyList<ReminderOption>()
    }

    constructor(entries: ArrayList<MenuEntry>, menuHost: MenuHost) : super() {
        this.adapterType = 1
        this.items = entries
        this.delegate = menuHost
    }

    /**
     * Forwards to the registry held in items, which only mode 2 stores there.
     */
    override fun getDelegate(viewType: Int): ViewDelegate? =
        (items as AdapterDelegatesManager).getDelegate(viewType)

    override fun getViewType(kClass: KClass<*>): Int? =
        (items as AdapterDelegatesManager).getViewType(kClass)

    override fun getItemCount(): Int = when (adapterType) {
        0 -> (items as List<*>).size
        1 -> (items as List<*>).size
        else -> (delegate as AsyncPagedListDiffer<*>).itemCount
    }

    override fun getItemId(position: Int): Long {
        return when (adapterType) {
            2 -> {
                // A null item, such as a paging placeholder, has no id and ends in
                // throwMissingItem.
                val item = getItem(position) as DisplayModel? ?: throwMissingItem(position)
                item.id
            }
            else -> super.getItemId(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (adapterType) {
            2 -> {
                // The view type comes from the item's runtime class. For example, two DisplayModel
                // subclasses get the two view types their delegates were registered under.
                val item = getItem(position) as DisplayModel?
                if (item != null) {
                    val viewType = (items as AdapterDelegatesManager).getViewType(item::class)
                    if (viewType != null) {
                        return viewType
                    }
                }
                // Both a null item and a class with no registered view type reach this throw.
                throwMissingItem(position)
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (adapterType) {
            0 -> {
                val reminderHolder = holder as ReminderOptionViewHolder
                val option = (items as List<*>)[position] as ReminderOption
                val itemView = reminderHolder.itemView
                // The row's tag carries the option's ReminderType.
                itemView.tag = option.type
                val context = itemView.context
                val title = option.text.resolve(context)
                reminderHolder.titleView.text = title
                reminderHolder.radioButton.isChecked = option.isSelected
                // The divider is shown only under the NO_REMINDER option, and hidden for every
                // other type.
                reminderHolder.dividerView.visibility =
                    if (option.type == ReminderType.NO_REMINDER) View.VISIBLE else View.GONE
            }
            1 -> {
                val menuHolder = holder as MenuEntryViewHolder
                val entry = (items as List<*>)[position] as MenuEntry
                menuHolder.itemView.tag = entry.id
                var icon: Drawable? = entry.icon
                val titleView = menuHolder.titleView
                // A selected entry tints both its title and its icon with colorSecondary.
                if (entry.selected) {
                    val color = ThemeAttrs.resolveColor(titleView.context, R.attr.colorSecondary)
                    titleView.setTextColor(color)
                    if (icon != null) {
                        DrawableCompat.setTint(icon, color)
                    }
                } else {
                    titleView.setTextColor(ThemeAttrs.resolveColor(titleView.context, R.attr.colorHighEmphasis))
                    // An icon is only given the medium-emphasis tint when the entry sets no
                    // iconTint of its own.
                    if (icon != null && entry.iconTint == null) {
                        // mutate gives this drawable its own state, so the tint does not spread to
                        // other uses of the same icon resource.
                        icon = icon.mutate()
                        icon.setTint(ThemeAttrs.resolveColor(titleView.context, R.attr.colorMediumEmphasis))
                    }
                }
                // The icon is set at the start edge, so it follows the layout direction.
                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
                titleView.text = entry.title
            }
            else -> {
                // The delegate is picked by the holder's view type, which getItemViewType set from
                // the item's class. A null item or a missing delegate throws.
                val item = getItem(position) as DisplayModel?
                item?.let {
                    (items as AdapterDelegatesManager).getDelegate(holder.itemViewType)
                        ?.bind(holder, it)
                        ?: throwNoDelegate(holder.itemViewType)
                } ?: throwMissingItem(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (adapterType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_reminder_option, parent, false)
                val holder = ReminderOptionViewHolder(view)
                // The listener gets this holder and adapter, so a click can be tied to the row's
                // current position.
                view.setOnClickListener(HolderClickListener(1, holder, this))
                holder
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false)
                val holder = MenuEntryViewHolder(view)
                view.setOnClickListener(HolderClickListener(11, holder, this))
                holder
            }
            else -> (items as AdapterDelegatesManager).getDelegate(viewType)?.inflateViewHolder(parent, false)
                ?: throwNoDelegate(viewType)
        }
    }

    /**
     * Only paged mode forwards attach events, and a view type with no delegate throws here too.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (adapterType) {
            2 -> (items as AdapterDelegatesManager).getDelegate(holder.itemViewType)
                ?.onViewAttached(holder)
                ?: throwNoDelegate(holder.itemViewType)
            else -> return
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (adapterType) {
            2 -> (items as AdapterDelegatesManager).getDelegate(holder.itemViewType)
                ?.onViewDetached(holder)
                ?: throwNoDelegate(holder.itemViewType)
            else -> return
        }
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        when (adapterType) {
            2 -> (items as AdapterDelegatesManager).getDelegate(viewHolder.itemViewType)
                ?.onViewRecycled(viewHolder)
                ?: throwNoDelegate(viewHolder.itemViewType)
            else -> return
        }
    }

    /**
     * Only valid in mode 2, where delegate is the differ. In the other modes the cast fails.
     */
    fun getItem(position: Int): Any? = (delegate as AsyncPagedListDiffer<*>).getItem(position)

    companion object {
        // Returning Nothing lets callers use this after an elvis operator or as a when branch.
        @JvmStatic
        fun throwNoDelegate(viewType: Int): Nothing =
            throw IllegalStateException("Could not find an adapter delegate for $viewType!")

        @JvmStatic
        fun throwMissingItem(position: Int): Nothing =
            throw IllegalStateException(
                "Tried to access item at position $position but found `null`! Make sure placeholders are disabled in your `PagedList.Config`."
            )
    }
}
