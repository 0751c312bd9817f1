/*
 * Hosts the password-reset fragment, styles the system bars and tints the toolbar's navigation
 * icon. When the user taps Up, it tells the caller through the activity result whether the reset
 * email was sent. The fragment is added on first creation and found again by tag after recreation,
 * so the field points to the live instance.
 */
package com.pelnono.apps.android.app.activity;

import base.BaseActivity;

import app.settings.ResetPasswordFragment;

import app.window.WindowStyler;

import app.view.ViewUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.widget.EmptyView;

import app.theme.ThemeAttr;

import callbacks.BackPressedCallback;

public class ResetUserPasswordActivity extends BaseActivity {
    /**
     * Read on Up to check the empty-view state; stays null if the tag lookup finds nothing.
     */
    public ResetPasswordFragment resetPasswordFragment;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_reset_user_password;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-bar flags are the inverse of dark mode, and both bar colours come from
        // colorSurface.
        WindowStyler.applySystemBarColors(getWindow(), this, !WindowStyler.isDarkMode(this),
                !WindowStyler.isDarkMode(this), new ThemeAttr(R.attr.colorSurface),
                new ThemeAttr(R.attr.colorSurface), R.style.Theme_Pepper);
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            resetPasswordFragment = new ResetPasswordFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.content, resetPasswordFragment, "ResetUserPasswordFragment");
            ft.commit();
        } else {
            // Same tag as the add above, so a recreated activity finds the restored fragment.
            resetPasswordFragment = (ResetPasswordFragment) fm.findFragmentByTag("ResetUserPasswordFragment");
        }

        Drawable icon = ((Toolbar) findViewById(R.id.toolbar)).getNavigationIcon();
        if (icon != null) {
            ViewUtils.tintDrawable(getBaseContext(), icon, R.color.black_navigation_icon, true);
        }

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 8));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // RESULT_OK only when the fragment exists and its empty view is in the
            // RESET_USER_PASSWORD_EMAIL_SENT state; otherwise RESULT_CANCELED. No data intent is
            // returned.
            setResult((resetPasswordFragment != null && resetPasswordFragment.emptyView.getType() == EmptyView.Type.RESET_USER_PASSWORD_EMAIL_SENT) ? RESULT_OK : RESULT_CANCELED, null);
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
