package com.pelnono.apps.android.widget

import android.content.Context
import androidx.preference.SwitchPreferenceCompat

/** The settings' switch. */
class FixedSwitchPreferenceCompat(context: Context) : SwitchPreferenceCompat(context)
