package main

import app.remote.UserRetrofitService
import app.session.SessionManager
import app.account.AccountDeletedState
import java.io.IOException
import org.json.JSONObject

/**
 * Fetches the signed-in member from the API and keeps it in the session. With no member signed in
 * there is nobody to fetch, which counts as done.
 */
class UserProfileFetcher(
    private val sessionManager: SessionManager,
    private val service: UserRetrofitService
) : CurrentUserFetcher {

    override suspend fun fetchCurrentUser(): Boolean {
        if (sessionManager.currentSession().userId == null) {
            return true
        }
        return try {
            val response = service.getCurrentUser()
            val body = response.body()?.string()
            if (!response.isSuccessful || body == null) {
                false
            } else {
                val user = JSONObject(body).getJSONObject("data")
                sessionManager.sessionState.postValue(AccountDeletedState(user.getLong("id"), user.optString("username")))
                true
            }
        } catch (e: IOException) {
            false
        }
    }
}
