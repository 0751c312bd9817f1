/*
 * Hosts the editor for starting a new private message thread, prefilled with a recipient when the
 * intent carries one. It never finishes for missing extras and sets no result. The toolbar and
 * status bar are colored on every creation, with the color animation only on a fresh launch.
 * Leaving through home or back asks for confirmation while the fragment reports unsaved changes.
 */
package com.seldera.apps.android.app.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.PostPrivateMessageThreadFragment;
import app.dialog.ConfirmationDialogFragment;
import app.dialog.ConfirmationDialogListener;

public class PostPrivateMessageThreadActivity extends BaseToolbarActivity
        implements ConfirmationDialogListener {
    private PostPrivateMessageThreadFragment fragment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            // The presence of the recipient key picks the overload, so a key mapped to a null
            // string still goes to the recipient variant.
            if (extras != null && extras.containsKey("extra:recipient")) {
                fragment = PostPrivateMessageThreadFragment.newInstance(
                        extras.getString("extra:recipient"));
            } else {
                fragment = PostPrivateMessageThreadFragment.newInstance();
            }

            fragmentManager.beginTransaction()
                    .add(R.id.content, fragment, "PostPMThreadFragment")
                    .commit();
        } else {
            fragment = (PostPrivateMessageThreadFragment) fragmentManager.findFragmentByTag(
                    "PostPMThreadFragment");
        }

        final Context context = getBaseContext();
        final int toolbarColor = ContextCompat.getColor(context, R.color.tabs_deals_discussed);
        final int statusBarColor = ContextCompat.getColor(context,
                R.color.tabs_deals_discussed_dark);

        toolbar.setBackgroundColor(toolbarColor);
        setStatusBarColor(statusBarColor);

        // Skipped after recreation so the toolbar color is not animated again.
        if (savedInstanceState == null) {
            animateToolbarColor(toolbarColor);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home calls prepareExit before the unsaved-changes check; back checks without
                // calling it.
                fragment.prepareExit();
                if (fragment.hasUnsavedChanges()) {
                    final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0);
                    dialog.show(getSupportFragmentManager(), "ExitDialogFragment");
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        // With no unsaved changes the default back handling runs and no result is set.
        if (fragment.hasUnsavedChanges()) {
            final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0);
            dialog.show(getSupportFragmentManager(), "ExitDialogFragment");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Type 0 confirms leaving with unsaved changes; other types throw.
     */
    @Override public final void onDialogResult(int type) {
        switch (type) {
            case 0:
                finish();
                break;
            default:
                throw new IllegalArgumentException(
                        "Unknown ConfirmationDialogFragment type = " + type);
        }
    }
}
