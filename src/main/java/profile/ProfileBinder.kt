package profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.pelnono.presentation.model.AccountState
import app.session.SessionManager
import lifecycle.LifecycleBinding

/** Binds a fragment's view to the member's session: onChange runs whenever they sign in or out. */
object ProfileBinder {
    fun bind(fragment: Fragment, sessionManager: SessionManager, onChange: Runnable): LifecycleBinding {
        var shown: Long? = sessionManager.currentSession().userId
        val observer = Observer<AccountState> { state ->
            if (state.userId != shown) {
                shown = state.userId
                onChange.run()
            }
        }
        sessionManager.accountUpdates.observe(fragment.viewLifecycleOwner, observer)
        return LifecycleBinding(sessionManager.accountUpdates, observer)
    }
}
