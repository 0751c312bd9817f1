/*
 * Starts the exploration thread list activity from the given activity, passing the definition and
 * the history flag as intent extras.
 */
package exploration

import android.app.Activity
import android.content.Intent
import com.pelnono.presentation.exploration.ExplorationThreadListActivity
import com.pelnono.presentation.model.ExplorationDefinition

/** Opens an exploration (ExplorationThreadListActivity) on its definition. */
object ExplorationNavigator {

    @JvmStatic
    fun open(activity: Activity, definition: ExplorationDefinition, askForHistoryItem: Boolean) {
        // The definition goes in as an extra, so it must be Parcelable or Serializable for
        // putExtra to accept it.
        activity.startActivity(
            Intent(activity, ExplorationThreadListActivity::class.java)
                .putExtra(ExplorationThreadListActivity.EXTRA_EXPLORATION_DEFINITION, definition)
                .putExtra(ExplorationThreadListActivity.EXTRA_ASK_FOR_HISTORY_ITEM, askForHistoryItem),
        )
    }
}
