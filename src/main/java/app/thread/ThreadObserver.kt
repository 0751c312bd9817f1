package app.thread

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import app.settings.InboxConversationsFragment
import com.pelnono.presentation.model.AccountState
import com.seldera.apps.android.R
import com.seldera.apps.android.widget.EmptyView

/**
 * Follows the account for a screen; [kind] says which. Kind 1, the inbox: a signed-in member's
 * conversations are queried from the local cache (whose first answer starts the network loads);
 * without a member the inbox says it needs one.
 */
class ThreadObserver(private val target: Any, private val kind: Int) : Observer<AccountState> {
    override fun onChanged(value: AccountState) {
        when (kind) {
            1 -> {
                val fragment = target as InboxConversationsFragment
                if (value.userId == null) {
                    fragment.emptyView.setType(EmptyView.PRIVATE_MESSAGE_THREADS_NOT_CONNECTED)
                    return
                }
                fragment.firstRequestPending = true
                val args = Bundle(1)
                args.putString("arg:list_id", fragment.listId)
                LoaderManager.getInstance(fragment).restartLoader(R.id.loader_query_conversations, args, fragment)
            }
            else -> throw IllegalStateException("Unknown kind = $kind")
        }
    }
}
