package results

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.LifecycleOwner
import handlers.ResultHandler

/** Forwards the results that owner receives under its request key to handler. */
class ResultForwarder(private val handler: ResultHandler, val owner: LifecycleOwner) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        handler.handle(result)
    }
}
