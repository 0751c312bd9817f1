/*
 * Hosts the account info editor and passes the requested edit type to its fragment. The keyboard
 * is hidden inside finish(). A fragment is added only on a fresh launch, and after recreation the
 * fragment manager restores it without further code here.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.EditUserAccountInfoFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import uiutils.KeyboardKt;

import com.seldera.apps.android.R;

public class EditUserAccountInfoActivity extends HeaderTabActivity {

    public static final int defaultValue = 0;

    @Override
    public final void finish() {
        // Runs on every call to finish(), including the one in onCreate when the edit type extra
        // is missing.
        KeyboardKt.hideKeyboard(this);
        super.finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            // containsKey is checked because getInt returns 0 for a missing key, which could not
            // otherwise be told apart from an edit type of 0.
            if (extras == null || !extras.containsKey("com.seldera.apps.android.extra:edit_type")) {
                finish();
            } else {
                final int editType = extras.getInt("com.seldera.apps.android.extra:edit_type");
                final EditUserAccountInfoFragment editUserAccountInfoFragment = new EditUserAccountInfoFragment();
                final Bundle args = new Bundle(1);
                args.putInt("arg:edit_type", editType);
                editUserAccountInfoFragment.setArguments(args);

                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.content, editUserAccountInfoFragment, "PepperNotificationsPreferenceFragment");
                transaction.commit();
            }
        }
    }
}
