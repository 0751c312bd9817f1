package com.pelnono.apps.android.widget;

import android.content.Context;

import androidx.preference.PreferenceCategory;

/** A titled group of the settings rows, made in code. */
public class PepperPreferenceCategory extends PreferenceCategory {

    public PepperPreferenceCategory(Context context) {
        super(context);
    }
}
