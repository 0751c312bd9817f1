package intentextras

import android.content.Intent
import android.os.Parcelable
import androidx.core.content.IntentCompat

/** The Parcelable extra under name, read the same way on every API level; null when absent. */
fun <T : Parcelable> Intent.parcelableExtra(name: String, clazz: Class<T>): T? =
    IntentCompat.getParcelableExtra(this, name, clazz)
