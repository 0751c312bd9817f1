/*
 * Defers one of two jobs behind a Runnable: a configuration sync run inside a database
 * transaction, or showing the soft keyboard for a view. The private constructor stores a mode, an
 * untyped target and a flag, and each public constructor fixes which target type its mode carries,
 * so run can cast target without checks.
 */
package app.startup

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import app.core.DatabaseAccess
import app.account.PreferencesHelper
import app.report.ErrorMessages
import app.settings.PreferencesVersionRegistry
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.pelnono.apps.android.app.PepperApplication

class DeferredTask private constructor(
    val mode: Int,
    val target: Any,
    val data: Boolean
) : Runnable {

    /**
     * Constructs a new [DeferredTask] that shows the soft keyboard for the
     * given view.
     *
     * @param view The view to request keyboard focus.
     */
    constructor(view: View) : this(
        mode = 1,
        target = view,
        data = false
    )

    /**
     * Constructs a new [DeferredTask] to run a [ConfigurationSyncTask]
     * on the database.
     *
     * @param context The application's environment.
     */
    constructor(
        context: Context,
        setToNull: Boolean
    ) : this(
        mode = 0,
        target = context,
        data = setToNull
    )

    override fun run() {
        when (mode) {
            0 -> {
                val context = target as Context
                try {
                    val applicationDatabase = PepperApplication.database
                    val database = DatabaseAccess.database()
                    val task = ConfigurationSyncTask(
                        database = database,
                        context = context,
                        versionRegistry = PreferencesVersionRegistry(context),
                        preferences = PreferencesHelper(context),
                        forceGRemoteConfiguration = data
                    )
                    // The sync runs as one transaction; if it throws, the exception is reported
                    // here and not rethrown.
                    database.runInTransaction(task)
                } catch (e: Exception) {
                    ErrorMessages.report(e)
                }
            }

            else -> {
                val view = target as View
                // With data true and an insets controller available, the IME is shown through the
                // controller and the fallback is skipped; the view constructor sets data false.
                if (data) {
                    val controller = ViewCompat.getWindowInsetsController(view)
                    if (controller != null) {
                        controller.show(WindowInsetsCompat.Type.ime())
                        return
                    }
                }
                // Flag 1 is SHOW_IMPLICIT.
                view.context.getSystemService(InputMethodManager::class.java).showSoftInput(
                    view,
                    1
                )
            }
        }
    }
}
