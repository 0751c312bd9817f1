/*
 * A switch preference whose row as a whole is neither focusable nor clickable, so tapping the row
 * no longer acts as the preference click. Clicks instead go to the left-part view, through an
 * ActionClickListener bound to this preference.
 */
package com.pelnono.apps.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;

import app.ui.delegates.ActionClickListener;

import com.seldera.apps.android.R;

import switchhelpers.SwitchPreferenceHelper;

/**
 * Switch preference whose left part has its own click listener.
 */
public class TwoPartSwitchPreference extends FixedSwitchPreferenceCompat {

    public SwitchPreferenceHelper switchHelper;

    public TwoPartSwitchPreference(Context context, AttributeSet attrs) {
        // The row layout comes from the Preference_TwoPartSwitchPreference style, which must
        // contain the left-part view that onBindViewHolder looks up.
        super(context, attrs, 0, R.style.Preference_TwoPartSwitchPreference);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View root = holder.itemView;
        // The row's click and focus are turned off after super binds it, because super's binding
        // would otherwise leave the whole row handling the click.
        root.setFocusable(false);
        root.setClickable(false);

        // the left part handles clicks on its own
        holder.findViewById(R.id.two_part_switch_preference_left_part).setOnClickListener(new ActionClickListener(this, 8));
    }
}
