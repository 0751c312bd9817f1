/*
 * Holds the title, description and consent switch views of one choice row, looked up once when the
 * holder is made, plus the choice it currently shows, which is null until set.
 */
package app.zalletor

import android.view.View
import android.widget.TextView
import appconfig.UserPrivacyChoice
import com.seldera.apps.android.R
import com.google.android.material.switchmaterial.SwitchMaterial
import viewholders.BaseViewHolder

class UserPrivacyChoiceViewHolder(view: View) : BaseViewHolder(view) {
    val title: TextView = view.findViewById(R.id.item_user_privacy_choices_text_title)
    val description: TextView = view.findViewById(R.id.item_user_privacy_choices_text_description)
    val consentSwitch: SwitchMaterial =
        view.findViewById(R.id.item_user_privacy_choices_switch_consent)
    var choice: UserPrivacyChoice? = null
}
