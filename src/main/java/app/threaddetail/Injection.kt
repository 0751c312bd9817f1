package app.threaddetail

import android.os.Bundle
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/**
 * Fills the @Inject fields of [fragment] from the nearest injector of its hosts.
 */
fun injectArguments(fragment: Fragment) {
    AndroidSupportInjection.inject(fragment)
}

/**
 * A bundle holding [value] under [key]. [kind] tells the builders apart.
 */
fun bundleOfLong(kind: Int, value: Long, key: String): Bundle {
    return Bundle().apply { putLong(key, value) }
}
