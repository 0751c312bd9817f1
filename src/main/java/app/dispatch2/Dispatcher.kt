/*
 * Adapts one object to many callback, adapter and injector interfaces by holding an integer kind
 * and an untyped target, which each method casts to the type it needs. Which methods work depends
 * on the constructor used: the SwipeRefreshLayout constructor sets kind 23, the Crashlytics files
 * one kind 10, the class-keyed map one kind 24, and the kind-only one creates an empty set (25) or
 * map (27). Only inject and invokeSuspend branch on kind. Every other method assumes its target
 * type, so calling it on a Dispatcher built for another role throws ClassCastException.
 */
package app.dispatch2

import support.RelativeInsets
import text.HtmlNumberAppender
import app.thread.ui.FeedbackTabsFragment
import app.thread.ui.ThreadStoreProvider
import androidx.loader.app.LoaderManager
import app.settings2.CacheSettingsFragment
import app.info.dao.ListDao
import com.seldera.apps.android.R
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.common.internal.service.zai
import com.google.android.gms.common.internal.service.zap
import com.pelnono.presentation.mssu.MssuActivity
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.preference.Preference
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject

class Dispatcher : dagger.android.AndroidInjector<Any>, mssuflow.SocialLoginCallback, mapping.Mapper, httpsigning.SignableRequest, support.InsetsListener, Preference.OnPreferenceClickListener, requests.RequestAdapter, transport.RequestView, com.google.android.gms.common.api.internal.RemoteCall<Any, Any> {
    /**
     * Read only by inject and invokeSuspend. The dedicated constructors fix it to 23, 10 or 24,
     * and the others take it as given.
     */
    val kind: Int
    /**
     * Untyped and mutable. Each method casts it to its own expected type, so target and kind must
     * be set together by the matching constructor.
     */
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The spinner colors come from the layout's theme attributes. The listener wraps onRefresh, so
     * the lambda runs on each swipe-to-refresh.
     */
    constructor(layout: SwipeRefreshLayout, onRefresh: () -> Unit) {
        kind = 23
        target = layout
        layout.setColorSchemeColors(theme.ThemeAttrs.resolveColor(layout.context, R.attr.colorSecondary))
        layout.setProgressBackgroundColorSchemeColor(theme.ThemeAttrs.resolveColor(layout.context, R.attr.colorOnSecondary))
        layout.setOnRefreshListener(refresh.RefreshListenerAdapter(onRefresh))
    }

    companion object {
        @JvmStatic
        fun createSignInRequest(dispatcher: Dispatcher, config: signinconfig.SignInConfig, extras: signinextras.SignInExtras?, mask: Int): signinrequest.SignInRequest {
            // Bit 2 of the mask means the extras fall back to their default (null)
            val resolvedExtras = if ((mask and 2) != 0) null else extras
            // The dispatcher's target must already be a DelegateFactory. The fixed final argument
            // true is passed unchanged for every request built here.
            return signinrequest.SignInRequest(config, dispatcher.target as signinrequest.DelegateFactory, resolvedExtras, true)
        }
    }

    constructor(files: crashfiles.CrashlyticsFiles) {
        kind = 10
        // Only builds the File path here. loadSettings opens and reads it later, so a missing file
        // is handled there and not here.
        target = File(files.rootDir as File, "com.crashlytics.settings.json")
    }

    constructor(bindings: classmaps.ClassKeyedMap) {
        kind = 24
        // With no bindings, target stays the DEFAULTS map itself and no copy is made.
        var map: Map<String, Any?> = classmaps.ClassKeyedMap.DEFAULTS
        if (!bindings.isEmpty()) {
            // Initial capacity sized so the merged map does not need to grow
            var capacity = bindings.entryCount
            // Capacity is derived from the bindings count only. For example, 2 entries give 3, and
            // 8 entries give 8 / 0.75 + 1 = 11.67, which truncates to 11.
            if (capacity < 3) capacity++
            else if (capacity < 1073741824) {
                capacity = (capacity / 0.75f + 1.0f).toInt()
            } else {
                capacity = Int.MAX_VALUE
            }
            val merged = LinkedHashMap<String, Any?>(capacity)
            merged.putAll(map)
            for (entry in bindings.entries) {
                // Keys are converted from Class to Class.name. A binding whose name matches a
                // default key replaces the default value, because it is put after putAll.
                merged.put((entry.key as Class<*>).name as String, entry.value)
            }
            // Wrapped read-only, so inject's lookups see a map that callers cannot modify through
            // this reference.
            map = Collections.unmodifiableMap(merged)
        }
        target = map
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 25's set is used by removeRoute and kind 27's map by addMigrations. Any other kind
        // leaves target null until assigned.
        when (kind) {
            25 -> {
                target = LinkedHashSet<Any?>()
            }
            27 -> {
                target = LinkedHashMap<Any?, Any?>()
            }
            else -> {
                target = null
            }
        }
    }

    override fun signInWithFacebook() {
        val activity = ((target as base.BaseActivity) as mssuhost.MssuHost) as MssuActivity
        val fragment = activity.currentFragment
        // When the host has no current fragment, the sign-in request is dropped silently.
        if (fragment != null) {
            val viewModel = activity.mssuViewModel
            viewModel.signInWith(
                fragment.trackingOrigin(),
                fragment.trackingScreen(),
                social.SocialNetwork.FACEBOOK,
            )
        }
    }

    /**
     * Pushes the held TelemetryData through the client's service and only then completes the task
     * with a null result. A RemoteException thrown by the service call propagates, and setResult
     * is never reached.
     */
    @Throws(RemoteException::class)
    override fun accept(client: Any, source: Any) {
        val gmsClient: com.google.android.gms.common.internal.GmsClient<*> = client as zap
        val completion = source as com.google.android.gms.tasks.TaskCompletionSource<Void?>
        val service: zai = gmsClient.getService() as zai
        service.zae(target as TelemetryData?)
        completion.setResult(null)
    }

    /**
     * Maps each element through the target Mapper and returns a new list of the same size and
     * order. Null elements are passed to the mapper as they are.
     */
    override fun apply(input: Any?): Any {
        val list: List<Any?> = input as List<Any?>
        val mapped = ArrayList<Any?>(list.size)
        for (index in list.indices) {
            mapped.add((target as mapping.Mapper).apply(list[index]))
        }
        return mapped
    }

    override fun getContentType(): String? {
        return (target as HttpURLConnection).getRequestProperty("Content-Type")
    }

    /**
     * Indexes migrations first by start version, in insertion order, then by end version in a
     * TreeMap sorted ascending. The inner map is created the first time a start version appears.
     */
    fun addMigrations(vararg migrations: dbmigrations.SchemaMigration) {
        for (migration in migrations) {
            val startVersion = migration.startVersion
            val endVersion = migration.endVersion
            val byStart = target as LinkedHashMap<Int, Any?>
            val startKey = startVersion
            var existing = byStart[startKey]
            if (existing == null) {
                existing = TreeMap<Int, Any?>()
                byStart.put(startKey, existing)
            }
            val map = existing as TreeMap<Int, Any?>
            if (map.containsKey(endVersion)) {
                Objects.toString(map.get(endVersion))
                migration.toString()
            }
            // A second migration with the same start and end, for example two 1→2 migrations,
            // replaces the first one.
            map.put(endVersion, migration)
        }
    }

    /**
     * Synchronized on this Dispatcher. Target must be the kind 25 set.
     */
    @Synchronized
    fun removeRoute(route: okhttp3.Route) {
        (target as LinkedHashSet<okhttp3.Route>).remove(route)
    }

    /**
     * This method and the other HttpURLConnection-backed request methods read or write the wrapped
     * connection directly. Header values come from its request properties, so they reflect
     * whatever was set before the call.
     */
    override fun getConnection(): Any? {
        return (target as HttpURLConnection)
    }

    override fun getMethod(): String? {
        return (target as HttpURLConnection).getRequestMethod()
    }

    /** Kind 30, a thread form (target): its content is ready, so its menu is made again. */
    fun refresh() {
        (target as androidx.fragment.app.Fragment).activity?.invalidateOptionsMenu()
    }

    /**
     * Only clears the loading flag. Showing the loader again is left to other code.
     */
    override fun hideLoading() {
        (((target as base.BaseActivity) as mssuhost.MssuHost) as MssuActivity)
            .mssuViewModel
            .loadingState
            .update(false)
    }

    override fun inject(instance: Any) {
        when (kind) {
            // Kinds 0–5 assign one field from the target provider. Any other kind falls to the map
            // lookup, so an unlisted kind needs a class-name map as target.
            0      -> (instance as screens.ModuleScreen).module = (target as ModuleGraph).createModule()
            1   -> (instance as FeedbackTabsFragment).viewModelFactory = (target as app.view.FeedbackStoreProvider).provideStore()
            2   -> (instance as FeedbackTabsFragment).viewModelFactory = (target as app.view.FeedbackStoreProvider).provideAlternateStore()
            3   -> (instance as FeedbackTabsFragment).viewModelFactory = (target as ThreadStoreProvider).provideStore()
            4   -> (instance as pagerhost.MssuPagerHost).viewPager = (target as pagers.PagerProvider).providePager()
            5   -> (instance as pagerhost.MssuPagerHost).viewPager = pagers.PagerProvider.providePagerFrom(target as pagers.PagerProvider)
            else    -> {
                val className = instance.javaClass.name
                val map = target as Map<String?, javax.inject.Provider<dagger.android.AndroidInjector.Factory<*>>>
                // Lookup uses the runtime class's binary name, which matches the keys built by the
                // kind 24 constructor from Class.name.
                val provider = map.get(className)
                if (provider == null) {
                    // Collect supertypes that do have a factory bound, to hint at a wrong binding
                    val boundSupertypes = ArrayList<String?>()
                    // Walks only the superclass chain, not interfaces. Each matching canonical
                    // name is listed so the error message can point at the bound supertype.
                    var current: Class<*>? = instance.javaClass
                    while (current != null) {
                        if (map.containsKey(current.canonicalName)) {
                            boundSupertypes.add(current.canonicalName)
                        }
                        current = current.superclass
                    }
                    val message = if (boundSupertypes.isEmpty())
                        HtmlNumberAppender
                            .concat("No injector factory bound for Class<", instance.javaClass.canonicalName, ">")
                    else
                        String.format(
                            "No injector factory bound for Class<%1\$s>. Injector factories were bound for supertypes of %1\$s: %2\$s. Did you mean to bind an injector factory for the subtype?",
                            instance.javaClass.canonicalName, boundSupertypes
                        )
                    throw IllegalArgumentException(message)
                }
                val factory: dagger.android.AndroidInjector.Factory<Any> = provider.get() as dagger.android.AndroidInjector.Factory<Any>
                // A ClassCastException from create or inject is rethrown with the factory's class
                // name, because a wrongly typed factory only fails at this point.
                try {
                    factory.create(instance).inject(instance)
                    return
                } catch (e: ClassCastException) {
                    throw RuntimeException(
                        analytics.AnalyticsScreens.concat(
                            factory.javaClass.canonicalName,
                            " does not implement AndroidInjector.Factory<", instance.javaClass.canonicalName,
                            ">"
                        ),
                        e,
                    )
                }
            }
        }
    }

    override fun getUrl(): String {
        return (target as HttpURLConnection).getURL().toExternalForm()
    }

    fun loadList(event: Any?): kotlinx.coroutines.flow.Flow<Any?> {
        val request      = event as listevents.ListRequest
        val delegate       = (target as delegates.LazyViewModelDelegate)

        val listId      = request.listId
        val repository      = delegate.repository as listrepo.ListRepository
        // Only failures while building the flow are caught here. Errors raised later during
        // collection are not turned into DataResultError by this block.
        val runCatching: kotlinx.coroutines.flow.Flow<Any?> = try {
            val ordinal = resultutils.ResultUtils.resolveKind(listId.kind()).ordinal
            val dao: ListDao = repository.dao
            val source = if (ordinal == 0) {
                dao.observeDefault(listId.value())
            } else {
                // Only ordinals 0 and 1 are handled. Any other ordinal throws, and the Throwable
                // catch below turns that into a single-error flow.
                if (ordinal != 1) throw NoWhenBranchMatchedException()
                dao.observeAlternate(listId.value())
            }
            val wrapped = flowutil.FlowOps.create(
                listrepo.ListFlowSource(
                    source,
                    repository,
                    listId,
                    1
                )
            )
            // Moves upstream DAO work onto the IO dispatcher. The collector's context is
            // unaffected.
            wrapped.flowOn(kotlinx.coroutines.Dispatchers.IO)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a data error.
            throw e
        } catch (e: Throwable) {
            val error = results.DataResultError(failures.ErrorMapper(e, 2))
            kotlinx.coroutines.flow.flowOf(error)
        }
        return results.ResultFlow(runCatching, 15)
    }

    /**
     * Always null: these requests carry no body for signing.
     */
    override fun getBody(): InputStream? {
        return null
    }

    override fun onApplyInsets(view: View, insets: RelativeInsets): RelativeInsets {
        val start = insets.start()
        val layout = target as insetlayout.InsetsAwareView
        // Only start, top and end are copied, so bottom insets are ignored. The same insets are
        // returned for the caller to pass on.
        layout.insetStart = start
        layout.insetTop = insets.top()
        layout.insetEnd = insets.end()
        layout.applyInsets()
        return insets
    }

    override fun setAuthorization(value: String) {
        (target as HttpURLConnection).setRequestProperty("Authorization", value);

    }

    suspend fun processItems(unit: Unit): Any? {
        val owner = this
        val result = (target as sync.ItemSynchronizer).fetchItems() as results.DataResult<*>
        // A fetch error is returned as is. Any DataResult that is neither success nor error
        // throws.
        if (result !is results.DataResultSuccess) {
            if (result !is results.DataResultError) throw NoWhenBranchMatchedException()
            return result
        }
        val iterator = (result.value as List<*>).iterator()
        while (iterator.hasNext()
                    ) {
            val item = iterator.next() as syncitems.PendingItem
            val synchronizer = owner.target as sync.ItemSynchronizer
            val handled = (synchronizer.handler as support.ItemHandler).handle(item) as results.DataResult<*>
            // Stops at the first failing item and returns its failure. Items before it have
            // already been handled and are not rolled back. An empty list yields success.
            if (handled is results.DataResultError) {
                val failure = handled.error as failures.Failure
                return results.DataResultError(failure)
            }
        }
        return results.DataResultSuccess(Unit)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment: app.settings.base.BaseSettingsFragment = target as CacheSettingsFragment
        // Restarting, rather than initializing, the loader runs the clear-database load again on
        // every click. Returning true marks the click as handled.
        LoaderManager.getInstance(fragment).restartLoader(
            R.id.loader_clear_database_data,
            null,
            fragment.loaderCallbacks,
        )
        return true
    }

    override fun getAuthorization(): String? {
        return (target as HttpURLConnection).getRequestProperty("Authorization")
    }

    fun invokeSuspend(continuation: kotlin.coroutines.Continuation<Any?>, value: Any?): Any? {
        // Kind 7 stores the boolean flag through a transaction on the flag store. Any other kind
        // ignores the Unit value and resends the activation email via the remote store. The
        // helper's return value is passed back unchanged.
        when (kind) {
            7   -> {
                val booleanValue = value as Boolean
                val store = (target as flagstore.FlagRepository).store
                return storeops.StoreOps.update(
                    continuation,
                    prefstore.SetFlagTransaction(booleanValue, null),
                    store
                )
            }
            else -> {
                val unit = value as Unit
                val remoteStore = (target as authrepo.AuthenticatedUserRepository).remoteStore
                return apicalls.ApiCalls.execute(
                    continuation,
                    remoteStore.api.resendActivationEmail(),
                    remoteStore::toPostResendActivationEmailError,
                    remoteStore,
                    "AuthUserRemoteStoreImpl",
                )
            }
        }
    }

    /**
     * Returns the parsed settings, or null when the file is missing. If reading or parsing throws,
     * it also returns null, since settings is only assigned after parsing succeeds. The stream is
     * closed in every case.
     */
    fun loadSettings(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", 3)
        var stream: FileInputStream? = null
        var settings: JSONObject? = null
        try {
            val file = target as File
            if (file.exists()) {
                stream = FileInputStream(file)
                val content = streams.StreamUtils.readToString(stream)
                settings = JSONObject(content)
            } else {
                Log.isLoggable("FirebaseCrashlytics", 2)
                settings = null
            }
        } catch (e: Exception) {
            return settings
        } finally {
            streams.StreamUtils.closeQuietly(stream)
        }
        return settings
    }

}
