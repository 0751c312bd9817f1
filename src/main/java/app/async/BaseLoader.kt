package app.async

import android.content.Context
import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader

/**
 * A loader of the thread screens: load fills the result bundle in the background and returns the
 * status, read by the screen with the result.
 */
abstract class BaseLoader(context: Context, val args: Bundle?) : AsyncTaskLoader<Bundle>(context) {

    var status = 0

    abstract fun load(result: Bundle): Int

    override fun loadInBackground(): Bundle {
        val result = Bundle()
        status = load(result)
        return result
    }

    override fun onStartLoading() {
        forceLoad()
    }
}
