/*
 * A multi-select list preference whose stored values are mirrored into three flags (bell, email
 * and push). Those flags pick the enabled or disabled icons shown in the bound row. The bell icon
 * is always shown, while the push and email icons appear only when pushVisible or emailVisible is
 * set. The constructor fills only the first entry and value (the bell); the other slots of both
 * arrays stay null here.
 */
package com.pelnono.apps.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.MultiSelectListPreference;
import androidx.preference.PreferenceViewHolder;

import com.seldera.apps.android.R;

import java.util.Set;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.collection.ArraySet;

/**
 * Preference to configure the remote (email/push) and local (bell) notification settings for a single channel.
 */
public class NotificationChannelPreference extends MultiSelectListPreference {

    /**
     * These flags are recomputed only in setValues, so assigning them directly does not change the
     * preference's stored values.
     */
    public boolean bellEnabled;
    public boolean emailEnabled;
    public boolean pushEnabled;
    /**
     * The count is one more than the channel count because slot 0 is the bell option. For example,
     * a channelCount of 2 gives 3 slots, at indexes 0, 1 and 2.
     */
    public final int optionCount;
    /**
     * Both visibility flags default to false, so the push and email icons are hidden until a
     * caller sets them.
     */
    public boolean pushVisible;
    public boolean emailVisible;
    public int defaultValue = 1;

    public NotificationChannelPreference(Context context, int channelCount) {
        super(context, null, 0, R.style.Preference_NotificationChannelPreference);

        // the bell option comes first
        optionCount = channelCount + 1;

        // Both arrays are sized to optionCount, but only index 0 is assigned here.
        String[] entries = new String[optionCount];
        entries[0] = context.getString(R.string.preferences_pepper_notifications_channel_configuration_fields_bell_label);

        String[] entryValues = new String[optionCount];
        entryValues[0] = "bell";

        setEntries(entries);
        setEntryValues(entryValues);

        // This calls super directly to bypass the override. It starts with an empty set, so all
        // three flags stay false and notifyChanged is not called during construction.
        super.setValues(new ArraySet<String>(optionCount));
    }

    @Override
    public final void setValues(Set<String> values) {
        super.setValues(values);
        // Each flag is true only if its exact string is present. For example, the set {"bell",
        // "mobile_push"} gives bell true, push true and email false. Calling notifyChanged
        // afterwards makes the row rebind so the icons update.
        bellEnabled = values.contains("bell");
        emailEnabled = values.contains("email");
        pushEnabled = values.contains("mobile_push");
        notifyChanged();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        ImageView bellView = (ImageView) holder.findViewById(R.id.notification_channel_preference_bell);
        ImageView pushView = (ImageView) holder.findViewById(R.id.notification_channel_preference_push);
        ImageView emailView = (ImageView) holder.findViewById(R.id.notification_channel_preference_email);

        // The bell icon has no visibility flag; only its drawable switches between enabled and
        // disabled.
        int bellImageId = bellEnabled ? R.drawable.ic_notification_bell_enabled_16dp : R.drawable.ic_notification_bell_disabled_16dp;
        Context context = getContext();
        bellView.setImageDrawable(AppCompatResources.getDrawable(context, bellImageId));

        // A hidden icon is set to GONE rather than INVISIBLE, so it takes no space in the row.
        if (pushVisible) {
            pushView.setVisibility(View.VISIBLE);
            int pushImageId = pushEnabled ? R.drawable.ic_notification_push_enabled_16dp : R.drawable.ic_notification_push_disabled_16dp;
            pushView.setImageDrawable(AppCompatResources.getDrawable(context, pushImageId));
        }
        else {
            pushView.setVisibility(View.GONE);
        }

        if (emailVisible) {
            emailView.setVisibility(View.VISIBLE);
            int emailImageId = emailEnabled ? R.drawable.ic_notification_email_enabled_16dp : R.drawable.ic_notification_email_disabled_16dp;
            emailView.setImageDrawable(AppCompatResources.getDrawable(context, emailImageId));
        }
        else {
            emailView.setVisibility(View.GONE);
        }
    }
}
