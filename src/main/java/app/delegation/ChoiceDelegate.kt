package app.delegation

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewDelegate
import app.model.DisplayModel
import app.zalletor.UserPrivacyChoiceItem
import app.zalletor.UserPrivacyChoiceViewHolder
import appconfig.UserPrivacyChoice
import com.seldera.apps.android.R

/**
 * Shows a [UserPrivacyChoiceItem] with a consent switch, and reports each change of the switch
 * made by the user to [onChoiceChanged].
 */
class ChoiceDelegate(
    private val onChoiceChanged: (UserPrivacyChoice, Boolean) -> Unit,
) : ViewDelegate(R.layout.item_user_privacy_choices) {

    override val viewType: Int = R.id.adapter_delegate_view_type_user_privacy_choice

    override fun wrapViewHolder(itemView: View): RecyclerView.ViewHolder =
        UserPrivacyChoiceViewHolder(itemView)

    override fun onViewHolderCreated(viewHolder: RecyclerView.ViewHolder) {
        viewHolder as UserPrivacyChoiceViewHolder
        viewHolder.consentSwitch.setOnCheckedChangeListener { _, isChecked ->
            // choice is null while bind sets the switch, so only the user's changes are reported
            viewHolder.choice?.let { choice -> onChoiceChanged(choice, isChecked) }
        }
    }

    override fun bind(viewHolder: RecyclerView.ViewHolder, displayModel: DisplayModel) {
        viewHolder as UserPrivacyChoiceViewHolder
        displayModel as UserPrivacyChoiceItem
        val context = viewHolder.itemView.context
        viewHolder.choice = null
        viewHolder.title.text = displayModel.title.resolve(context)
        viewHolder.description.text = displayModel.description.resolve(context)
        viewHolder.consentSwitch.isChecked = displayModel.isSwitchChecked
        viewHolder.consentSwitch.isEnabled = displayModel.isSwitchEnabled
        viewHolder.choice = displayModel.choice
    }
}
