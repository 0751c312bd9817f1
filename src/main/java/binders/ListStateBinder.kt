package binders

import android.widget.Button
import androidx.lifecycle.Observer
import app.zalletor.LoadedState
import app.zalletor.LoadingState
import app.zalletor.UserZalleTorState
import com.seldera.apps.android.R
import delegates.DelegateAdapter
import listitems.EmptyViewItem
import ui.ResourceText

/**
 * Shows the privacy choices state: the list in [adapter], and whether [saveButton] can be used.
 * Choices can be saved only once they are loaded; when none could be loaded the list shows an
 * empty view instead. [kind] tells which list the binder serves; the privacy choices list passes 9.
 */
class ListStateBinder(
    val kind: Int,
    val adapter: DelegateAdapter,
    val saveButton: Button,
) : Observer<UserZalleTorState> {

    override fun onChanged(value: UserZalleTorState) {
        when (value) {
            is LoadingState -> saveButton.isEnabled = false
            is LoadedState -> {
                if (value.items.isEmpty()) {
                    adapter.submitList(
                        listOf(
                            EmptyViewItem(
                                R.drawable.ic_user_privacy_choices_empty,
                                ResourceText(R.string.fragment_user_privacy_choice_options_empty),
                            ),
                        ),
                    )
                } else {
                    adapter.submitList(value.items)
                }
                saveButton.isEnabled = value.items.isNotEmpty()
            }
        }
    }
}
