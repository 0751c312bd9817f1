package compat

import android.util.TypedValue

/** One TypedValue a thread reuses to read resource values. */
object TypedValueCache {
    val typedValue = ThreadLocal<TypedValue>()
}
