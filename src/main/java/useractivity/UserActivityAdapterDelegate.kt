/*
 * Acts as a view delegate with two modes, chosen by which constructor runs. Mode 0 binds a user
 * activity row: it nests an optional inner delegate's holder, wires click and long-click
 * callbacks, and fills icon, text lines, date and background from a UserActivityItemDisplayModel.
 * Mode 1 sets up a nested horizontal RecyclerView once per holder, then submits each carousel
 * model's items to a shared DelegationAdapter. The loosely typed fields hold different objects in
 * each mode, so every cast below depends on mode matching the constructor that filled them.
 */
package useractivity

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.ClickCallback
import callback.ItemWidthCallback
import carousel.CarouselViewHolder
import color.ColorResolver
import com.seldera.apps.android.R
import com.pelnono.apps.android.widget.layoutmanager.HorizontalLinearLayoutManager
import app.adapter.ViewDelegate
import formatting.ViewTypeConfig
import functional.Callback
import app.dispatch.Dispatcher
import app.delegation.DelegationAdapter
import presentation.DisplayModel
import recycler.ItemSnapper
import app.layout.staggered.ItemSource
import recycler.RecyclerAddon
import section.CarouselDisplayModel
import text.TextBinder
import theming.ThemedContext

abstract class UserActivityAdapterDelegate : ViewDelegate {
    // 0: user activity item, 1: horizontal carousel
    var mode: Int
    /**
     * The fields hold different objects per constructor. delegate is a ViewDelegate or a
     * DelegationAdapter, imageLoader is a Dispatcher or a RecyclerAddon, dateFormatter is a
     * ViewTypeConfig or an ItemSnapper, and itemWidthComputer is the long-click callback or the
     * width callback.
     */
    val onClick: ClickCallback?
    val delegate: Any?
    val imageLoader: Any?
    val dateFormatter: Any?
    val itemWidthComputer: Callback

    /**
     * In row mode the long-click callback is stored in itemWidthComputer, where
     * UserActivityLongClickListener reads it back as a ClickCallback.
     */
    constructor(
        imageLoader: Dispatcher,
        dateFormatter: ViewTypeConfig,
        onUserActivityClicked: ClickCallback,
        onUserActivityLongClicked: ClickCallback,
        delegate: ViewDelegate?
    ) : super(R.layout.item_user_activity) {
        mode = 0
        this.delegate = delegate
        this.imageLoader = imageLoader
        this.dateFormatter = dateFormatter
        onClick = onUserActivityClicked
        itemWidthComputer = onUserActivityLongClicked
    }

    /**
     * In carousel mode onClick may be null, in which case the width callback is never called.
     */
    constructor(
        layoutId: Int,
        adapter: DelegationAdapter?,
        addon: RecyclerAddon?,
        snapper: ItemSnapper?,
        computeItemWidth: ItemWidthCallback,
        onClick: ClickCallback?
    ) : super(layoutId) {
        mode = 1
        this.delegate = adapter
        this.imageLoader = addon
        this.dateFormatter = snapper
        this.itemWidthComputer = computeItemWidth
        this.onClick = onClick
    }

    /**
     * Mode 0 returns the parent's context wrapped with the Theme_Pepper style; any other mode
     * defers to the base class.
     */
    override fun createContext(parent: ViewGroup): Context {
        when (mode) {
            0 -> return ThemedContext(parent.context, R.style.Theme_Pepper)
            else -> return super.createContext(parent)
        }
    }

    final override fun onViewHolderCreated(viewHolder: ItemSource) {
        when (mode) {
            0 -> {
                val holder = viewHolder as UserActivityViewHolder
                val innerDelegate = delegate as ViewDelegate
                // A NoContentDelegate leaves innerViewHolder null, and bind checks for that before
                // binding inner content.
                if (innerDelegate !is NoContentDelegate) {
                    holder.innerViewHolder = innerDelegate.inflateViewHolder(holder.contentContainer, true)
                }
                val itemView = holder.itemView
                // The listener reads the tag at click time, so it always sees the data holder set
                // by the most recent bind.
                itemView.setOnClickListener {
                    (onClick as ClickCallback).invoke(holder.itemView.tag as UserActivityDataHolder)
                }
                val longClickCallback = UserActivityLongClickListener(
                    adapter = this,
                    viewHolder = holder
                )
                itemView.setOnLongClickListener(longClickCallback)
            }

            else -> {
                val holder = viewHolder as CarouselViewHolder
                val carouselView = holder.recyclerView
                // This setup runs once per holder. Scrolling starts enabled, and bindCarousel
                // later applies each model's isScrollable.
                carouselView.setHasFixedSize(true)
                carouselView.setNestedScrollingEnabled(false)
                carouselView.setFocusable(false)
                val layoutManager = HorizontalLinearLayoutManager(0)
                layoutManager.isScrollEnabled = true
                carouselView.layoutManager = layoutManager
                val itemSnapper = dateFormatter as ItemSnapper?
                itemSnapper?.attach(carouselView)
                val recyclerAddon = imageLoader as RecyclerAddon?
                recyclerAddon?.let { carouselView.i(it) }
                // The same DelegationAdapter is set on every carousel holder this delegate
                // creates, so submitList in bindCarousel replaces the list that all of them show.
                carouselView.adapter = delegate as DelegationAdapter?
            }
        }
    }

    override fun createViewHolder(parent: RecyclerView): ItemSource {
        when (mode) {
            1 -> {
                // The width callback runs only when onClick is set, and its result is passed
                // straight to onClick; row mode takes the base creation path.
                val holder = inflateViewHolder(parent, false) as CarouselViewHolder
                val callback = onClick
                if (callback != null) {
                    val callbackArg = (itemWidthComputer as ItemWidthCallback).invoke(
                        parent,
                        holder
                    )
                    callback.invoke(callbackArg)
                }
                return holder
            }

            else -> return super.createViewHolder(parent)
        }
    }

    override fun bind(viewHolder: ItemSource, displayModel: DisplayModel) {
        when (mode) {
            0 -> {
                val holder = viewHolder as UserActivityViewHolder
                val model = displayModel as UserActivityItemDisplayModel
                val innerViewHolder = holder.innerViewHolder
                if (innerViewHolder != null) {
                    (delegate as ViewDelegate)
                        .bind(innerViewHolder, model.contentDisplayModel)
                }
                // The click and long-click listeners read this tag, so it must be set on every
                // bind.
                holder.itemView.tag = model.dataHolder
                val backgroundResId = model.backgroundColor
                val root = holder.root
                val rootContext = root.context
                // The model's backgroundColor is a resource id that ColorResolver turns into a
                // color in the root view's context.
                val backgroundColor = ColorResolver.resolve(
                    rootContext,
                    backgroundResId
                )
                root.setBackgroundColor(backgroundColor)
                root.isClickable = model.isClickable
                root.isLongClickable = model.isLongClickable
                val iconSource = model.icon
                (imageLoader as Dispatcher).loadImage(
                    holder.topLeftIcon,
                    iconSource
                )
                val firstLineText = model.firstLine
                TextBinder.bindText(
                    holder.firstLine,
                    firstLineText,
                    0,
                    null,
                    6
                )
                val secondLineText = model.secondLine
                TextBinder.bindText(
                    holder.secondLine,
                    secondLineText,
                    0,
                    null,
                    6
                )
                val thirdLineText = model.thirdLine
                TextBinder.bindText(
                    holder.thirdLine,
                    thirdLineText,
                    0,
                    null,
                    6
                )
                val activityDate = model.date
                TextBinder.bindDate(
                    holder.date,
                    dateFormatter as ViewTypeConfig,
                    activityDate
                )
            }

            else -> bindCarousel(viewHolder as CarouselViewHolder, displayModel as CarouselDisplayModel)
        }
    }

    open fun bindCarousel(viewHolder: CarouselViewHolder, displayModel: CarouselDisplayModel) {
        // Scrolling is toggled only when the layout manager is the horizontal one installed in
        // onViewHolderCreated; any other or missing layout manager is left alone.
        viewHolder.recyclerView.layoutManager?.let { layoutManager ->
            if (layoutManager is HorizontalLinearLayoutManager) {
                layoutManager.isScrollEnabled = displayModel.isScrollable
            }
        }
        (delegate as DelegationAdapter?)?.submitList(displayModel.items)
    }
}
