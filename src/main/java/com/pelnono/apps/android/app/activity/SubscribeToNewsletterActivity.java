/*
 * Shows the newsletter-subscription fragment with surface-coloured system bars that follow dark
 * mode, and tints the toolbar's navigation icon.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.SubscribeToNewsletterFragment;

import app.window.WindowStyler;

import app.view.ViewUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;

import app.theme.ThemeAttr;

public class SubscribeToNewsletterActivity extends HeaderTabActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_subscribe_to_newsletter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.applySystemBarColors(getWindow(), this, !WindowStyler.isDarkMode(this),
                !WindowStyler.isDarkMode(this), new ThemeAttr(R.attr.colorSurface),
                new ThemeAttr(R.attr.colorSurface), R.style.Theme_Pepper);

        FragmentManager fm = getSupportFragmentManager();

        // No else branch: the fragment is not kept in a field, so after recreation the
        // FragmentManager restores it and nothing needs looking up.
        if (savedInstanceState == null) {
            SubscribeToNewsletterFragment fragment = new SubscribeToNewsletterFragment();

            // Replace fragment now
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.content, fragment, "RegisterToNewsletterF");
            ft.commit();
        }

        // toolbar comes from HeaderTabActivity and is read only after super.onCreate has run.
        Drawable icon = toolbar.getNavigationIcon();
        if (icon != null) {
            ViewUtils.tintDrawable(getBaseContext(), icon, R.color.black_navigation_icon, true);
        }
    }

}
