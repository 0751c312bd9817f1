/*
 * Shows a maintenance screen. start launches it from any activity with three extra intent flags.
 * onCreate styles the system bars and adds the maintenance fragment only on a fresh launch.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.MaintenanceFragment;

import app.window.WindowStyler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.theme.ThemeAttr;
import app.resources.ColorResource;

import com.seldera.apps.android.R;

public class MaintenanceActivity extends HeaderTabActivity {

    public static void start(final Activity activity) {
        final Intent intent = new Intent(activity, MaintenanceActivity.class);
        // Each addFlags call ORs its value onto the intent's existing flags, so the order of the
        // three calls has no effect.
        intent.addFlags(268435456).addFlags(32768).addFlags(536870912);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowStyler.applySystemBarColors(getWindow(), this, false, !WindowStyler.isDarkMode(this), new ColorResource(R.color.default_background), new ThemeAttr(R.attr.colorPrimary), R.style.Theme_Pepper);

        // After recreation the fragment manager has already restored the fragment, and adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.add(R.id.content, new MaintenanceFragment(), "MaintenanceFragment");
            transaction.commit();
        }
    }
}
