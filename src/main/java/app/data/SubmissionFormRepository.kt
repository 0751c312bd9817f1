package app.data

import android.content.Context
import com.pelnono.presentation.threadsubmission.SubmissionForm

/** Keeps a form's draft (its chosen group) in the app's preferences, under the form's key. */
class SubmissionFormRepository(private val context: Context) {
    fun save(form: SubmissionForm, key: String) {
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit()
            .putLong("group_id", form.groupId)
            .putString("group_title", form.groupTitle)
            .apply()
    }
}
