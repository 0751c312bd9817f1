package app.core

import app.db.PepperDatabase
import com.pelnono.apps.android.app.PepperApplication

/** The app's database, as opened by the application at start. */
object DatabaseAccess {

    @JvmStatic
    fun database(): PepperDatabase = PepperApplication.database
}
