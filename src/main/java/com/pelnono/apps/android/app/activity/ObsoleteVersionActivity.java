package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.ObsoleteVersionFragment;

import ui.WindowStyler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.k_2;

import b2.P_2;
import b2.a_2;

import com.seldera.apps.android.R;

import theme.ThemeAttr;
import theme.ThemeColor;

public class ObsoleteVersionActivity extends HeaderTabActivity {

    /**
     * NEW_TASK with CLEAR_TASK makes this screen the root of a fresh task and drops every other
     * activity in it. Back then leaves the app instead of returning to an older screen.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ObsoleteVersionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowStyler.styleWindow(
                getWindow(),
                this,
                false,
                !WindowStyler.isNightMode(this),
                new ThemeColor(R.color.default_background),
                new ThemeAttr(R.attr.colorPrimary),
                R.style.Theme_Pepper);

        // Added only on a fresh start. After recreation the restored fragment is kept, so adding
        // again would stack a second copy.
        if (savedInstanceState == null) {
            P_2 fm = F();
            a_2 transaction = k_2.l(fm, fm);

            ObsoleteVersionFragment fragment = new ObsoleteVersionFragment();
            transaction.g(android.R.id.content, fragment, "ObsoleteVersionFragment", 1);
            transaction.e(false);
        }
    }
}
