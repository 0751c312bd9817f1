package main

import android.content.Context
import app.remote.UserRetrofitService
import app.session.SessionManager
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * Fetches the signed-in member from the API and keeps it in the session, also when the app starts
 * again with the token that the member signed in with. With no member signed in there is nobody to
 * fetch, which counts as done.
 */
class UserProfileFetcher(
    private val sessionManager: SessionManager,
    private val service: UserRetrofitService,
    private val context: Context
) : CurrentUserFetcher {

    override suspend fun fetchCurrentUser(): Boolean {
        if (sessionManager.currentSession().userId == null &&
            context.getSharedPreferences("post_device_preferences", 0).getString("oauth_token", null) == null
        ) {
            return true
        }
        return try {
            val response = service.getCurrentUser()
            val body = response.body()?.string()
            if (!response.isSuccessful || body == null) {
                false
            } else {
                sessionManager.update(JSONObject(body).getJSONObject("data"))
                true
            }
        } catch (e: IOException) {
            false
        } catch (e: JSONException) {
            false
        }
    }
}
