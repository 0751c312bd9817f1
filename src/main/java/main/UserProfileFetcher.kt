package main

import app.remote.UserRetrofitService
import app.session.SessionManager
import com.pelnono.presentation.model.AccountState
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
                val userId = JSONObject(body).getJSONObject("data").getLong("id")
                sessionManager.sessionState.postValue(AccountState(userId))
                true
            }
        } catch (e: IOException) {
            false
        }
    }
}
