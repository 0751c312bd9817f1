package thread

import androidx.activity.OnBackPressedCallback
import com.pelnono.apps.android.app.activity.ConversationActivity

/** Back on a screen; [kind] says which. Kind 1, a conversation: a selection is dropped first, then the screen closes. */
class ActivityBackCallback(private val activity: ConversationActivity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val fragment = activity.conversationFragment
        if (fragment?.actionMode != null) {
            fragment.closeActionMode()
        } else {
            activity.finish()
        }
    }
}
