package app.media

import android.content.Intent

/** Takes the results of the screens that an editor opened (a picked image). */
fun interface ActivityResultHelper {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
