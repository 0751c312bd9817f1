package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.EditAccountPrivacyFragment;

import app.account.AccountSettingsViewModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.k_2;

import app.fragment.ApiResponse;
import app.fragment.TransactionBuilder;

import app.theme.ThemeAttr;
import app.theme.ThemeColor;

import app.thread.BackPressCallback;

import app.window.WindowStyler;

import app.injection.InjectionHelper;

import com.seldera.apps.android.R;

/**
 * Hosts EditAccountPrivacyFragment under the tag "EditAccountPrivacyFrag", and restores it by that
 * tag.
 */
public class EditAccountSettingsActivity extends HeaderTabActivity {

    public AccountSettingsViewModel accountSettingsViewModel;
    public EditAccountPrivacyFragment privacyFragment;

    public static Intent newIntent(final Context context, long userId) {
        final Intent intent = new Intent(context, EditAccountSettingsActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:user_id", userId);
        return intent;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Unlike the thread screens, injection here runs after super.onCreate and after the system
        // bar styling.
        super.onCreate(savedInstanceState);

        WindowStyler.applySystemBarColors(getWindow(), this, false, !WindowStyler.isDarkMode(this), new ThemeColor(R.color.default_background), new ThemeAttr(R.attr.colorPrimary), R.style.Theme_Pepper);

        InjectionHelper.inject(this);

        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing user id reads as -1. Any value of -1 or below closes the screen before
                // a fragment is added.
                final long userId = extras.getLong("com.seldera.apps.android.extra:user_id", -1);
                if (userId > -1) {
                    privacyFragment = new EditAccountPrivacyFragment();
                    final ApiResponse fragmentManager = getSupportFragmentManager();
                    final TransactionBuilder transaction = k_2.l(fragmentManager, fragmentManager);
                    transaction.doAddOp(R.id.content, privacyFragment, "EditAccountPrivacyFrag", 1);
                    transaction.commitInternal(false);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            // The tag must match the one used when adding, or this lookup returns null.
            privacyFragment = (EditAccountPrivacyFragment) getSupportFragmentManager().findFragmentByTag("EditAccountPrivacyFrag");
        }
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 3));
    }
}
