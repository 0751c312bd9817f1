/*
 * Bundles many unrelated callback, builder and helper roles into one class. Each constructor
 * stores one collaborator in target and a role number in type, and each method casts target to the
 * kind of object its role needs, so a method only works on an instance built for that role. The
 * loader callbacks also branch on type to pick the fragment kind. The cache helpers, header
 * builder, popover, license screen, log bridge, security lookup and content-info builder rely on
 * target alone, and companion helpers build file names and setting-code instances without an
 * instance.
 */
package app.bridge

import motion.BaseThreadActivity
import motion.MotionVector
import motion.VectorCurve
import motion.VectorSpec

import compat.ContentBuilder
import compat.ContentInfoCalls
import compat.ContentPayload
import compat.FutureCalls

import listing.LoaderListFragment

import access.ViewCommand

import springs.VectorSpecDelegate

import net.RemoteCall
import net.RemoteResponse
import net.ResponseCallback

import measurement.EventErrorSink
import measurement.EventRecorder
import measurement.EventRunnable
import measurement.LogChannel
import measurement.MeasurementComponent
import measurement.NetworkCallback
import measurement.NetworkClient
import measurement.SettingCodes
import measurement.SettingState

import app.content.editor.PrizeLoaderFragment
import app.content.editor.RecyclerLoaderListFragment

import text.HtmlNumberAppender

import crypto.EngineCreator
import crypto.EngineSource

import transform.FactoryTransformer
import transform.TransformationFactory

import units.PackedUnit
import units.UnitType

import holders.ValueHolder
import cache.CacheOwner
import feed.FeedFragment
import tasks.CompletionListener
import tasks.PendingTask
import misc.PagerHolder
import misc.ResourceResolver
import paging.ContentLoader
import popover.PopoverPresenter
import loaderapi.LoaderCallback
import loader.DataLoader
import analytics.AnalyticsDispatcher
import colors.ColorLookup
import overlay.OverlayState
import adsconfig.AdsClientConfig
import runnables.DispatchRunnable
import http.HeaderField
import binding.ViewModelBinder

import android.content.ClipData
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.view.ContentInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.seldera.apps.android.R
import com.google.android.gms.internal.ads.zzbgc
import com.google.android.gms.internal.ads.zzcep
import com.google.android.gms.internal.ads.zzfvp
import com.google.android.gms.internal.ads.zzfvq
import com.google.android.gms.internal.measurement.zzs
import com.google.android.gms.internal.measurement.zzv
import com.google.android.gms.internal.oss_licenses.zzf
import com.google.android.gms.oss.licenses.OssLicensesActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CompletableFuture

import kotlin.jvm.internal.k_2

/**
 * type picks the role where a method serves more than one. The secondary constructors fix it: 1
 * vector spec, 2 content-info builder, 4 header text, 6 image view, 8 popover, 11 analytics, 15
 * network client. Loader roles 20, 23 and 24 and other values are passed in directly.
 */
class ObjectAdapter constructor(val type: Int) : VectorSpec,
  ContentBuilder, ResponseCallback, zzv,
  NetworkCallback, EventErrorSink, CompletionListener, LoaderCallback, ViewCommand,
  zzfvq, EngineSource {

  /**
   * Holds the single collaborator for this instance's role. Every role method casts it, so calling
   * a method meant for another role throws at the cast.
   */
  var target: Any? = null

  constructor(value: Any?, type: Int) : this(type) {
    this.target = value
  }

  constructor(client: NetworkClient, tag: String) : this(15) {
    this.target = client
  }

  constructor(inflater: LayoutInflater) : this(8) {
    target = PopoverPresenter(
      inflater,
      AnimationUtils.loadAnimation(
        inflater.context,
        R.anim.popover_slide_in_top
      ),
      AnimationUtils.loadAnimation(
        inflater.context,
        R.anim.popover_slide_out_top
      ),
      0
    )
  }

  constructor(analyticsDispatcher: AnalyticsDispatcher) : this(11) {
    target = analyticsDispatcher
  }

  constructor(id: Int, view: View) : this(6) {
    // The declared non-null View type plus the cast mean a missing id or a view that is not an
    // ImageView fails here at construction.
    val found: View = view.findViewById(id)
    target = found as ImageView
  }

  constructor(clip: ClipData, source: Int) : this(2) {
    target = ContentInfoCalls.createBuilder(clip, source)
  }

  constructor(first: Float, second: Float, vector: MotionVector?) : this(1) {
    // With a vector the curve is a VectorCurve over both floats; without one, a plain ValueHolder
    // of the two floats stands in. Either way the delegate below receives it.
    val curve: BaseThreadActivity =
      if (vector != null) VectorCurve(first, second, vector)
      else ValueHolder(first, second)
    target = VectorSpecDelegate(curve)
  }

  constructor(builder: StringBuilder) : this(4) {
    // Clears the builder so text left from earlier use never ends up in the header. This also
    // makes the comma check in appendQueryParam see an empty buffer on the first pair.
    builder.setLength(0)
    target = builder
  }

  fun writeFloatValue(value: Float) {
    (target as Parcel)
      .writeFloat(value)
  }

  fun writeByteValue(value: Byte) {
    (target as Parcel)
      .writeByte(value)
  }

  // Writes the unit type as a byte code, followed by the value when a unit is set.
  fun writeMetrics(packed: Long) {
    // Byte code mapping: type matching 0L writes 0 and no float. The first listed constant writes
    // 1 and the second writes 2, each followed by the float amount. Any other type also gets code
    // 0 but, being nonzero, still has its float written.
    val unitType = PackedUnit.typeOf(packed)
    var code = 0
    if (!UnitType.matches(unitType, 0L)) {
      if (UnitType.matches(unitType, 4294967296L)) {
        code = 1
      } else if (UnitType.matches(unitType, 8589934592L)) {
        code = 2
      }
    }
    writeByteValue(code.toByte())
    if (!UnitType.matches(
        PackedUnit.typeOf(packed), 0L
      )
    ) writeFloatValue(PackedUnit.amountOf(packed))
  }

  override fun advancePage(view: View): Boolean {
    // The target index comes from the view passed in, one past its current item, but it is applied
    // to the pager held in target. The method reports true whether or not the page moved.
    val nextItem = (view as ViewPager2).currentItem + 1
    val pager = (target as PagerHolder).pager as ViewPager2
    if (pager.b()) {
      pager.f(nextItem, true)
    }
    return true
  }

  override fun logError(origin: String?, name: String?, params: Bundle?) {
    // Only an empty or null origin is accepted; any non-empty origin throws before anything is
    // logged. The event is then recorded under origin "auto" and name "_err", stamped with the
    // current wall-clock time.
    val empty = TextUtils.isEmpty(origin)
    val recorder = target as EventRecorder
    if (!empty) {
      throw IllegalStateException("Unexpected call on client side")
    }
    recorder.logEvent(
      "auto",
      "_err",
      params,
      true,
      true,
      System.currentTimeMillis()
    )
  }

  override fun measureDuration(from: MotionVector?, to: MotionVector?, velocity: MotionVector?): Long {
    // The vector-spec methods forward unchanged to the VectorSpecDelegate built in the float
    // constructor, so they need an instance of role 1.
    return (target as VectorSpecDelegate).measureDuration(from, to, velocity)
  }

  fun buildFormatHeader(): HeaderField {
    // The header value is whatever appendQueryParam has collected so far, so the pairs must be
    // added before this is called.
    return HeaderField("Pepper-JSON-Format", (target as StringBuilder).toString())
  }

  override fun completeWith(call: RemoteCall?, response: RemoteResponse?) {
    // Bridges the response callback onto the CompletableFuture held in target.
    // completeExceptionally below handles the failure side.
    FutureCalls.completeWith(target as CompletableFuture<*>, response)
  }

  override fun transformForward(time: Long,
    from: MotionVector?,
    to: MotionVector?,
    velocity: MotionVector?
  ): MotionVector? {
    return (target as VectorSpecDelegate).transformForward(time, from, to, velocity)
  }

  override fun transformAt(time: Long, from: MotionVector?, to: MotionVector?, velocity: MotionVector?): MotionVector? {
    return (target as VectorSpecDelegate).transformAt(time, from, to, velocity)
  }

  fun buildHeaders(): Array<HeaderField> {
    return arrayOf(buildFormatHeader())
  }

  override fun transformBackward(from: MotionVector?, to: MotionVector?, velocity: MotionVector?): MotionVector? {
    return (target as VectorSpecDelegate).transformBackward(from, to, velocity)
  }

  fun createTransformation(): ValueHolder {
    // Wraps the factory held in target in a FactoryTransformer and returns it inside a ValueHolder
    // tagged 27.
    val factory = target as TransformationFactory
    val transformer = FactoryTransformer(factory)
    return ValueHolder(transformer, 27)
  }

  override fun zza(level: zzs,
    message: String?,
    args: MutableList<*>,
    first: Boolean,
    second: Boolean
  ) {
    // Maps the level ordinal to a channel: 0 debug, 3 error, 1 and 4 info and warning, and every
    // other ordinal, 2 included, verbose. For 1 and 4 the first flag wins over second, so
    // first=true, second=true still picks the "first" channel.
    val ordinal = level.ordinal
    val component = target as MeasurementComponent
    val channel: LogChannel = when (ordinal) {
      0 -> component.logChannels().debugLog
      1 -> if (first) {
        component.logChannels().infoFirstLog
      } else if (!second) {
        component.logChannels().infoLog
      } else {
        component.logChannels().infoSecondLog
      }
      4 -> if (first) component.logChannels().warningFirstLog
      else if (!second) component.logChannels().warningLog
      else component.logChannels().warningSecondLog
      3 -> component.logChannels().errorLog
      else -> component.logChannels().verboseLog
    }
    // The argument count picks the overload: 1, 2 and 3 args go to the matching variant, and 0 or
    // 4+ args log only the message, dropping the args. The two-arg variant takes args[0] before
    // the message.
    when (args.size) {
      1 -> {
        channel.logWithArg(message, args[0])
        return
      }
      2 -> {
        channel.logWithTwoArgs(
          args[0],
          message,
          args[1]
        )
        return
      }
      3 -> {
        channel.logWithThreeArgs(
          message,
          args[0],
          args[1],
          args[2]
        )
        return
      }
      else -> {
        channel.logMessage(message)
        return
      }
    }
  }

  override fun isAvailable(): Boolean {
    return false
  }

  override fun createLoader(id: Int, args: Bundle?): DataLoader {
    // Only 20, 23 and 24 get their own fragment types; every other type value is treated as a
    // LoaderListFragment, so a wrong target for those types fails at the cast.
    return when (type) {
      20 -> (target as FeedFragment).createDataLoader(id, args)
      23 -> (target as PrizeLoaderFragment).createDataLoader(id, args)
      24 -> (target as RecyclerLoaderListFragment).createDataLoader(id, args)
      else -> (target as LoaderListFragment).createDataLoader(id, args)
    }
  }

  // Tries the preferred security providers in order and keeps the first failure as the cause.
  @Throws(GeneralSecurityException::class)
  override fun getProviderCipher(algorithm: String?): Any {
    // Providers missing from this runtime are skipped, so the list can hold zero to three entries
    // in this fixed preference order.
    val providerNames = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
    val arrayList: ArrayList<Provider> = ArrayList()
    for (i in 0 until 3) {
      val provider: Provider? = Security.getProvider(providerNames[i])
      if (provider != null) {
        arrayList.add(provider)
      }
    }
    var firstException: Exception? = null
    // The first provider whose create call succeeds wins. Later failures are dropped and only the
    // earliest is kept as the cause. If no provider was installed at all, the loop never runs and
    // the exception below has a null cause.
    for (provider in arrayList) {
      try {
        return (target as EngineCreator).create(
          algorithm,
          provider
        )
      } catch (exception: Exception) {
        if (firstException == null) {
          firstException = exception
        }
      }
    }
    throw GeneralSecurityException(
      "No good Provider found.", firstException
    )
  }

  override fun deliverResult(loader: DataLoader, data: Any?) {
    // Each branch hands the Bundle result to its fragment and then destroys the loader by id,
    // removing it from the manager once its result is delivered. Types 20, 23 and 24 reach the
    // manager through HostSupport, while the default branch asks the fragment itself.
    when (type) {
      20 -> {
        val bundle: Bundle = data as Bundle
        val id: Int = loader.id
        val contentLoader: ContentLoader = loader as ContentLoader
        val resultCode: Int = contentLoader.resultCode()
        val fragment: FeedFragment = target as FeedFragment
        fragment.onDataLoaded(
          id,
          contentLoader, resultCode, bundle
        )
        HostSupport.loaderManagerOf(fragment).destroyLoader(id)
      }
      23 -> {
        val bundle: Bundle = data as Bundle
        // When the bundle carries a prize identifier it is bound to the host first and then
        // removed. The fragment's onDataLoaded therefore receives the bundle without that key.
        val hasPrize = bundle.containsKey("arg:prize_identifier")
        val fragment: PrizeLoaderFragment = target as PrizeLoaderFragment
        if (hasPrize) {
          val prizeIdentifier: Long = bundle.getLong("arg:prize_identifier")
          ViewModelBinder.bindId(
            fragment.requireHost(),
            prizeIdentifier
          )
          bundle.remove("arg:prize_identifier")
        }

        val id: Int = loader.id
        val contentLoader: ContentLoader = loader as ContentLoader
        fragment.onDataLoaded(
          id,
          contentLoader, contentLoader.resultCode(), bundle
        )
        HostSupport.loaderManagerOf(fragment).destroyLoader(id)
      }
      24 -> {
        val bundle: Bundle = data as Bundle
        // Same prize handling as type 23, applied to the recycler fragment: bind the id to the
        // host, strip the key, then deliver.
        val hasPrize = bundle.containsKey("arg:prize_identifier")
        val fragment: RecyclerLoaderListFragment = target as RecyclerLoaderListFragment
        if (hasPrize) {
          val prizeIdentifier: Long = bundle.getLong("arg:prize_identifier")
          ViewModelBinder.bindId(
            fragment.requireHost(),
            prizeIdentifier
          )
          bundle.remove("arg:prize_identifier")
        }
        val id: Int = loader.id
        val contentLoader: ContentLoader = loader as ContentLoader
        fragment.onDataLoaded(
          id,
          contentLoader, contentLoader.resultCode(), bundle
        )

        HostSupport.loaderManagerOf(fragment).destroyLoader(id)
      }
      else -> {
        val bundle: Bundle = data as Bundle
        val id: Int = loader.id
        val contentLoader: ContentLoader = loader as ContentLoader
        val resultCode: Int = contentLoader.resultCode()
        val fragment: LoaderListFragment = target as LoaderListFragment
        fragment.onDataLoaded(
          id,
          contentLoader, resultCode, bundle
        )
        fragment.loaderManager().destroyLoader(id)
      }
    }
  }

  override fun reportFailure(
    url: String?,
    status: Int,
    error: Throwable?,
    body: ByteArray?,
    headers: Map<*, *>?
  ) {
    (target as NetworkClient).handleResult(true, status, error, body)
  }

  override fun completeExceptionally(call: RemoteCall?,
                                     error: Throwable?
  ) {
    FutureCalls.completeExceptionally(target as CompletableFuture<*>, error)
  }

  fun appendQueryParam(key: String, value: String) {
    val builder: StringBuilder = target as StringBuilder
    // A comma goes before every pair except the first. After one call the builder is no longer
    // empty, so a second call prefixes ",".
    if (builder.length > 0) {
      builder.append(",")
    }
    androidx.lifecycle.k_2.B(
      builder, key, "=", value
    )
  }

  fun addMessageCode() {
    appendQueryParam(
      "message",
      "with_code"
    )
  }

  fun showPopover(parent: ViewGroup, type: Int) {
    // The type parameter shadows the class field, so the branch below follows the caller's value,
    // not this instance's role. Values other than 2 through 5 show nothing.
    val context: Context = parent.context

    when (type) {
      // Cases 2 and 3 use the thumbs-up image with the success color, and 4 and 5 use the outlined
      // image with the canceled color. Each case pairs its own title and message strings.
      2 -> (target as PopoverPresenter)
        .show(
        parent,
        R.drawable.ic_mascot_thumbs_up_48dp,
        R.string.popover_keyword_saved_title,
        R.string.popover_keyword_saved_message,
        ColorLookup.getColor(
          context,
          R.color.popover_success
        )
      )
      3 -> (target as PopoverPresenter)
        .show(
        parent,
        R.drawable.ic_mascot_thumbs_up_48dp,
        R.string.popover_keyword_deleted_title,
        R.string.popover_keyword_deleted_message,
        ColorLookup.getColor(
          context,
          R.color.popover_success
        )
      )
      4 -> (target as PopoverPresenter)
        .show(
        parent,
        R.drawable.ic_mascot_nerd_outlined_48dp,
        R.string.popover_action_canceled_add_title,
        R.string.popover_action_canceled_add_message,
        ColorLookup.getColor(
          context,
          R.color.popover_action_canceled
        )
      )
      5 -> (target as PopoverPresenter)
        .show(
        parent,
        R.drawable.ic_mascot_nerd_outlined_48dp,
        R.string.popover_action_canceled_edit_title,
        R.string.popover_action_canceled_edit_message,
        ColorLookup.getColor(
          context,
          R.color.popover_action_canceled
        )
      )
    }
  }

  override fun resetLoader(loader: DataLoader) {
    // Mirrors deliverResult: the fragment is told its data was reset and the loader is destroyed
    // by id, reaching the manager the same way per type.
    when (type) {
      20 -> {
        val id: Int = loader.id
        val fragment = target as FeedFragment
        fragment.onDataReset(
          id,
          loader as ContentLoader
        )
        HostSupport.loaderManagerOf(fragment).destroyLoader(id)
      }
      23 -> {
        val id: Int = loader.id
        val fragment = target as PrizeLoaderFragment
        fragment.onDataReset(
          id,
          loader as ContentLoader
        )
        HostSupport.loaderManagerOf(fragment).destroyLoader(id)
      }
      24 -> {
        val id: Int = loader.id
        val fragment = target as RecyclerLoaderListFragment
        fragment.onDataReset(
          id,
          loader as ContentLoader
        )
        HostSupport.loaderManagerOf(fragment).destroyLoader(id)
      }
      else -> {
        val id: Int = loader.id
        val fragment = target as LoaderListFragment
        fragment.onDataReset(
          id,
          loader as ContentLoader
        )
        fragment.loaderManager().destroyLoader(id)
      }
    }
  }

  fun addFormatHtml() {
    appendQueryParam(
      "formatted_text",
      "html"
    )
  }

  fun getCacheDirectory(): File {
    val lottieNetworkCacheDir = File(
      (target as CacheOwner).context.cacheDir,
      "lottie_network_cache"
    )
    // A plain file sitting at the directory path is deleted first, otherwise mkdirs could not
    // create the directory. The check runs on every call, so callers always get the path after
    // this repair.
    if (lottieNetworkCacheDir.isFile) {
      lottieNetworkCacheDir.delete()
    }
    if (!lottieNetworkCacheDir.exists()) {
      lottieNetworkCacheDir.mkdirs()
    }
    return lottieNetworkCacheDir
  }

  fun findCachedFile(cacheKey: String): File? {
    // Looks only for final (non-temp) names, in the order JSON, ZIP, GZIP, and returns the first
    // that exists. Files still under their temp name are never returned, and null means no format
    // is cached.
    val jsonCachedFile: File =
      File(
        getCacheDirectory(),
        cacheFileName(
          cacheKey,
          CacheFormat.JSON,
          false
        )
      )
    if (jsonCachedFile.exists()) {
      return jsonCachedFile
    }

    val zipCachedFile: File =
      File(
        getCacheDirectory(),
        cacheFileName(
          cacheKey,
          CacheFormat.ZIP,
          false
        )
      )
    if (zipCachedFile.exists()) {
      return zipCachedFile
    }

    val gzipCachedFile: File =
      File(
        getCacheDirectory(),
        cacheFileName(
          cacheKey,
          CacheFormat.GZIP,
          false
        )
      )
    if (gzipCachedFile.exists()) {
      return gzipCachedFile
    }

    return null
  }

  @Throws(IOException::class)
  fun saveToCache(cacheKey: String, stream: InputStream,
    extension: CacheFormat
  ): File {
    // The data lands under the temp-suffixed name, which findCachedFile does not look for. The
    // returned file is this temp file, not a final cache entry.
    val tempFileName: String =
      cacheFileName(
        cacheKey,
        extension,
        true
      )
    val tempFile = File(getCacheDirectory(), tempFileName)

    try {
      val outputStream: OutputStream = FileOutputStream(tempFile)

      try {
        // Copies in 1024-byte chunks until read returns -1. The inner finally closes the output
        // and the outer finally closes the input, each even if the copy throws, and a failed copy
        // can leave a partial temp file.
        val buffer = ByteArray(1024)

        while (true) {
          val read: Int = stream.read(buffer)
          if (read == -1) {
            break
          }

          outputStream.write(buffer, 0, read)
        }
        outputStream.flush()
      } finally {
        outputStream.close()
      }
    } finally {
      stream.close()
    }

    return tempFile
  }

  companion object {
    @JvmStatic
    fun forSettingCode(value: String?): ObjectAdapter {
      val state: SettingState =
        if (!TextUtils.isEmpty(value) && value!!.length <= 1) SettingCodes.parse(value[0])
        else SettingState.UNINITIALIZED
      return ObjectAdapter(state, 12)
    }

    // Fails on any first element: a ClassCastException if it is set, a NullPointerException if not.
    @JvmStatic
    fun rejectFirst(destinations: List<*>) {
      val iterator = destinations.iterator()
      if (iterator.hasNext()) {
        if (iterator.next() != null) {
          throw ClassCastException()
        }
        throw NullPointerException()
      }
    }

    // Long keys are replaced by their MD5 hex digest so the file name stays within bounds.
    @JvmStatic
    fun cacheFileName(url: String, format: CacheFormat,
      includeTempSuffix: Boolean
    ): String {
      var extension: String = format.extension
      if (includeTempSuffix) {
        // With includeTempSuffix the extension is passed through k_2.s together with ".temp"
        // before the length budget is computed, so temp names get a smaller budget.
        extension = k_2.s(".temp", extension)
      }
      var cacheKey = url.replace("\\W+".toRegex(), "")
      val maxInputLength = 242 - extension.length
      if (cacheKey.length > maxInputLength) {
        val messageDigest: MessageDigest
        try {
          messageDigest = MessageDigest.getInstance("MD5")
        } catch (exception: NoSuchAlgorithmException) {
          // Without MD5 the key is cut to the budget instead, so two long keys with the same
          // prefix map to the same name.
          cacheKey = cacheKey.substring(0, maxInputLength)
          return HtmlNumberAppender.concat(
            "lottie_cache_",
            cacheKey, extension
          )
        }
        val digest = messageDigest.digest(cacheKey.toByteArray())
        val fileName = StringBuilder()
        // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character key
        // whatever the input length.
        for (i in digest.indices) {
          fileName.append(String.format("%02x", digest[i]))
        }
        cacheKey = fileName.toString()
      }

      return HtmlNumberAppender.concat(
        "lottie_cache_",
        cacheKey, extension
      )
    }
  }

  override fun setFlags(flags: Int) {
    ContentInfoCalls.setFlags(target as ContentInfo.Builder, flags)
  }

  override fun build2(): ContentPayload {
    // Builds the ContentInfo held in target and returns it wrapped in a ValueHolder inside a
    // ContentPayload.
    return ContentPayload(ValueHolder((target as ContentInfo.Builder).build()))
  }

  override fun onComplete(task: PendingTask) {
    val activity: OssLicensesActivity = target as OssLicensesActivity
    // Nothing happens once the activity is destroyed or finishing, since its views may no longer
    // be usable.
    if (!activity.isDestroyed) {
      if (activity.isFinishing) {
        return
      }
      val aboutPackageName: String = activity.packageName
      // Resources are resolved for the package named by h0 when h0.j() holds, else for the
      // activity's own package. The layout and view ids below are looked up by name in those
      // resources, not through R.
      activity.j0 = ResourceResolver.forPackage(
        activity,
        if (activity.h0.j()) activity.h0.h() as String else aboutPackageName
      )
      val layoutInflater: LayoutInflater = activity.layoutInflater
      val support: HostSupport = activity.j0
      val resources = support.resources as Resources
      val id = resources.getIdentifier(
        "libraries_social_licenses_license_activity", "layout",
        support.packageName as String
      )
      activity.setContentView(
        layoutInflater
          .inflate(resources.getXml(id), null, false)
      )
      val scrollSupport: HostSupport = activity.j0
      activity.d0 = activity
        .findViewById<ScrollView>(
          (scrollSupport.resources as Resources).getIdentifier(
            "license_activity_scrollview", "id",
            scrollSupport.packageName as String
          )
        )
      val textSupport: HostSupport = activity.j0
      activity.e0 = activity.findViewById<TextView>(
        (textSupport.resources as Resources).getIdentifier("license_activity_textview", "id",
          textSupport.packageName as String
        )
      )
      // License text falls back in steps: the g0 value if present, then the raw license resource
      // when still null or empty, then the error string when that also yields null. The text view
      // therefore always receives some string.
      if (activity.g0.j()) {
        activity.c0 = activity.g0.h() as String
      }

      val licenseText: String? = activity.c0
      if (licenseText == null || licenseText.isEmpty()) {
        activity.c0 = zzf.zza(
          activity, activity.b0,
          R.raw.keep_third_party_licenses
        )
      }

      if (activity.c0 == null) {
        activity.c0 = activity.getString(R.string.license_content_error)
      }

      activity.e0.text = activity.c0
      // The DispatchRunnable is posted to the scroll view only when f0 is nonzero; with zero the
      // screen stays as set up above.
      if (activity.f0 == 0) {
        return
      }
      activity.d0.post(DispatchRunnable(this, 8))
    }
  }

  override fun zza(event: zzfvp) {
    val overlay: OverlayState = target as OverlayState
    // A non-empty event token is stored on the overlay only while the flag read from the shared
    // ads config is false.
    if (!TextUtils.isEmpty(event.zzb())) {
      val flag = zzbgc.zzkR
      val isFeatureEnabled: Boolean = AdsClientConfig
        .shared.flags
        .zza(flag) as Boolean
      if (!isFeatureEnabled) {
        overlay.token = event.zzb()
      }
    }

    // Open, click and close codes each dispatch their named callback with empty params on the
    // zzcep.zze executor. Code 8157 clears the token and extra and marks the overlay inactive.
    // Codes 8160-8162 report one failure callback with the numeric code as "error", and any other
    // code only goes through the token step above.
    when (event.zza()) {
      8152 -> {
        val params: HashMap<String, String> =
          HashMap<String, String>()
        zzcep.zze.execute(
          EventRunnable(overlay, "onLMDOverlayOpened", params, 10)
        )
      }
      8153 -> {
        val params: HashMap<String, String> =
          HashMap<String, String>()
        zzcep.zze.execute(EventRunnable(overlay, "onLMDOverlayClicked", params, 10)
        )
      }
      8155 -> {
        val params: HashMap<String, String> =
          HashMap<String, String>()
        zzcep.zze.execute(EventRunnable(overlay, "onLMDOverlayClose", params, 10)
        )
      }
      8157 -> {
        overlay.token = null
        overlay.extra = null
        overlay.active = false
      }
      8160, 8161, 8162 -> {
        val errorParams: HashMap<String, String> =
          HashMap<String, String>()
        errorParams["error"] = event.zza().toString()
        zzcep.zze.execute(
          EventRunnable(
            overlay, "onLMDOverlayFailedToOpen", errorParams, 10
          )
        )
      }
    }
  }

  override fun setExtras(extras: Bundle?) {
    // Like setFlags and setUri, this changes the ContentInfo builder from the ClipData
    // constructor, so it must run before build2 to take effect.
    ContentInfoCalls.setExtras(target as ContentInfo.Builder, extras)
  }

  override fun setUri(uri: Uri?) {
    ContentInfoCalls.setLinkUri(target as ContentInfo.Builder, uri)
  }
}
