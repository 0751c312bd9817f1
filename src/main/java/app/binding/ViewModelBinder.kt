package app.binding

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import ge.CommentViewModel

/** Shows in the screen the messages of its comment view model. */
object ViewModelBinder {
    @JvmStatic
    fun bind(activity: AppCompatActivity, viewModel: CommentViewModel) {
        viewModel.messages.observe(activity) { message ->
            Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
        }
    }
}
