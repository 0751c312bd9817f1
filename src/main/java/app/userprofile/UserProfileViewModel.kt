package app.userprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.UserRetrofitService
import java.io.IOException
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The member that a profile screen shows, read from the server. */
class UserProfileViewModel(private val service: UserRetrofitService) : ViewModel() {

    val user = MutableLiveData<JSONObject>()

    fun load(userId: Long, askForHistoryItem: Boolean, refresh: Boolean) {
        viewModelScope.launch {
            try {
                val response = service.getUser(userId)
                val body = response.body()?.string()
                if (response.isSuccessful && body != null) user.value = JSONObject(body).getJSONObject("data")
            } catch (e: IOException) {
                // The header keeps what it shows.
            }
        }
    }
}
