package threadform

import app.dispatch2.Dispatcher
import app.settings.BaseThreadFormFragment
import app.thread.ThreadSubmissionActivity

/**
 * A thread form's screen that holds its form ([formFragment], the submission screens'
 * threadFragment) and hands its injector on; a step of its form reaches [onStepChanged].
 */
abstract class BaseThreadActivity : ThreadSubmissionActivity() {

    var formFragment: BaseThreadFormFragment?
        get() = threadFragment
        set(value) {
            threadFragment = value
        }

    override fun dispatcher(): Dispatcher = androidInjector() as Dispatcher

    open fun onStepChanged(step: Int) {}
}
