package com.pelnono.apps.android.app.activity;

import headertab.HeaderTabActivity;

import app.settings.ResetPasswordFragment;

import systembars.WindowStyler;

import views.ViewUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.k_2;

import b2.P_2;
import b2.a_2;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.widget.EmptyView;

import theme.ThemeAttr;

import callbacks.BackPressedCallback;

public class ResetUserPasswordActivity extends HeaderTabActivity {
    public ResetPasswordFragment resetPasswordFragment;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_reset_user_password;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.applySystemBarColors(getWindow(), this, !WindowStyler.isDarkTheme(this),
                !WindowStyler.isDarkTheme(this), new ThemeAttr(R.attr.colorSurface),
                new ThemeAttr(R.attr.colorSurface), R.style.Theme_Pepper);
        P_2 fm = F();
        // The fragment is created only on a first launch. On recreation it is looked up by the
        // same tag and may be null if none was restored.
        if (savedInstanceState == null) {
            resetPasswordFragment = new ResetPasswordFragment();
            a_2 ft = k_2.l(fm, fm);
            ft.g(R.id.content, resetPasswordFragment, "ResetUserPasswordFragment", 1);
            ft.e(false);
        } else {
            resetPasswordFragment = (ResetPasswordFragment) fm.E("ResetUserPasswordFragment");
        }

        // The toolbar may have no navigation icon, in which case tinting is skipped.
        Drawable icon = toolbar.getNavigationIcon();
        if (icon != null) {
            ViewUtils.tintDrawable(getBaseContext(), icon, R.color.black_navigation_icon, true);
        }

        b().a(this, new BackPressedCallback(this, 8));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The caller gets RESULT_OK only once the reset email has been sent. Leaving earlier,
            // or with no fragment, reports RESULT_CANCELED.
            setResult((resetPasswordFragment != null && resetPasswordFragment.emptyView.getType() == EmptyView.Type.RESET_USER_PASSWORD_EMAIL_SENT) ? RESULT_OK : RESULT_CANCELED, null);
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
