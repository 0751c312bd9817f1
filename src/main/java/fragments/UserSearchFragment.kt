package fragments

import androidx.fragment.app.FragmentActivity

/** The member search screen, which closes once a picked member's conversation is started. */
interface UserSearchFragment {
    fun hostActivity(): FragmentActivity
}
