package app.extensions

import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/** Injects the fragment's members from the injector of its parent fragment, activity or application. */
fun injectDependencies(fragment: Fragment) {
    AndroidSupportInjection.inject(fragment)
}
