/*
 * Shows a full-screen obsolete-version notice. launch starts this activity in a cleared task.
 * onCreate styles the system bars with a fixed background color and adds an
 * ObsoleteVersionFragment to R.id.content on first creation only.
 */
package com.pelnono.apps.android.app.activity;

import base.BaseActivity;

import app.settings.ObsoleteVersionFragment;

import app.window.WindowStyler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;

import app.theme.ThemeAttr;
import app.resources.ColorResource;

public class ObsoleteVersionActivity extends BaseActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ObsoleteVersionActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the task's other activities, so back cannot
        // return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowStyler.applySystemBarColors(
                getWindow(),
                this,
                false,
                !WindowStyler.isDarkMode(this),
                new ColorResource(R.color.default_background),
                new ThemeAttr(R.attr.colorPrimary),
                R.style.Theme_Pepper);

        // A restored instance already gets its fragment back from the fragment manager, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            ObsoleteVersionFragment fragment = new ObsoleteVersionFragment();
            transaction.add(R.id.content, fragment, "ObsoleteVersionFragment");
            transaction.commit();
        }
    }
}
