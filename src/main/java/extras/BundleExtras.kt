package extras

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat
import util.injectThis

/** The Parcelable under key, read the same way on every API level; null when absent. */
fun <T : Parcelable> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? =
    BundleCompat.getParcelable(this, key, clazz)

/** The number under key whether it was put as an Int or a Long; null when absent. */
@Suppress("DEPRECATION")
fun Bundle.getNumber(key: String): Number? = get(key) as? Number

/** The Long extra under key; null when the intent has none. */
fun android.content.Intent.longExtra(key: String): Long? = if (hasExtra(key)) getLongExtra(key, 0L) else null

/** The Int extra under key; null when the intent has none. */
fun android.content.Intent.intExtra(key: String): Int? = if (hasExtra(key)) getIntExtra(key, 0) else null

/** The voucher ticket sheet's arguments and injection. */
object BundleExtras {
    /** The Long under key, whether put as an Int or a Long; null when absent. */
    fun getLongOrNull(bundle: Bundle, key: String): Long? = bundle.getNumber(key)?.toLong()

    fun inject(fragment: androidx.fragment.app.Fragment) = fragment.injectThis()
}
