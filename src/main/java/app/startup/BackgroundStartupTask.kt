/*
 * Runs one startup job chosen by mode: a data reset, a one-time copy of the stored language tags
 * into the platform's per-app locale setting, handing a profile-writing task to a fresh
 * single-thread executor, or writing the ART profile directly. Mode 1 reads the live delegates in
 * ActivityDelegate.activeDelegates to reach a LocaleManager, and it always ends by setting
 * ActivityDelegate.frameworkSyncChecked.
 */
package app.startup

import android.app.LocaleManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.LocaleList

import androidx.core.app.NotificationManagerCompat
import androidx.core.os.BuildCompat
import androidx.core.os.LocaleListCompat
import androidx.profileinstaller.ProfileInstaller

import app.cleanup.StartupCleanup
import app.delegate.ActivityDelegate
import app.delegate.ActivityDelegateImpl
import app.account.PreferencesHelper
import app.report.ErrorMessages
import app.util.LocaleTagResolver

import com.pelnono.apps.android.app.PepperApplication

import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The mode picks the job. 0 resets the database, runs cleanup and cancels notifications, 1 syncs
 * app locales, 2 runs mode 3 on a new thread, and any other value writes the app's ART profile.
 */
class BackgroundStartupTask(
    val context: Context,
    val mode: Int,
) : Runnable {

    override fun run() {
        val context = context
        when (mode) {
            0 -> {
                try {
                    val sharedPreferences = PreferencesHelper(context)
                    PepperApplication.database.clearAllTables()
                    StartupCleanup.run(sharedPreferences, true)
                    NotificationManagerCompat.from(context).cancelAll()
                } catch (e: Exception) {
                    // One catch covers all three steps, so if clearAllTables throws, the cleanup
                    // and the notification cancel are skipped and the error is only reported.
                    ErrorMessages.report(e)
                }
            }

            1 -> {
                // LocaleManager exists from API 33; below that nothing is synced, but the checked
                // flag is still set.
                if (Build.VERSION.SDK_INT >= 33) {
                    val componentName =
                        ComponentName(
                            context,
                            "androidx.appcompat.app.AppLocalesMetadataHolderService"
                        )
                    // State 1 is COMPONENT_ENABLED_STATE_ENABLED, and this block enables the
                    // component at its end, so the sync runs once until that state changes.
                    if (context.packageManager.getComponentEnabledSetting(
                            componentName
                        ) != 1
                    ) {
                        val localesFID =
                            if (BuildCompat.isAtLeastT()) {
                                val keyIterator = ActivityDelegate.activeDelegates.iterator()
                                // The first live delegate with a context supplies the locale service
                                var localeManagerService: Any? = null
                                while (keyIterator.hasNext()) {
                                    val element = keyIterator.next() as WeakReference<*>
                                    // Cleared weak references and delegates without a context are
                                    // skipped; each live delegate is cast to ActivityDelegateImpl.
                                    val innerNN = element.get() as ActivityDelegate? ?: continue
                                    val contextNN = (innerNN as ActivityDelegateImpl).context ?: continue
                                    localeManagerService = contextNN.getSystemService("locale")
                                    break
                                }
                                // With no usable delegate the list is empty, which lets the stored
                                // tags be applied below.
                                if (localeManagerService != null) {
                                    LocaleListCompat.wrap(
                                        (localeManagerService as LocaleManager).applicationLocales
                                    )
                                } else LocaleListCompat.getEmptyLocaleList()
                            } else ActivityDelegate.requestedLocales ?: LocaleListCompat.getEmptyLocaleList()
                        // Stored tags are pushed only when the platform holds no app locales, so a
                        // locale already set through the system wins.
                        if (localesFID.isEmpty) {
                            val tag = LocaleTagResolver.readLanguageTags(context)
                            val localeManagerService = context.getSystemService(
                                "locale"
                            )
                            if (localeManagerService != null) {
                                (localeManagerService as LocaleManager).setApplicationLocales(
                                    LocaleList.forLanguageTags(tag)
                                )
                            }
                        }
                        // Enables the service with flag 1, DONT_KILL_APP, which marks the sync as
                        // done for later runs even when nothing was copied.
                        context.packageManager.setComponentEnabledSetting(
                            componentName,
                            1,
                            1
                        )
                    }
                }
                // Set on every mode-1 run, whatever the API level or outcome.
                ActivityDelegate.frameworkSyncChecked = true
            }

            2 -> {
                // Core 0, max 1 and keep-alive 0 give one worker thread, created for the task and
                // ended once the queue is empty; run returns without waiting for it.
                val executor = ThreadPoolExecutor(
                    0 /* core size*/,
                    1 /* max size*/,
                    0 /* keep alive timeout*/,
                    TimeUnit.MILLISECONDS,
                    LinkedBlockingQueue()
                )
                val task = BackgroundStartupTask(context, 3)
                executor.execute(task)
            }

            else -> {
                ProfileInstaller.writeProfile(context)
            }
        }
    }
}
