/*
 * Hosts the profile editing fragment for the user id passed in the launching intent, and closes
 * itself when the extras or the id are missing or the id is negative; each resume is logged as a
 * screen view.
 */
package com.pelnono.apps.android.app.activity;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.ScreenTracker;

import com.seldera.apps.android.R;

import base.BaseActivity;

import app.settings.EditUserProfileFragment;

public final class BasicUserProfileEditionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(16);
        }
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the fragment itself, so adding it again would create a second copy.
        if (bundle == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // -1 is the default for a missing id, so any id of 0 or more is accepted; an
                // intent without this extra reaches finish below.
                long userId = extras.getLong("com.seldera.apps.android.user_id", -1L);
                if (userId > -1) {
                    EditUserProfileFragment fragment = new EditUserProfileFragment();
                    Bundle arguments = new Bundle(1);
                    arguments.putLong("arg:user_id", userId);
                    fragment.setArguments(arguments);
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.add(R.id.content, fragment, "EditUserProfileFragment");
                    transaction.commit();
                    return;
                }
                finish();
                return;
            }
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(this, "settings_profile_admin");
    }
}
