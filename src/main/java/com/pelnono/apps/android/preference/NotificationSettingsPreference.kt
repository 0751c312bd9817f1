/*
 * Shows a card warning that notifications are disabled, as a preference row with its own layout.
 * The constructor sets the layout and takes the preference key from a string resource. Each bind
 * fills in the title, description, button label and image, and sends button clicks to the
 * preference's click listener.
 */
package com.pelnono.apps.android.preference

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.seldera.apps.android.R

class NotificationSettingsPreference(
    context: Context
) : Preference(context) {

    init {
        layoutResource = R.layout.preference_notifications_disabled_card
        setKey(context.getString(R.string.preferences_android_notifications_warning))
    }

    override fun onBindViewHolder(
        holder: PreferenceViewHolder
    ) {
        super.onBindViewHolder(holder)

        // Each view is found with a safe cast, so if a view is missing from the layout or has
        // another type, that part is skipped instead of crashing.
        val titleText: TextView? =
            holder.findViewById(R.id.notifications_disabled_card_title) as? TextView
        val descriptionText: TextView? =
            holder.findViewById(R.id.notifications_disabled_card_description) as? TextView
        val actionButton: Button? =
            holder.findViewById(R.id.notifications_disabled_card_end_button) as? Button
        val imageView: ImageView? =
            holder.findViewById(R.id.notifications_disabled_card_image) as? ImageView

        val context = context

        titleText?.text = context.resources.getString(R.string.notification_screen_disabled_notification_title)
        descriptionText?.text = context.resources.getString(R.string.notification_screen_disabled_notifications_message)
        actionButton?.let { actionButton ->
            actionButton.text = context.resources.getString(R.string.notification_screen_disabled_notifications_button)
            actionButton.setOnClickListener {
                // The button calls the same listener that a row click uses and passes this
                // preference; if no listener is set, the click does nothing.
                onPreferenceClickListener?.onPreferenceClick(this)
            }
        }
        imageView?.let { imageView ->
            imageView.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_mascot_warning_normal)
            )
        }
    }

}
