/*
 * Hosts the deal alert editor for an alert id from the intent and colors the toolbar and status
 * bar for alerts. The toolbar color animation runs only on a fresh launch. The home button leaves
 * at once with a cancelled result. Back always asks for confirmation first, and a type 0
 * confirmation cancels and finishes.
 */
package com.seldera.apps.android.app.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.PostDealAlertFragment;
import app.dialog.ConfirmationDialogFragment;
import app.dialog.ConfirmationDialogListener;

public class PostDealAlertActivity extends BaseToolbarActivity
        implements ConfirmationDialogListener {
    private PostDealAlertFragment fragment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            // The id is not checked, so the fragment receives -1 when the extra is missing.
            final long alertId = getIntent().getLongExtra("extra:alert_id", -1L);
            fragment = PostDealAlertFragment.newInstance(alertId);

            fragmentManager.beginTransaction()
                    .add(R.id.content, fragment, "PostDealAlertFragment")
                    .commit();
        } else {
            fragment = (PostDealAlertFragment) fragmentManager.findFragmentByTag(
                    "PostDealAlertFragment");
        }

        final Context context = getBaseContext();
        final int toolbarColor = ContextCompat.getColor(context, R.color.tabs_notifications_alert);
        final int statusBarColor = ContextCompat.getColor(context,
                R.color.tabs_notifications_alert_dark);

        // Colors are set on every creation, recreation included. The action bar may be null, in
        // which case only the status bar is colored.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(toolbarColor));
        }
        setStatusBarColor(statusBarColor);

        if (savedInstanceState == null) {
            animateToolbarColor(toolbarColor);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED, null);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back never leaves directly: it always shows the exit dialog, even with no edits, whereas the
     * home button skips the dialog.
     */
    @Override public void onBackPressed() {
        final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0);
        dialog.show(getSupportFragmentManager(), "ExitDialogFragment");
    }

    /**
     * Type 0 sets the same cancelled result as the home button before finishing; other types
     * throw.
     */
    @Override public final void onDialogResult(int type) {
        switch (type) {
            case 0:
                setResult(RESULT_CANCELED, null);
                finish();
                break;
            default:
                throw new IllegalArgumentException(
                        "Unknown ConfirmationDialogFragment type = " + type);
        }
    }
}
