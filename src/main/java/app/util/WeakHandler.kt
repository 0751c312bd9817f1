package app.util

import java.lang.ref.WeakReference

/** Holds a screen without keeping it alive. */
class WeakHandler(val reference: WeakReference<*>)
