/*
 * Hosts EditMemberProfileFragment for the member id given in the extras and guards leaving the
 * screen. With unsaved changes, home and back open a confirmation dialog, and a dialog result of
 * type 0 finishes the activity.
 */
package com.seldera.apps.android.app.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.EditMemberProfileFragment;
import app.dialog.ConfirmationDialogFragment;
import app.dialog.ConfirmationDialogListener;

/**
 * Arguments:
 * "member_id" : long for the member id to edit
 */
public class EditMemberProfileActivity extends BaseToolbarActivity implements ConfirmationDialogListener {

    /** The fragment. */
    private EditMemberProfileFragment fragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* add fragments */
        final FragmentManager fM = getSupportFragmentManager();
        if (savedInstanceState == null) {
            /* get args */
            final Bundle args = getIntent().getExtras();

            // Without extras, or with a negative member_id (default -1), there is no profile to
            // edit, so the activity finishes.
            if (args != null) {
                long memberId = args.getLong("member_id", -1);

                if (memberId > -1) {
                    fragment = EditMemberProfileFragment.newInstance(memberId);
                    fM.beginTransaction().add(R.id.content, fragment, "EditMemberProfileFragment").commit();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            fragment = (EditMemberProfileFragment) fM.findFragmentByTag("EditMemberProfileFragment");
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                /* open dialog if needed */
                if (fragment.hasChanges()) {
                    ConfirmationDialogFragment onExitDialog = ConfirmationDialogFragment.newInstance(0);
                    onExitDialog.show(getSupportFragmentManager(), "ExitDialogFragment");
                } else {
                    super.onOptionsItemSelected(item);
                }
                fragment.hideSoftKeyboard();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        /* open dialog if needed */
        if (fragment.hasChanges()) {
            ConfirmationDialogFragment onExitDialog = ConfirmationDialogFragment.newInstance(0);
            onExitDialog.show(getSupportFragmentManager(), "ExitDialogFragment");
        } else {
            super.onBackPressed();
        }
        fragment.hideSoftKeyboard();
    }

    @Override
    public final void onDialogResult(final int type) {
        // Only dialog type 0, the exit confirmation opened above, is expected. It finishes the
        // activity directly without checking for changes again, and any other type throws.
        switch (type) {
            case 0:
                /* finish */
                finish();
                break;
            default:
                throw new IllegalArgumentException("Unknown ConfirmationDialogFragment type: " + type);
        }
    }
}
