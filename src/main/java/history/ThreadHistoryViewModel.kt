/*
 * Keeps the ids of opened threads in shared preferences as one comma-joined string, newest first,
 * with at most MAX_THREADS entries.
 */
package history

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** The threads the member opened, latest first, kept on the device (thread_history). */
class ThreadHistoryViewModel(application: Application) : AndroidViewModel(application) {

    fun onThreadOpened(threadId: Long) {
        val preferences = getApplication<Application>().getSharedPreferences("thread_history", 0)
        // The opened id goes first and any earlier copy of it is dropped, so opening 7 when the
        // list is "3,7,9" gives "7,3,9". Empty pieces from a blank string are skipped.
        val history = listOf(threadId.toString()) +
            preferences.getString(KEY_THREAD_IDS, "").orEmpty().split(',').filter { it.isNotEmpty() && it != threadId.toString() }
        preferences.edit().putString(KEY_THREAD_IDS, history.take(MAX_THREADS).joinToString(",")).apply()
    }

    companion object {
        const val KEY_THREAD_IDS = "thread_ids"
        const val MAX_THREADS = 50
    }
}
