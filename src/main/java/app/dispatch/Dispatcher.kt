/*
 * Routes many unrelated callback interfaces through one class. The integer kind picks the
 * behaviour and the target field holds the object that behaviour acts on. Constructors set both
 * values once. Each method then casts target to the type its kind expects, so a call made on an
 * instance built for a different target type fails with a ClassCastException. Loader results, HTTP
 * calls, pager and lazy-list scrolling, key mapping, content info, cipher lookup, icon loading and
 * keyboard handling all follow this pattern, while the companion object holds static helpers for
 * compound-drawable icons on text views.
 */
package app.dispatch

import accessibility.AccessibilityCommand

import animation.FloatSpec
import animation.SpecProvider
import animation.SpringFloatSpec

import android.content.ClipData
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.view.ContentInfo
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2

import calls.AdaptedCall
import calls.Call
import calls.CallAdapter
import calls.CallFuture
import calls.Callback
import calls.Response

import colors.Colors

import com.google.android.gms.common.api.internal.s_2
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

import compat.LegacyImpl

import config.CountryConfigurationProvider

import content.ContextHelper

import continuations.Resumable

import crypto.CipherSource
import crypto.EngineWrapper

import dispatchers.CoroutineDispatcherProvider

import fido.CredentialCallback
import fido.FidoClient

import flows.DataFlow

import fragments.ViewLifecycleOwner

import graphics.Drawables

import handlers.Handlers

import helpers.KeyMatcher
import helpers.ResultHelpers

import icons.EmptyIcon
import icons.RemoteIcon
import icons.ResourceIcon
import icons.SizedIcon
import icons.StackedIcon

import imageloading.ImageLoaders

import imagerequest.ImageRequestBuilder

import images.ImageRequestFactory

import imageviews.ViewRequests

import java.lang.reflect.Field
import java.lang.reflect.Type
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.Collections
import java.util.concurrent.CompletableFuture

import javax.crypto.NoSuchPaddingException

import keycodes.KeyCodes

import keyinput.KeyMapping
import keyinput.MappedKeys

import lazylayout.KeyIndexMap
import lazylayout.NearestRangeState

import lazylist.ListItemInfo
import lazylist.ListState

import licenses.LicenseAdapter
import licenses.LicenseClickListener

import listutils.ListUtils

import loaderhost.LoaderFragment

import loaders.LoaderCallbacks

import loading.Loader

import model.Icon

import network.NetworkCallback
import network.NetworkClient

import nodes.FlowBuilder
import nodes.FlowKey
import nodes.FlowProvider

import pager.PageInfo
import pager.PageState

import placement.IconPosition

import platform.Api28Impl

import prizes.PrizeDetailFragment
import prizes.PrizeFragment

import prizeutils.Prizes

import results.ResultLoader

import retrofit2.HttpException

import support.SupportCallback
import support.SupportHelper

import tabs.ChangeStartingTab

import textviews.TextViews

import tint.TintHelper

import viewcompat.ContentInfoAccess
import viewcompat.Futures
import viewcompat.ViewTask

import widgets.PagerAccessibilityProvider
import widgets.TextTarget

/**
 * Shared implementation of many small callbacks: [kind] selects the behaviour
 * and [target] holds the object each behaviour works on.
 */
class Dispatcher : SpecProvider,
    ContentInfoAccess,
    s_2,
    FlowProvider,
    Callback,
    CallAdapter,
    NetworkCallback,
    CompletionListener,
    LoaderCallbacks,
    KeyMapping,
    AccessibilityCommand,
    CipherSource {

    /**
     * Set once by a constructor and never changed. Methods compare it against fixed values such as
     * 8, 10, 16, 19 or 20 and send every other value to their else branch, so an unmatched kind
     * takes the fallback path without any error.
     */
    @JvmField
    val kind: Int

    /**
     * The object the chosen behaviour works on. Its runtime type depends on kind, and methods cast
     * it without checking, so it must match what the constructor for that kind stored.
     */
    @JvmField
    val target: Any?

    constructor(client: FidoClient?, options: PublicKeyCredentialCreationOptions?) {
        // Kind 6 keeps only the creation options, which accept later sends to the service reached
        // through its own client argument.
        kind = 6
        target = options
    }

    /**
     * General form for callers that choose the kind themselves; ofCollectionInfo uses it with kind
     * 4.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(fragment: androidx.fragment.app.b_2) {
        // Kind 22 keeps the fragment as target; no method shown compares kind against 22, so such
        // an instance only reaches else branches or methods that cast target directly.
        kind = 22
        target = fragment
    }

    constructor(
        changeStartingTab: ChangeStartingTab,
        countryConfigurationProvider: CountryConfigurationProvider,
        coroutineDispatcherProvider: CoroutineDispatcherProvider
    ) {
        // Kind 26 stores only the tab use case; the two provider arguments are not kept.
        kind = 26
        target = changeStartingTab
    }

    /**
     * Builds its own target from kind: 23 gets an asynchronous handler on the main looper, 24 gets
     * an object chosen by SDK level, and any other value gets an empty HashSet that
     * getUnmodifiableSet later exposes read-only.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            23   -> Handlers.createAsync(Looper.getMainLooper())
            // On API 28 and above Api28Impl is created, below it LegacyImpl; both receive the same
            // argument, 9.
            24   -> if (Build.VERSION.SDK_INT >= 28) Api28Impl(9) else LegacyImpl(9)
            else -> HashSet<Any?>()
        }
    }

    constructor(owner: ViewLifecycleOwner) {
        kind = 9
        // initialize runs before registry is read, so the registry stored under kind 9 is the one
        // present after initialization.
        owner.initialize()
        target = owner.registry
    }

    constructor(field: Field) {
        kind = 5
        target = field
        // Kind 5 makes the field accessible at construction, before any later use through target.
        field.isAccessible = true
    }

    constructor(platform: ContentInfo) {
        // Kind 2 wraps a platform ContentInfo; getClipData, getFlags2, getSource2, getContentInfo
        // and toString all read from it.
        kind = 2
        target = platform
    }

    constructor(dampingRatio: Float, stiffness: Float) {
        kind = 1
        // Kind 1 holds one spring spec built from the given damping ratio and stiffness, with 0.01
        // as the third value; get returns this same spec for every index.
        target = SpringFloatSpec(dampingRatio, stiffness, 0.01f)
    }

    // ──────────────────────────────────────────────
    // Dispatch methods by kind
    // ──────────────────────────────────────────────

    override fun deliverResult(
        loader: Loader,
        result: Any?
    ) {
        // Kinds 20, 16 and the fallback differ only in fragment type and in whether a pending
        // prize is shown. Each passes the Bundle result, the loader id and the loader's
        // requestCode to the fragment's onLoadFinished, then destroys that loader id through
        // SupportHelper. The kind-to-fragment mapping must match onCreateLoader and
        // onLoadFinished.
        when (kind) {
            20 -> {
                val data = result as Bundle
                val fragment = target as PrizeFragment
                // When the bundle carries a prize identifier, the prize is shown first and the key
                // removed, so the bundle handed to onLoadFinished no longer contains it.
                if (data.containsKey("arg:prize_identifier")) {
                    val prizeIdentifier: Long = data.getLong("arg:prize_identifier")
                    Prizes.showPrize(fragment.W(), prizeIdentifier)
                    data.remove("arg:prize_identifier")
                }
                val id = loader.id
                // The loader must be a ResultLoader; otherwise the cast throws before the fragment
                // is called.
                val typedLoader = loader as ResultLoader
                fragment.onLoadFinished(id, typedLoader, typedLoader.requestCode(), data)
                // Destroying runs only after the fragment has handled the data, so the result is
                // delivered before the loader is torn down.
                SupportHelper.of(fragment).destroyLoader(id)
            }
            16 -> {
                val data = result as Bundle
                val id = loader.id
                val typedLoader = loader as ResultLoader
                val requestCode = typedLoader.requestCode()
                val fragment = target as LoaderFragment
                fragment.onLoadFinished(id, typedLoader, requestCode, data)
                SupportHelper.of(fragment).destroyLoader(id)
            }
            else     -> {
                val data = result as Bundle
                val fragment = target as PrizeDetailFragment
                // Same prize handling as kind 20, applied to the detail fragment.
                if (data.containsKey("arg:prize_identifier")) {
                    val prizeIdentifier: Long = data.getLong("arg:prize_identifier")
                    Prizes.showPrize(fragment.W(), prizeIdentifier)
                    data.remove("arg:prize_identifier")
                }
                val id = loader.id
                val typedLoader = loader as ResultLoader
                fragment.onLoadFinished(id, typedLoader, typedLoader.requestCode(), data)
                SupportHelper.of(fragment).destroyLoader(id)
            }
        }
    }

    fun loadImage(imageView: ImageView, icon: Icon?) {
        // Any request tied to the view is disposed first. After that, null clears the image, a
        // ResourceIcon without imageOverride is set directly from resources, and every other icon
        // goes through loadImageWithLoader.
        ViewRequests.managerOf(imageView).dispose()
        var drawable: Drawable? = null
        if (icon == null) {
            imageView.setImageDrawable(null)
        } else if (icon is ResourceIcon) {
            if (icon.imageOverride == null) {
                val context = imageView.context
                val resDrawable = ContextHelper.getDrawable(context, icon.resId)
                // If the resource lookup returns null, drawable stays null and the view is
                // cleared.
                if (resDrawable != null) {
                    val color = icon.color
                    if (color != null) {
                        // mutate is called before tinting so the tint is not shared with other
                        // users of the same drawable state.
                        val mutated = resDrawable.mutate()
                        mutated.setTint(Colors.color(context, color))
                    }
                    drawable = resDrawable
                }
                imageView.setImageDrawable(drawable)
            } else {
                loadImageWithLoader(imageView, icon)
            }
        } else {
            loadImageWithLoader(imageView, icon)
        }
    }

    fun loadImageWithLoader(view: ImageView, icon: Icon) {
        val context = view.context
        // Requires target to be an ImageRequestFactory. The request is bound to the view with into
        // before build, then enqueued on the loader for the request's own context.
        val builder = (target as ImageRequestFactory).create(context, icon)
        builder.into(view)
        val request = builder.build()
        ImageLoaders.get(request.context).enqueue(request)
    }

    fun showKeyboard() {
        // A null target returns at once. A text-editor anchor, or any anchor in edit mode, takes
        // focus itself; otherwise the window's currently focused view is used, with the content
        // root as the fallback.
        val anchor = target as View? ?: return
        var view: View?
        if (!anchor.isInEditMode && !anchor.onCheckIsTextEditor()) {
            view = anchor.rootView.findFocus()
        } else {
            anchor.requestFocus()
            view = anchor
        }
        if (view == null) {
            view = anchor.rootView.findViewById<View>(android.R.id.content)
        }
        // The task is posted only when the chosen view has window focus, so nothing is scheduled
        // while the window is unfocused.
        if (view != null && view.hasWindowFocus()) {
            view.post(ViewTask(0, view))
        }
    }

    /**
     * Modifiers are checked in a fixed order: Shift+Ctrl, then Ctrl, then Shift, then Alt. For
     * example, Ctrl+Shift+Left yields 35 and never the Ctrl-only 4. A key that has no entry for
     * the matched modifier branch leaves command at 0.
     */
    override fun mapKeyEventToKeyCode(event: KeyEvent): Int {
        val shiftPressed = event.isShiftPressed
        var command = 0
        if (shiftPressed && event.isCtrlPressed) {
            val key = KeyCodes.toKey(event.keyCode)
            if (KeyMatcher.matches(key, MappedKeys.directionLeft)) {
                command = 35
            } else if (KeyMatcher.matches(key, MappedKeys.directionRight)) {
                command = 36
            } else if (KeyMatcher.matches(key, MappedKeys.directionUp)) {
                command = 38
            } else if (KeyMatcher.matches(key, MappedKeys.directionDown)) {
                command = 37
            }
        } else if (event.isCtrlPressed) {
            val key = KeyCodes.toKey(event.keyCode)
            if (KeyMatcher.matches(key, MappedKeys.directionLeft)) {
                command = 4
            } else if (KeyMatcher.matches(key, MappedKeys.directionRight)) {
                command = 3
            } else if (KeyMatcher.matches(key, MappedKeys.directionUp)) {
                command = 6
            } else if (KeyMatcher.matches(key, MappedKeys.directionDown)) {
                command = 5
            } else if (KeyMatcher.matches(key, MappedKeys.keyH)) {
                command = 20
            } else if (KeyMatcher.matches(key, MappedKeys.delete)) {
                command = 23
            } else if (KeyMatcher.matches(key, MappedKeys.backspace)) {
                command = 22
            } else if (KeyMatcher.matches(key, MappedKeys.backslash)) {
                command = 43
            }
        } else if (event.isShiftPressed) {
            val key = KeyCodes.toKey(event.keyCode)
            if (KeyMatcher.matches(key, MappedKeys.moveHome)) {
                command = 41
            } else if (KeyMatcher.matches(key, MappedKeys.moveEnd)) {
                command = 42
            }
        } else if (event.isAltPressed) {
            val key = KeyCodes.toKey(event.keyCode)
            if (KeyMatcher.matches(key, MappedKeys.backspace)) {
                command = 24
            } else if (KeyMatcher.matches(key, MappedKeys.delete)) {
                command = 25
            }
        }
        // Fall back to the wrapped mapping when no shortcut matched
        return if (command == 0) (target as KeyMapping).mapKeyEventToKeyCode(event) else command
    }

    override fun getClipData(): ClipData {
        // The ContentInfo accessors below all cast target directly, so they are valid only for
        // kind 2 instances.
        return (target as ContentInfo).clip
    }

    override fun createFlow(key: FlowKey): DataFlow {
        // Target must be a settings.FlowConfig; the flow is built from the key together with that
        // config.
        return FlowBuilder.build(key, target as settings.FlowConfig)
    }

    override fun getJavaType(): Type {
        // Returns the stored target itself as the reflected Type.
        return target as Type
    }

    override fun performScrollAction(view: View): Boolean {
        // Kind 19 computes the item before the given view's current item and passes it to f on the
        // provider's pager only when b returns true; it reports true either way. Other kinds call
        // b on the layout only when l accepts the view and g does not return 2, and report whether
        // that happened.
        when (kind) {
            19 -> {
                // The item comes from the view argument, not from the provider's pager; at item 0
                // it becomes -1.
                val item = (view as ViewPager2).currentItem - 1
                val pager = (target as PagerAccessibilityProvider).viewPager as ViewPager2
                if (pager.b()) {
                    pager.f(item, true)
                }
                return true
            }
            else     -> {
                val drawerLayout = target as DrawerLayout
                val closed: Boolean
                if (DrawerLayout.l(view) && drawerLayout.g(view) != 2) {
                    drawerLayout.b(view)
                    closed = true
                } else {
                    closed = false
                }
                return closed
            }
        }
    }

    override fun getFlags2(): Int {
        return (target as ContentInfo).flags
    }

    override fun getContentInfo(): ContentInfo {
        return target as ContentInfo
    }

    override fun get(index: Int): FloatSpec {
        // Ignores index and returns the single spring spec held since construction.
        return target as SpringFloatSpec
    }

    override fun getSource2(): Int {
        return (target as ContentInfo).source
    }

    fun computeScrollOffset(targetIndex: Int, targetOffset: Int): Float {
        // Kind 8 estimates the distance from the first visible item using getPageWidth's average.
        // With average 100, first visible index 2, target index 5, offset -30 and offsetState
        // reading 40, it returns 300 - 30 - 40 = 230. The offset's magnitude is capped at one
        // average before its sign is restored. Other kinds multiply the difference from the value
        // in currentPageState by page size plus spacing and add the raw offset: with width 300,
        // target 4, state 1 and offset 20, the result is 920.
        when (kind) {
            8 -> {
                val averageSize = getPageWidth()
                val state = target as ListState
                val indexDelta = targetIndex - state.firstVisibleItemIndex()
                val coercedOffset = Math.min(Math.abs(targetOffset), averageSize)
                return (averageSize * indexDelta).toFloat() +
                    (if (targetOffset < 0) coercedOffset * -1 else coercedOffset) -
                    state.scrollPosition.offsetState.f()
            }
            else -> return (targetIndex -
                ((target as PageState).scrollPosition.currentPageState as ParcelableSnapshotMutableIntState).f()
                ).toFloat() * getPageWidth() + targetOffset
        }
    }

    fun getCurrentPage(): Int {
        return when (kind) {
            // Kind 8 reports the first visible item index; other kinds report the first visible
            // page.
            8    -> (target as ListState).firstVisibleItemIndex()
            else -> (target as PageState).firstVisiblePage
        }
    }

    override fun onFailure(
        call: Call,
        t: Throwable
    ) {
        when (kind) {
            // Kind 10 hands t to Futures.completeWithThrowable for the stored future. Every other
            // kind resumes the stored continuation with a failure result built from t.
            10 -> Futures.completeWithThrowable(target as CompletableFuture<*>, t)
            else -> {
                val failure = ResultHelpers.createFailure(t)
                (target as Resumable).resumeWith(failure)
            }
        }
    }

    fun getCurrentPageOffset(): Int {
        return when (kind) {
            // For kind 8 this is the same offsetState value that computeScrollOffset subtracts.
            8    -> (target as ListState).scrollPosition.offsetState.f()
            else -> (target as PageState).firstVisiblePageOffset
        }
    }

    /**
     * Forwards all five values unchanged to the NetworkClient held as target.
     */
    override fun onResponse(
        url: String?,
        statusCode: Int,
        t: Throwable?,
        bytes: ByteArray?,
        headers: Map<String, List<String>>?
    ) {
        (target as NetworkClient).onNetworkResponse(url, statusCode, t, bytes, headers)
    }

    fun getItemCount(): Int {
        return when (kind) {
            // Kind 8 counts every list item, visible or not; other kinds use the pager's
            // pageCount.
            8    -> (target as ListState).layoutInfo().totalItemsCount
            else -> (target as PageState).pageCount()
        }
    }

    override fun onCreateLoader(
        id: Int,
        args: Bundle?
    ): Loader {
        // Uses the same kind-to-fragment mapping as deliverResult and onLoadFinished, so the
        // fragment that creates a loader also receives its result.
        return when (kind) {
            20   -> (target as PrizeFragment).onCreateLoader(id, args)
            16   -> (target as LoaderFragment).onCreateLoader(id, args)
            else -> (target as PrizeDetailFragment).onCreateLoader(id, args)
        }
    }

    override fun onComplete(task: TaskResult) {
        val activity = target as OssLicensesMenuActivity
        val packageName = activity.packageName
        // Does nothing once the activity is destroyed or finishing. Otherwise the task's string
        // result, or the activity's own package name when the task failed, is passed to
        // licenseResources.
        if (!activity.isDestroyed) {
            if (activity.isFinishing) {
                return
            }
            activity.e0 = TextTarget.licenseResources(
                activity,
                if (task.isSuccessful()) task.getResult() as String else packageName
            )
            val layoutInflater = activity.layoutInflater
            val layoutHolder = activity.e0
            val resources = layoutHolder.resources as Resources
            // The layout is looked up by name in the resources and package returned by
            // licenseResources rather than through generated ids, so it comes from whichever
            // package was chosen above.
            activity.setContentView(
                layoutInflater.inflate(
                    resources.getXml(
                        resources.getIdentifier(
                            "libraries_social_licenses_license_menu_activity",
                            "layout",
                            layoutHolder.packageName as String
                        )
                    ),
                    null,
                    false
                )
            )
            val listHolder = activity.e0
            // The list id is resolved by name the same way, from the same resources and package.
            activity.b0 = activity.findViewById<View>(
                (listHolder.resources as Resources).getIdentifier("license_list", "id", listHolder.packageName as String)
            ) as ListView
            activity.c0 = LicenseAdapter(activity, activity)
            val adapter = activity.c0 as LicenseAdapter
            activity.b0.setAdapter(adapter)
            // The click listener wraps this dispatcher with argument 0.
            activity.b0.setOnItemClickListener(LicenseClickListener(this, 0))
        }
    }

    /**
     * Returns the future at once without blocking. The future is handed to the SupportCallback
     * that is enqueued on the call.
     */
    override fun awaitSubscription(call: AdaptedCall): Any {
        val future = CallFuture(call)
        call.enqueue(SupportCallback(future, 9))
        return future
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getCipherProvider(str: String): Any? {
        // Tries the named providers in this order and skips any that are not installed. The first
        // instance the engine produces is returned, and an exception from one provider only moves
        // on to the next.
        val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL")
        val providers = ArrayList<Provider>()
        for (index in 0 until 2) {
            val provider = Security.getProvider(providerNames[index])
            if (provider != null) {
                providers.add(provider)
            }
        }
        val iterator = providers.iterator()
        var exc: Exception? = null
        while (true) {
            val hasNext = iterator.hasNext()
            val engine = target as EngineWrapper
            if (!hasNext) {
                // Reached when every listed provider failed or none was installed; the engine is
                // then asked with a null provider.
                return engine.getInstance(str, null)
            }
            val provider = iterator.next()
            try {
                return engine.getInstance(str, provider)
            } catch (e: Exception) {
                if (exc == null) {
                    exc = e
                }
            }
        }
    }

    override fun onLoadFinished(loader: Loader) {
        // Passes the loader id and loader to the kind's fragment through onLoaderReset, then
        // destroys that id, using the same kind mapping as deliverResult.
        when (kind) {
            16 -> {
                val id = loader.id
                val typedLoader = loader as ResultLoader
                val fragment = target as LoaderFragment
                fragment.onLoaderReset(id, typedLoader)
                SupportHelper.of(fragment).destroyLoader(id)
            }
            20 -> {
                val id: Int = loader.id
                val typedLoader = loader as ResultLoader
                val fragment = target as PrizeFragment
                fragment.onLoaderReset(id, typedLoader)
                SupportHelper.of(fragment).destroyLoader(id)
            }
            else -> {
                val id: Int = loader.id
                val typedLoader = loader as ResultLoader
                val fragment = target as PrizeDetailFragment
                fragment.onLoaderReset(id, typedLoader)
                SupportHelper.of(fragment).destroyLoader(id)
            }
        }
    }

    fun applyTextDrawables(
        textView: TextView,
        start: Icon?,
        end: Icon?
    ) {
        // With no icons, both sides are cleared in one call. Otherwise start is applied before
        // end, each through applyCompoundDrawables.
        if (start == null && end == null) {
            TextViews.setCompoundDrawables(textView, null, null, 10)
            return
        }
        if (start != null) {
            applyCompoundDrawables(textView, start, IconPosition.START)
        }
        if (end != null) {
            applyCompoundDrawables(textView, end, IconPosition.END)
        }
    }

    override fun onSuccess(
        call: Call,
        response: Response
    ) {
        // Kind 10 completes the future with the body when the raw response is successful and with
        // an HttpException otherwise. Other kinds resume the continuation with the whole response,
        // whatever its status.
        when (kind) {
            10   -> {
                if (response.raw.isSuccessful()) {
                    Futures.completeWithBody(target as CompletableFuture<*>, response.body)
                } else {
                    Futures.completeWithHttpError(target as CompletableFuture<*>, HttpException(response))
                }
            }
            else -> {
                (target as Resumable).resumeWith(response)
            }
        }
    }

    fun getCurrentTabIndex(): Int {
        return when (kind) {
            // Returns the index of the last visible entry. Kind 8 gives 0 when nothing is visible;
            // other kinds call ListUtils.last, which has no null fallback here.
            8 -> {
                val last = ListUtils.lastOrNull((target as ListState).layoutInfo().visibleItems) as ListItemInfo?
                if (last != null) last.index else 0
            }
            else -> (ListUtils.last((target as PageState).layoutInfo().visiblePages) as PageInfo).index
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 2 wraps the platform object's own string form in ContentInfoCompat braces.
            2    -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    fun getUnmodifiableSet(): Set<Any?> {
        // The set itself serves as the lock while it is wrapped. The returned read-only view
        // reflects later changes to the same set.
        synchronized(target as HashSet<*>) {
            @Suppress("UNCHECKED_CAST")
            return Collections.unmodifiableSet(target as HashSet<Any?>)
        }
    }

    /**
     * Does a linear search of the visible entries for the given index and returns that entry's
     * offset, or 0 when the index is not visible. With visible indices 3, 4 and 5 at offsets -20,
     * 80 and 180, index 4 gives 80 and index 7 gives 0.
     */
    fun getTabPosition(index: Int): Int {
        when (kind) {
            8 -> {
                val items: List<*> = (target as ListState).layoutInfo().visibleItems
                val size = items.size
                val fallback = 0
                var position = 0
                var match: Any?
                while (true) {
                    if (position >= size) {
                        match = null
                        break
                    }
                    match = items[position]
                    if ((match as ListItemInfo).index == index) {
                        break
                    }
                    position++
                }
                val item = match as ListItemInfo?
                return if (item != null) item.offset else fallback
            }
            else -> {
                val pages: List<*> = (target as PageState).layoutInfo().visiblePages
                val size = pages.size
                val fallback = 0
                var position = 0
                var match: Any?
                while (true) {
                    if (position >= size) {
                        match = null
                        break
                    }
                    match = pages[position]
                    if ((match as PageInfo).index == index) {
                        break
                    }
                    position++
                }
                val page = match as PageInfo?
                return if (page != null) page.offset else fallback
            }
        }
    }

    /**
     * Kind 8 averages the visible item sizes with integer division and adds item spacing. Sizes
     * 90, 100 and 115 with spacing 8 give 305 / 3 = 101, plus 8, which is 109. Other kinds add the
     * exact page size and page spacing.
     */
    fun getPageWidth(): Int {
        when (kind) {
            8 -> {
                val layoutInfo = (target as ListState).layoutInfo()
                val items: List<*> = layoutInfo.visibleItems
                val size = items.size
                var total = 0
                for (position in 0 until size) {
                    total += (items[position] as ListItemInfo).size
                }
                return total / items.size + layoutInfo.mainAxisItemSpacing
            }
            else -> {
                val state = target as PageState
                val pageSize = state.pageSize()
                return state.pageSpacing() + pageSize
            }
        }
    }

    fun hideKeyboard() {
        val view = target as View?
        if (view != null) {
            // A null target does nothing; otherwise the soft input is hidden for the view's window
            // token with flags 0.
            val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun onScrollChanged(index: Int, scrollOffset: Int) {
        when (kind) {
            // Kind 8 requests the new index and offset on the scroll position. It then clears
            // lastKnownKey, the animator's key map and key index map, and sets the first visible
            // index to -1, so no earlier item mapping outlives the jump. When a remeasurement
            // exists, j is called on it.
            8 -> {
                val state = target as ListState
                val position = state.scrollPosition
                position.requestPosition(index, scrollOffset)
                position.lastKnownKey = null
                val animator = state.itemAnimator
                (animator.keyToItemInfo as LinkedHashMap<*, *>).clear()
                animator.keyIndexMap = KeyIndexMap.EMPTY
                animator.firstVisibleIndex = -1
                val remeasurement = state.remeasurement
                remeasurement?.j()
            }
            else     -> {
                val state = target as PageState
                // The offset becomes a fraction of page size plus spacing: 150 over 300 gives 0.5.
                // The index goes into currentPageState and nearestRange, and the fraction into
                // offsetFractionState.
                val offsetFraction = scrollOffset.toFloat() / state.pageSizeWithSpacing()
                val position = state.scrollPosition
                (position.currentPageState as ParcelableSnapshotMutableIntState).g(index)
                (position.nearestRange as NearestRangeState).update(index)
                // Normalises -0.0 to 0.0
                val fraction = if (Math.abs(offsetFraction) == 0.0f) 0.0f else offsetFraction
                (position.offsetFractionState as ParcelableSnapshotMutableFloatState).g(fraction)
                position.lastKnownKey = null
                // As in the list branch, j is called on the remeasurement only when one is
                // present.
                val remeasurement = state.remeasurementState.value as androidx.compose.ui.node.a_2?
                remeasurement?.j()
            }
        }
    }

    @Throws(RemoteException::class)
    override fun accept(
        client: Any?,
        source: Any?
    ) {
        // Casts client and source to the service types and wraps source in a CredentialCallback.
        // That callback and the stored creation options are passed to zzc on the object getService
        // returns; a RemoteException from that call propagates.
        val gmsClient = client as zzp
        val taskSource = source as TaskSource
        val callback = CredentialCallback(taskSource)
        (gmsClient.getService() as zzs).zzc(callback, target as PublicKeyCredentialCreationOptions)
    }

    companion object {
        /**
         * Volatile, so a value written on one thread is seen by later reads on other threads.
         */
        @Volatile
        @JvmField
        var instance: Dispatcher? = null

        @JvmStatic
        fun loadTextDrawable(
            view: TextView,
            icon: Icon,
            position: IconPosition
        ) {
            val context = view.context
            val builder = ImageRequestBuilder(context)
            // Resource icons load by id and remote icons by their data; any other type throws
            // UnsupportedOperationException before a request is built.
            val data: Any? = when (icon) {
                is ResourceIcon -> icon.resId
                is RemoteIcon -> icon.data
                else -> throw UnsupportedOperationException()
            }
            builder.data = data
            // The icon must also be a SizedIcon. When it has a size resource, the request is
            // square at that pixel size.
            val sizeRes = (icon as SizedIcon).sizeRes()
            if (sizeRes != null) {
                val dimensionPixelSize = context.resources.getDimensionPixelSize(sizeRes.toInt())
                builder.size(dimensionPixelSize, dimensionPixelSize)
            }
            builder.target = TextTarget(view, position)
            // Resolved values are reset after the data, size and target are set and before build.
            builder.resetResolvedValues()
            val request = builder.build()
            ImageLoaders.get(request.context).enqueue(request)
        }

        /**
         * A ResourceIcon applies its tint, then sets its drawable directly on the chosen side
         * unless textOverride routes it through loadTextDrawable. A RemoteIcon always goes through
         * loadTextDrawable. A StackedIcon tints the view and combines its resources into one
         * LayerDrawable. Any other icon type leaves the view untouched.
         */
        @JvmStatic
        fun applyCompoundDrawables(view: TextView, icon: Icon, position: IconPosition) {
            val drawable: Drawable? = null
            if (icon is ResourceIcon) {
                val color = icon.color
                if (color != null) {
                    val context = view.context
                    TintHelper.setCompoundDrawableTint(view, Colors.colorStateList(context, color))
                }
                if (icon.textOverride == null) {
                    val resDrawable = ContextHelper.getDrawable(view.context, icon.resId)
                    // Only the slot matching position receives the drawable; the other slot is
                    // passed null.
                    TextViews.setCompoundDrawables(
                        view, if (position == IconPosition.START)
                            resDrawable
                        else null, if (position == IconPosition.END) resDrawable else drawable,
                        10
                    )
                } else {
                    loadTextDrawable(view, icon, position)
                }
            } else if (icon is RemoteIcon) {
                loadTextDrawable(view, icon, position)
            } else if (icon is StackedIcon) {
                val color = icon.color
                if (color != null) {
                    val context = view.context
                    TintHelper.setCompoundDrawableTint(view, Colors.colorStateList(context, color))
                }
                val context = view.context
                val layers = ArrayList<Drawable>()
                @Suppress("UNCHECKED_CAST")
                for (resId in icon.resIds as List<Number>) {
                    val layer = ContextHelper.getDrawable(context, resId.toInt())
                    // Resources that resolve to null are skipped, so the insets below count only
                    // the layers actually added.
                    if (layer != null) {
                        val bitmapLayer = BitmapDrawable(context.resources, Drawables.toBitmap(layer))
                        bitmapLayer.gravity = 8388611
                        layers.add(bitmapLayer)
                    }
                }
                val layerDrawable = LayerDrawable(layers.toTypedArray<Drawable>())
                val numberOfLayers = layerDrawable.numberOfLayers
                // Shift each layer right by the widths of the layers before it
                for (index in 1 until numberOfLayers) {
                    // With layer widths 24, 16 and 20, layer 1 is inset 24 from the left and layer
                    // 2 is inset 40, while layer 0 stays at 0.
                    var left = 0
                    for (previous in 0 until index) {
                        left += layerDrawable.getDrawable(previous).intrinsicWidth
                    }
                    layerDrawable.setLayerInset(index, left, 0, 0, 0)
                }
                TextViews.setCompoundDrawables(
                    view, if (position == IconPosition.START)
                        layerDrawable
                    else null, if (position == IconPosition.END) layerDrawable else drawable,
                    10
                )
            } else {
                val isEmpty = icon is EmptyIcon
            }
        }

        @JvmStatic
        fun ofCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): Dispatcher {
            // The collection info is built as non-hierarchical, since the third argument is false,
            // and wrapped as the kind 4 target.
            return Dispatcher(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 4)
        }
    }
}
