package yg

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import ge.CommentViewModel

/** Shows in the activity the messages of its comment view model. */
object ViewModelBinder {

    @JvmStatic
    fun <T> bind(activity: T, viewModel: CommentViewModel) where T : Activity, T : LifecycleOwner {
        viewModel.messages.observe(activity) { message ->
            Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
        }
    }
}
