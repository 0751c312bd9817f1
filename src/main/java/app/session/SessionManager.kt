package app.session

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.account.AccountDeletedState
import app.auth.usecase.AuthCheck
import app.inbox.InboxCounts
import com.pelnono.presentation.thread.hottest.TimeFrame
import com.pelnono.presentation.model.AccountState
import javax.inject.Inject
import javax.inject.Singleton

/**
 * State of the member's session, and what the server told about this app instance, that screens
 * observe.
 */
@Singleton
class SessionManager @Inject constructor() : AuthCheck {

    /**
     * The state of the account, changed on each sign-in, sign-out or account change. No member is
     * known until told otherwise.
     */
    val sessionState = MutableLiveData(AccountState(null))

    /** The account's changes, as the inbox follows them: the same as [sessionState]. */
    @JvmField
    val accountUpdates: MutableLiveData<AccountState> = sessionState

    /**
     * The latest unread counts of the inbox; no value until the first counts are known.
     */
    val inboxCounts = MutableLiveData<InboxCounts>()

    /** The time frame of the hottest list that the member chose last; none until one is chosen. */
    val hottestTimeFrame = MutableLiveData<TimeFrame>()

    /** Whether this instance takes part in the "for you" feed test. Null until it is known. */
    val isForUserFeedTestEnabled = MutableLiveData<Boolean>()

    /** The unread count of the member's activity feed (the notifications tab); no value until known. */
    val unreadActivityCount = MutableLiveData<Int>()

    /** The account's state, under the name that the notifications tab reads. */
    val infoLiveData: MutableLiveData<AccountState> get() = sessionState

    fun currentSession(): AccountState = sessionState.value ?: AccountState(null)

    fun currentInfo(): AccountState = currentSession()

    fun getAccount(): AccountState = currentSession()

    fun currentUser(): AccountState = currentSession()

    /** The account's state, under the name that the muted members' screens read. */
    fun getState(): AccountState = currentSession()

    override fun isUserAuthenticated(): Boolean = currentSession().userId != null

    /**
     * The member has signed in: their token goes where the REST calls read it
     * (post_device_preferences, oauth_token), and the session names them.
     */
    fun signIn(context: Context, userId: Long, username: String, token: String) {
        context.getSharedPreferences("post_device_preferences", 0).edit().putString("oauth_token", token).commit()
        sessionState.value = AccountDeletedState(userId, username)
    }

    /** The signed-in member as the server gave them (users/me, "data"): their profile and account. */
    fun update(user: org.json.JSONObject) {
        sessionState.postValue(AccountDeletedState(user.getLong("id"), user.optString("username")).apply {
            description = if (user.isNull("description")) null else user.optString("description")
            avatarUrl = if (user.isNull("icon_detail_url")) null else user.optString("icon_detail_url")
            email = if (user.isNull("email")) null else user.optString("email")
        })
    }

    /**
     * The member has signed out: their token and secret go, and no member is known (told at once on
     * the main thread, else posted to it).
     */
    fun signOut(context: Context) {
        context.getSharedPreferences("post_device_preferences", 0).edit()
            .remove("oauth_token").remove("oauth_token_secret").commit()
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            sessionState.value = AccountState(null)
        } else {
            sessionState.postValue(AccountState(null))
        }
    }
}
