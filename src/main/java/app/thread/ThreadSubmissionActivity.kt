package app.thread

import app.dispatch2.Dispatcher
import app.settings.BaseThreadFormFragment
import base.BaseActivity
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/** Base of the screens that hold a thread's form (threadFragment) in their content. */
abstract class ThreadSubmissionActivity : BaseActivity(), HasAndroidInjector {

    @JvmField
    var threadFragment: BaseThreadFormFragment? = null

    abstract fun dispatcher(): Dispatcher

    override fun androidInjector(): AndroidInjector<Any> = dispatcher()
}
