package utils

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.ExecutionException

/**
 * The push registration token of this installation, waited for on the calling thread (never the
 * main one). The last token received is kept in post_device_preferences; when the push service
 * gives none, that one is returned, or null.
 */
fun FirebaseMessaging.getRegistrationToken(context: Context): String? {
    val preferences = context.getSharedPreferences("post_device_preferences", Context.MODE_PRIVATE)
    return try {
        val token = Tasks.await(token)
        preferences.edit().putString("token", token).apply()
        token
    } catch (e: ExecutionException) {
        preferences.getString("token", null)
    } catch (e: InterruptedException) {
        preferences.getString("token", null)
    }
}
