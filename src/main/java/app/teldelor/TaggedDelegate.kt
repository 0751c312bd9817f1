/*
 * Groups many unrelated callback implementations in one class. Each constructor fixes kind and
 * stores a working object in target, and each method casts target to the type it needs, so calling
 * a method on an instance built for something else throws ClassCastException. The secondary
 * constructors build the target for several kinds: an ArrayList, a copied selection list, a
 * NumberFormat, a cache or map, a content provider client and FlingPhysics. Among the methods,
 * only execute branches on kind; the rest rely on target alone. The RecyclerView helpers renumber
 * or flag view holders, both attached and cached, after adapter moves, inserts and changes.
 */
package app.teldelor

import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.K0_2
import androidx.preference.Preference
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.b_2
import app.async.ResultCallback
import app.auth.AuthenticatorListener
import app.authprovider.AuthProvider
import app.bitmaps.BitmapSizes
import app.cache.ExpiringCache
import app.collections.CollectionUtils
import app.core.FlowBuilders
import app.core.ProvidedComponent
import app.coroutines.TaskScope
import app.countdown.CountdownFormatter
import app.datasource.DataSource
import app.density.ScreenDensity
import app.events.EventSink
import app.feed.FeedRepository
import app.fling.FlingDeceleration
import app.fling.FlingFriction
import app.flow.DataStream
import app.flow.TransformedStream
import app.fonts.ContentQuery
import app.fonts.ProviderCallback
import app.geometry.OffsetValues
import app.geometry.SizeValues
import app.graphics.ActivityTypeRepository
import app.graphics.BitmapCache
import app.graphics.CacheValue
import app.graphics.WeakBitmapCache
import app.inject.ValueProvider
import app.json.JsonEncoder
import app.json.JsonValueWriter
import app.layout.staggered.ChildBoundsCallback
import app.layout.staggered.ItemSource
import app.layout.staggered.LayoutParams
import app.layout.staggered.UpdateOp
import app.listrepo.ListCacheReader
import app.listrepo.ListErrorMapper
import app.listrepo.ListFetcher
import app.listrepo.ListResultMapper
import app.listrepo.RefreshGate
import app.lists.ListParams
import app.loader.LoaderListener
import app.loading.AsyncLoader
import app.menu.CascadingPopup
import app.menu.MenuEntry
import app.menu.MenuModel
import app.menu.ShownMenuInfo
import app.nightmode.NightModeController
import app.paging.PagedLoader
import app.physics.FlingPhysics
import app.prefchange.PreferenceChangeCallback
import app.prefclick.PreferenceClickCallback
import app.prefs.NotificationChannelRegistry
import app.profiling.InstallResultCallback
import app.selection.SelectionState
import app.session.ApiResponse
import app.settings.LocationSettingsFragment
import app.settings2.SettingsFragment
import app.signin.SignInResultLoader
import app.sizing.SizeFactory
import app.steps.SuspendStep
import app.tasks.ActionRunnable
import app.timer.CountdownState
import app.timing.CacheDefaults
import app.userrepo.AuthenticatedUserRepository
import app.userrepo.UserCompletionHandler
import app.userrepo.UserErrorHandler
import app.userrepo.UserLocalRead
import app.userrepo.UserLocalWrite
import app.userrepo.UserRemoteFetch
import app.viewmodel.LazyViewModelDelegate
import coil.memory.MemoryCache
import com.seldera.apps.android.R
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.n_2
import com.pelnono.apps.android.app.activity.LocationSelectionActivity
import com.pelnono.presentation.mssu.MssuActivity
import java.io.IOException
import java.io.StringWriter
import java.text.NumberFormat
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Multi-purpose callback; [kind] selects the behaviour and [target] holds the object it works on. */
class TaggedDelegate(var target: Any?, val kind: Int)
    : AuthenticatorListener, BitmapCache, LoaderListener, ContentQuery, ProviderCallback, CountdownFormatter,
    K0_2, PreferenceClickCallback, PreferenceChangeCallback, ValueProvider, ChildBoundsCallback, ResultCallback,
    InstallResultCallback
{
    // Kind 1: target is an empty ArrayList presized to capacity, which addAllItems fills.
    constructor(capacity: Int) : this(ArrayList<Any?>(capacity), 1)

    // Kind 10: target is a mutable copy of the selection's items.
    constructor(selection: SelectionState) : this(CollectionUtils.toMutableList(selection.items), 10)

    // Kind 11: target is a NumberFormat for the locale, and formatTimeUnit reconfigures it on
    // every call.
    constructor(locale: Locale?) : this(NumberFormat.getInstance(locale), 11)

    // Kind 15 gets an ExpiringCache lasting CacheDefaults.DURATION minutes, kind 20 a null target,
    // and any other kind an empty LinkedHashMap.
    constructor(kind: Int, marker: Byte) : this(
        when (kind) {
            15 -> ExpiringCache(CacheDefaults.DURATION, TimeUnit.MINUTES)
            20 -> null
            else -> LinkedHashMap<Any?, Any?>()
        },
        kind
    )

    // Kind 28: target is an unstable client for the uri's provider and may be null when no
    // provider matches; query and close both accept a null client.
    constructor(context: Context, uri: Uri) : this(context.contentResolver.acquireUnstableContentProviderClient(uri), 28)

    // Kind 29: target is a FlingPhysics whose friction comes from FlingFriction and whose
    // physicalCoefficient grows linearly with the screen density, so doubling the density doubles
    // the coefficient.
    constructor(density: ScreenDensity) : this(
        run {
            val friction = FlingFriction.value
            val physics = FlingPhysics(0)
            physics.friction = friction
            val scale = density.density()
            val deceleration = FlingDeceleration.value
            physics.physicalCoefficient = scale * 386.0878f * 160.0f * 0.84f
            physics
        },
        29
    )

    // Sets the sign-in activity's result from its own fields and finishes it; the loaded data
    // argument is not consulted.
    override fun onLoadFinished(loader: AsyncLoader, data: Any?) {
        val activity = target as SignInHubActivity
        activity.setResult(activity.d0, activity.e0)
        activity.finish()
    }

    // Resubmits the current fragment's screen update with AuthProvider.APPLE as the provider; with
    // no current fragment, nothing is submitted.
    override fun onAuthenticationSucceeded() {
        val activity = target as MssuActivity
        val fragment = activity.currentFragment
        if (fragment != null) {
            activity.mssuViewModel.submit(fragment.screenName, fragment.createScreenUpdate(), AuthProvider.APPLE)
        }
    }

    // Every lookup misses and the trim and clear calls do nothing, so stored bitmaps are reachable
    // only through the WeakBitmapCache that set writes to.
    override fun get(key: MemoryCache.Key): CacheValue? = null

    override fun trimMemory(level: Int) {
    }

    override fun clearMemory() {
    }

    // Each bitmap is handed to the weak cache together with its allocation size, computed here.
    override fun set(key: MemoryCache.Key, value: Bitmap, extras: Map<String, Any>) {
        val size = BitmapSizes.allocationSize(value)
        (target as WeakBitmapCache).set(key, value, extras, size)
    }

    // Releases the client if one was acquired; a null target is skipped.
    override fun close() {
        val client = target as ContentProviderClient?
        client?.release()
    }

    // The selection is fixed to "query = ?", so selectionArgs supplies the value for that single
    // placeholder; a missing client or a RemoteException from the provider yields null instead of
    // a cursor.
    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = target as ContentProviderClient? ?: return null
        return try {
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            null
        }
    }

    // Kind 24 reads params as an ApiResponse; every other kind reads them as ListParams, so a
    // params type that does not match the instance's kind throws ClassCastException.
    override fun execute(params: Any?, refresh: Boolean): DataStream = when (kind) {
        24 -> execute24(params as ApiResponse, refresh)
        else -> execute20(params as ListParams, refresh)
    }

    // Builds the stream entirely from the repository: its api, remote fetch, local read and local
    // write steps, plus the shared user error and completion handlers.
    private fun execute24(
        params: ApiResponse,
        refresh: Boolean
    ): DataStream {
        val repository = target as AuthenticatedUserRepository
        return FlowBuilders.create(
            repository,
            repository.api,
            UserRemoteFetch(repository, null, 1),
            UserLocalRead(repository, null),
            UserLocalWrite(repository, false, null),
            UserErrorHandler,
            UserCompletionHandler,
            null,
            448
        )
    }

    // Every step is keyed by params.listId, the fetcher also receives params.options, and refresh
    // reaches the stream only through RefreshGate; the result is wrapped with this instance and
    // params.
    private fun execute20(
        params: ListParams,
        refresh: Boolean
    ): DataStream {
        val delegate = target as LazyViewModelDelegate
        val listId = params.listId
        val stream = FlowBuilders.create(
            delegate,
            delegate.source as DataSource,
            SuspendStep(delegate, listId, null, 4),
            ListCacheReader(delegate, listId, null),
            ListFetcher(delegate, listId, params.options, null, 2),
            ListErrorMapper,
            ListResultMapper,
            RefreshGate(refresh, null),
            384
        )
        return TransformedStream(stream, this, params, 4)
    }

    // Renumbers holders after an item moves: the moved holder shifts by to - from, and every
    // holder between the two positions shifts one step toward the vacated slot. For example, from
    // 2 to 5 gives the range 2..5, where 2 becomes 5 and 3, 4 and 5 become 2, 3 and 4; from 5 to 2
    // turns 5 into 2 and 2, 3 and 4 into 3, 4 and 5.
    fun offsetPositionsForMove(from: Int, to: Int) = with(target as RecyclerView) {
        val limit = G.unfilteredChildCount()
        val (min, max, inBetweenOffset) = if (from < to) {
            Triple(from, to, -1)
        } else {
            Triple(to, from, 1)
        }

        // Attached children are scanned here and cached views below; each set is updated
        // separately, so a holder in either place ends up with a position that matches the new
        // order.
        for (i in 0 until limit) {
            val holder = RecyclerView.N(G.unfilteredChildAt(i))
            if (holder != null) {
                val pos = holder.position
                if (pos >= min && pos <= max) {
                    if (RecyclerView.c1) holder.toString()
                    if (holder.position == from) {
                        holder.offsetPosition(to - from, /* applyToPreLayout= */ false)
                    } else {
                        holder.offsetPosition(inBetweenOffset, /* applyToPreLayout= */ false)
                    }
                    // structureChanged is set only when an attached holder in the range actually
                    // shifts.
                    I0.structureChanged = true
                }
            }
        }

        val recycler = c
        // The same inclusive range and step are worked out again for the cached holders, which are
        // not checked with shouldIgnore.
        val (start, end, iStart) = if (from < to) {
            Triple(from, to, -1)
        } else {
            Triple(to, from, 1)
        }
        val cachedCount = recycler.cachedViews.size
        for (i in 0 until cachedCount) {
            val holder = recycler.cachedViews[i] as ItemSource?
            if (holder != null) {
                val pos = holder.position
                if (pos >= start && pos <= end) {
                    if (pos == from) {
                        holder.offsetPosition(to - from, /* applyToPreLayout= */ false)
                    } else {
                        holder.offsetPosition(iStart, /* applyToPreLayout= */ false)
                    }
                    if (RecyclerView.c1) {
                        holder.toString()
                    }
                }

            }
        }
        // A layout is requested once, after both passes have finished.
        requestLayout()
        L0 = true
        Unit
    }

    // Flags holders whose position lies in the half-open range [positionStart, positionStart +
    // itemCount); for example, a start of 4 with a count of 3 covers 4, 5 and 6, unlike the
    // inclusive range used for moves.
    fun markViewHoldersUpdated(positionStart: Int, itemCount: Int, payload: Any?) {
        val recycler = target as RecyclerView
        val childCount = recycler.G.unfilteredChildCount()
        val positionEnd = itemCount + positionStart
        for (i in 0 until childCount) {
            val view = recycler.G.unfilteredChildAt(i)
            val holder = RecyclerView.N(view)
            // Ignored holders are skipped; each match gets flag 2, the payload, and insetsDirty
            // set on its layout params.
            if (holder != null && !holder.shouldIgnore()) {
                val pos = holder.position
                if (pos >= positionStart && pos < positionEnd) {
                    holder.addFlags(2)
                    holder.addChangePayload(payload)
                    (view.layoutParams as LayoutParams).insetsDirty = true
                }
            }
        }
        val cache = recycler.c
        val cachedViews = cache.cachedViews
        // Walking from the last index down means that if recycleCachedViewAt drops entry i, the
        // lower indices still to be visited keep their meaning.
        for (i in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[i] as ItemSource?
            if (holder != null) {
                val pos = holder.position
                if (pos >= positionStart && pos < positionEnd) {
                    holder.addFlags(2)
                    cache.recycleCachedViewAt(i)
                }
            }
        }
        recycler.M0 = true
    }

    // newValue must be a String holding an integer, otherwise the cast or toInt throws before
    // anything is saved; for example, "1" is stored as "1" under application_default_night_mode
    // and then passed to setDefaultNightMode.
    override fun onNightModeChanged(preference: Preference, newValue: Any?) {
        newValue as String
        val context = (target as SettingsFragment).context
        val registry = NotificationChannelRegistry(context)
        val mode = newValue.toInt()
        val preferenceEditor = registry.edit()
        preferenceEditor.editor.putString("application_default_night_mode", mode.toString())
        preferenceEditor.apply()
        NightModeController.setDefaultNightMode(mode)
    }

    // The stored ids form a comma-separated string: "12,34," gives ids 12 and 34 once the trailing
    // empty piece is dropped, while an empty or null value sends null ids, and any non-numeric
    // piece makes toLong throw.
    override fun onPreferenceClicked(preference: Preference) {
        val fragment = target as LocationSettingsFragment
        val stored = fragment.locationIdsPreference.read(fragment.context)
        val ids: LongArray?
        if (!TextUtils.isEmpty(stored)) {
            // Same result as Java's String.split(","): trailing empty parts are dropped
            val parts = stored!!.split(",").dropLastWhile { it.isEmpty() }
            ids = LongArray(parts.size) { i -> parts[i].toLong() }
        } else {
            ids = null
        }
        val selectionMode = LocationSelectionActivity.SELECTION_MODE
        val context = fragment.context
        // Nothing starts when the fragment has no context, as happens when it is not attached.
        if (context != null) {
            val intent = Intent(context, LocationSelectionActivity::class.java)
            intent.putExtra("com.seldera.apps.android.extra:location_ids", ids)
            fragment.startActivityForResult(intent, 22149, null)
        }
    }

    // Delegates to a ValueProvider held in target and turns a null result into a
    // NullPointerException, because a non-@Nullable @Provides method may not return null.
    override fun getProvidedValue(): Any? {
        return (target as ValueProvider).getProvidedValue() as ProvidedComponent?
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    // Cancelling only clears the loading flag; no screen update is submitted.
    override fun onAuthenticationCancelled() {
        val viewModel = (target as MssuActivity).mssuViewModel
        viewModel.isLoading.update(false)
    }

    // The loader id and args play no part here; the result is always a SignInResultLoader bound to
    // the hosting activity.
    override fun createLoader(id: Int, args: Bundle?): AsyncLoader {
        val context: SignInHubActivity = target as SignInHubActivity
        val lock = n_2.a
        synchronized(lock) {}
        return SignInResultLoader(context, lock)
    }

    override fun getChildAt(p0: Int): View? = (target as b_2).v(p0)

    // The code is always forwarded to the receiver; value is read as a Throwable only for codes 6,
    // 7 and 8, so for those codes a non-Throwable value throws ClassCastException.
    override fun setResultCodeFor(code: Int, value: Any?) {
        val cause: Throwable? = when (code) {
            6, 7, 8 -> value as Throwable?
            else -> null
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    // Shifts every non-ignored attached holder, and every cached holder, at or after positionStart
    // by itemCount; for example, inserting 2 items at 3 moves 3, 4 and 5 to 5, 6 and 7, while 0 to
    // 2 stay put.
    fun offsetPositionsForInsert(positionStart: Int, itemCount: Int) {
        val recycler = target as RecyclerView
        val childCount = recycler.G.unfilteredChildCount()
        for (i in 0 until childCount) {
            val holder = RecyclerView.N(recycler.G.unfilteredChildAt(i))
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                if (RecyclerView.c1) {
                    holder.toString()
                }
                holder.offsetPosition(itemCount, /* applyToPreLayout= */ false)
                recycler.I0.structureChanged = true
            }
        }
        val cachedViews = recycler.c.cachedViews
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i] as ItemSource?
            if (holder != null && holder.position >= positionStart) {
                if (RecyclerView.c1) {
                    holder.toString()
                }
                holder.offsetPosition(itemCount, /* applyToPreLayout= */ false)
            }
        }
        recycler.requestLayout()
        recycler.L0 = true
    }

    // Drops the pending hover callbacks that q posted with this menu as their token.
    override fun i(menu: MenuModel, item: MenuItem) {
        (target as CascadingPopup).hoverHandler.removeCallbacksAndMessages(menu)
    }

    // Only time is used; it is split into hour-of-day, minute and second fields, so whole days
    // drop out. For example, 3,725,000 ms gives 1 h, 2 min and 5 s, formatted as 01, 02 and 05,
    // and 25 hours shows as 01.
    override fun appendCountdown(
        state: CountdownState,
        stringBuilder: StringBuilder,
        now: Long,
        from: Long,
        time: Long,
    ) {
        // Seconds, minutes and hours within the remaining time
        val seconds: Long = time % 60000 / 1000
        val minutes: Long = time % 3600000 / 60000
        val hours: Long = time % 86400000 / 3600000

        val formattedSeconds = formatTimeUnit(seconds)
        val formattedMinutes = formatTimeUnit(minutes)
        val formattedHours = formatTimeUnit(hours)

        stringBuilder.append(state.appContext.getString(R.string.formatted_countdown, formattedHours, formattedMinutes, formattedSeconds))
    }

    // Scans only the attached children for a non-removed holder at p0 and stops at the first
    // visible one; a hidden match is held while scanning, and cached views are not searched.
    fun findViewHolderForPosition(p0: Int): ItemSource? {
        val recycler = target as RecyclerView
        var viewHolder: ItemSource? = null
        val childCount = recycler.G.unfilteredChildCount()
        for (i in 0 until childCount) {
            val child = recycler.G.unfilteredChildAt(i)
            val holder = RecyclerView.N(child)
            if (holder != null && !holder.isRemoved() && holder.position == p0) {
                if (!recycler.G.isHidden(holder.itemView)) {
                    viewHolder = holder
                    break
                } else {
                    // A hidden match is kept only until a visible one turns up.
                    viewHolder = holder
                }
            }
        }
        // A match that is still hidden here is discarded, so the result is either a visible holder
        // or null.
        if (viewHolder != null && recycler.G.isHidden(viewHolder.itemView)) {
            val verbose = RecyclerView.b1
            viewHolder = null
        }
        return viewHolder
    }

    // Sets the shared NumberFormat to at least two integer digits and no fraction digits on every
    // call, so with Western digits 5 becomes "05" and 42 stays "42"; these settings stay on the
    // target afterwards.
    fun formatTimeUnit(unit: Long): String {
        val formatter = target as NumberFormat

        formatter.minimumIntegerDigits = 2
        formatter.maximumFractionDigits = 0
        return formatter.format(unit)
    }

    override fun onLoaderReset(p0: AsyncLoader) {
        // do nothing
    }

    // Shrinks the target size by the insets on each side and moves the canvas origin to (left,
    // top); for example, a size of 100x80 with left 10, top 5, right 20 and bottom 15 gives 70x60.
    // Insets larger than the size make require throw IllegalArgumentException before anything
    // changes.
    fun resizeBounds(left: Float, top: Float, right: Float, bottom: Float) {
        val k = target as ActivityTypeRepository
        val canvas = k.canvas()
        val sizeF = SizeFactory.create(
            SizeValues.width(k.size()) - (right + left),
            SizeValues.height(k.size()) - (bottom + top))
        require(SizeValues.width(sizeF) >= 0.0f && SizeValues.height(sizeF) >= 0.0f) {
            "Width and height must be greater than or equal to zero"
        }
        k.updateSize(sizeF)
        canvas.translate(left, top)
    }

    override fun getSpaceEnd(): Int {
        val manager = target as b_2
        return manager.p - manager.I()
    }

    // Appends the contents of an array, Collection, Iterable or Iterator to the target ArrayList;
    // null adds nothing, and any other type throws UnsupportedOperationException.
    fun addAllItems(obj: Any?) {
        if (obj == null) {
            return
        }
        // Arrays are checked first and grow the list's capacity once before copying.
        if (obj is Array<*>) {
            val arr = obj
            if (arr.isNotEmpty()) {
                val dataSet = target as ArrayList<Any?>
                dataSet.ensureCapacity(dataSet.size + arr.size)
                Collections.addAll(dataSet, *arr)
            }
        } else {
            // Collection is listed before Iterable because every Collection is also an Iterable;
            // this order sends collections through a single addAll call, and an Iterator passed in
            // is exhausted by this call.
            when (obj) {
                is Collection<*> -> (target as ArrayList<Any?>).addAll(obj)
                is Iterable<*> -> {
                    for (element in obj) {
                        (target as ArrayList<Any?>).add(element)
                    }
                }
                is Iterator<*> -> {
                    while (obj.hasNext()) {
                        val element = obj.next()
                        (target as ArrayList<Any?>).add(element)
                    }
                }
                else -> throw UnsupportedOperationException("Don't know how to spread ${obj.javaClass}")
            }
        }
    }

    fun translateBy(x: Float, y: Float) {
        val k = target as ActivityTypeRepository
        k.canvas().translate(x, y)
    }

    // Scales about the pivot point held in the Long by translating to it, scaling, and translating
    // back, so the pivot stays fixed; for example, pivot (50, 50) with scale 2 leaves (50, 50) in
    // place and maps (60, 50) to (70, 50).
    fun scaleBy(scaleX: Float, scaleY: Float, pivot: Long) {
        val canvas = (target as ActivityTypeRepository).canvas()
        canvas.translate(OffsetValues.x(pivot), OffsetValues.y(pivot))
        canvas.scale(scaleX, scaleY)
        canvas.translate(-OffsetValues.x(pivot), -OffsetValues.y(pivot))
    }

    // The start is b_2.F(child) minus the top margin; getDecoratedEnd mirrors this by adding the
    // bottom margin to b_2.z(child).
    override fun getDecoratedStart(view: View): Int {
        val child: View = view
        val layoutParams = child.layoutParams as LayoutParams
        val manager = target as b_2
        val decorated: Int = b_2.F(child) - layoutParams.topMargin
        return decorated
    }

    // Routes an UpdateOp by its command to one of O's methods with the op's start and count;
    // command 4 also passes the recycler, and any other command does nothing.
    fun dispatchUpdate(update: UpdateOp) {
        val recycler = target as RecyclerView
        when (update.command) {
            1 -> recycler.O.d0(update.positionStart, update.itemCount)
            2 -> recycler.O.g0(update.positionStart, update.itemCount)
            4 -> recycler.O.i0(recycler, update.positionStart, update.itemCount)
            8 -> recycler.O.f0(update.positionStart, update.itemCount)
        }
    }

    fun clipBounds(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        (target as ActivityTypeRepository).canvas().clipRect(left, top, right, bottom, clipOp)
    }

    // First clears every pending hover callback. If key is among showingMenus, it then posts an
    // ActionRunnable 200 ms ahead, with key as the token and carrying the next shown menu (or null
    // when key is last), so a later i call for that menu can cancel it; an unknown key only clears
    // the callbacks.
    override fun q(key: MenuModel, callback: MenuEntry) {
        val queue = target as CascadingPopup
        queue.hoverHandler.removeCallbacksAndMessages(null)

        val currentIndex = queue.showingMenus.indexOfFirst { key === (it as ShownMenuInfo).menu }

        if (currentIndex == -1)
            return

        val nextAction = queue.showingMenus.getOrNull(currentIndex + 1) as ShownMenuInfo?
        val runnable = ActionRunnable(this, nextAction, callback, key, 15, false)

        queue.hoverHandler.postAtTime(runnable, key, SystemClock.uptimeMillis().plus(200L))
    }

    override fun getItemCount(): Int {
        val manager = target as b_2
        return manager.L()
    }

    override fun getDecoratedEnd(view: View): Int {
        val l = view
        val m = (l.layoutParams as LayoutParams)
            .bottomMargin
        val manager = target as b_2
        val coordinate = b_2.z(l) + m
        return coordinate
    }

    fun createPagedLoader(coroutineScope: TaskScope, eventSink: EventSink): PagedLoader {
        return PagedLoader(coroutineScope, target as FeedRepository, eventSink)
    }

    // Encodes value with the target encoder's object and value encoders, its fallback and its
    // null-value setting. An IOException while writing is caught, and whatever had reached the
    // StringWriter is returned.
    fun serialize(value: Any?): String {
        val writer = StringWriter()
        try {
            val encoder = target as JsonEncoder
            val valueWriter = JsonValueWriter(
                writer,
                encoder.objectEncoders,
                encoder.valueEncoders,
                encoder.fallbackEncoder,
                encoder.ignoreNullValues
            )
            valueWriter.add(value)
            valueWriter.finish()
            valueWriter.jsonWriter.flush()
        } catch (e: IOException) {
        }
        return writer.toString()
    }
}
