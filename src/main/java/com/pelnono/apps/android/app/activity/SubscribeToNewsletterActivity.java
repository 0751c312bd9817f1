package com.pelnono.apps.android.app.activity;

import headertab.HeaderTabActivity;

import app.settings.SubscribeToNewsletterFragment;

import systembars.WindowStyler;

import views.ViewUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import b2.P_2;
import b2.a_2;

import com.seldera.apps.android.R;

import theme.ThemeAttr;

public class SubscribeToNewsletterActivity extends HeaderTabActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_subscribe_to_newsletter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.applySystemBarColors(getWindow(), this, !WindowStyler.isDarkTheme(this),
                !WindowStyler.isDarkTheme(this), new ThemeAttr(R.attr.colorSurface),
                new ThemeAttr(R.attr.colorSurface), R.style.Theme_Pepper);

        P_2 fm = F();

        // Added only on a first launch, and no reference to the fragment is kept.
        if (savedInstanceState == null) {
            SubscribeToNewsletterFragment fragment = new SubscribeToNewsletterFragment();

            // Replace fragment now
            a_2 ft = new a_2(fm);
            ft.g(R.id.content, fragment, "RegisterToNewsletterF", 1);
            ft.e(false);
        }

        // Tinting is skipped when the toolbar has no navigation icon.
        Drawable icon = toolbar.getNavigationIcon();
        if (icon != null) {
            ViewUtils.tintDrawable(getBaseContext(), icon, R.color.black_navigation_icon, true);
        }
    }

}
