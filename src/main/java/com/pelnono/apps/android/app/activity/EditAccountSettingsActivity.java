/*
 * Hosts the account privacy editor. onCreate first styles the system bars and runs injection. On a
 * fresh launch it adds an EditAccountPrivacyFragment only when the extras hold a user id of 0 or
 * more, and finishes otherwise. On a restore it looks the fragment up by its tag. A back-press
 * callback is registered on every creation.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.EditAccountPrivacyFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.theme.ThemeAttr;
import app.theme.ThemeColor;

import callbacks.BackPressedCallback;

import app.window.WindowStyler;

import injection.Injector;

import com.seldera.apps.android.R;

public class EditAccountSettingsActivity extends HeaderTabActivity {

    /**
     * Holds whichever instance is attached: the one created on first launch or the one found by
     * tag after recreation.
     */
    public EditAccountPrivacyFragment privacyFragment;

    public static Intent newIntent(final Context context, long userId) {
        final Intent intent = new Intent(context, EditAccountSettingsActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:user_id", userId);
        return intent;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowStyler.applySystemBarColors(getWindow(), this, false, !WindowStyler.isDarkMode(this), new ThemeColor(R.color.default_background), new ThemeAttr(R.attr.colorPrimary), R.style.Theme_Pepper);

        Injector.inject(this);

        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The user id only decides whether the screen opens and is not put into the
                // fragment's arguments. A missing key yields -1 and closes the activity, while 0
                // is accepted.
                final long userId = extras.getLong("com.seldera.apps.android.extra:user_id", -1);
                if (userId > -1) {
                    privacyFragment = new EditAccountPrivacyFragment();
                    final FragmentManager fragmentManager = getSupportFragmentManager();
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.content, privacyFragment, "EditAccountPrivacyFrag");
                    transaction.commit();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            privacyFragment = (EditAccountPrivacyFragment) getSupportFragmentManager().findFragmentByTag("EditAccountPrivacyFrag");
        }
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed. It is added even when finish() was called above.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 3));
    }
}
