package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.EditUserAccountInfoFragment;

import android.os.Bundle;

import app.fragment.ApiResponse;
import app.fragment.TransactionBuilder;

import app.keyboard.KeyboardHelper;

import com.seldera.apps.android.R;

/**
 * Edits one account field, chosen by the "edit_type" extra.
 */
public class EditUserAccountInfoActivity extends HeaderTabActivity {

    public static final int defaultValue = 0;

    @Override
    public final void finish() {
        // The keyboard is hidden on every finish, so it never stays open over the previous screen.
        KeyboardHelper.hideKeyboard(this);
        super.finish();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is added on recreation; this activity keeps no reference to the fragment.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            // containsKey is required because getInt would turn a missing type into 0 instead of
            // closing the screen.
            if (extras == null || !extras.containsKey("com.seldera.apps.android.extra:edit_type")) {
                finish();
            } else {
                final int editType = extras.getInt("com.seldera.apps.android.extra:edit_type");
                final EditUserAccountInfoFragment editUserAccountInfoFragment = new EditUserAccountInfoFragment();
                final Bundle args = new Bundle(1);
                args.putInt("arg:edit_type", editType);
                editUserAccountInfoFragment.N0(args);

                final ApiResponse fragmentManager = getSupportFragmentManager();
                final TransactionBuilder transaction = new TransactionBuilder(fragmentManager);
                transaction.doAddOp(R.id.content, editUserAccountInfoFragment, "PepperNotificationsPreferenceFragment", 1);
                transaction.commitInternal(false);
            }
        }
    }
}
