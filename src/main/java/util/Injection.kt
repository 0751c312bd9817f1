package util

import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/** Injects this fragment's members from the injector of its parent fragment, activity or application. */
fun Fragment.injectThis() {
    AndroidSupportInjection.inject(this)
}
