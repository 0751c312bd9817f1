package ext

import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/**
 * Fills this fragment's @Inject fields from the injector of the nearest parent fragment, activity
 * or application that implements HasAndroidInjector.
 */
fun Fragment.inject() {
    AndroidSupportInjection.inject(this)
}
