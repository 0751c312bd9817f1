package app.store

import android.content.Context
import android.content.pm.PackageManager

/** Whether the device has the Play Store, which opens the app's store page. */
object PlayStoreChecker {
    @JvmStatic
    fun isAvailable(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.android.vending", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
