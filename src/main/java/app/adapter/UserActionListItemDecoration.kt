/*
 * A ProgressState decoration whose shouldDecorate returns false when oldViewType is the
 * recent-activities tooltip or newViewType is the footer, and true otherwise.
 */
package app.adapter

import androidx.appcompat.view.ContextThemeWrapper
import app.decoration.ProgressState
import com.seldera.apps.android.R

internal data class UserActionListItemDecoration(
    private val context: ContextThemeWrapper,
) : ProgressState(
    context = context,
    overrideNotificationViewDecoration = false
) {
    override fun shouldDecorate(oldViewType: Int, newViewType: Int): Boolean {
        return oldViewType != R.id.adapter_delegate_view_type_recent_activities_tooltip &&
                newViewType != R.id.adapter_delegate_view_type_footer
    }
}
