/*
 * Hosts the deal editor. It passes a deal id to the fragment when the intent has one and creates
 * the fragment without an id otherwise. Leaving through the home button or back asks for
 * confirmation only while the fragment's hasUnsavedChanges flag is set, and a type 0 confirmation
 * finishes the screen.
 */
package com.seldera.apps.android.app.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.PostDealFragment;
import com.seldera.apps.android.app.fragment.dialog.ConfirmationDialogFragment;
import com.seldera.apps.android.app.fragment.dialog.ConfirmationDialogListener;

public class PostDealActivity extends BaseToolbarActivity
        implements ConfirmationDialogListener {
    private PostDealFragment fragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            // The presence of the deal_id key is checked, not its value, so any id present,
            // including 0, selects the overload that takes an id.
            if (extras != null && extras.containsKey("deal_id")) {
                fragment = PostDealFragment.newInstance(
                        extras.getLong("deal_id"));
            } else {
                fragment = PostDealFragment.newInstance();
            }

            // Added only on a fresh launch. After recreation the tagged instance is looked up
            // instead, so the same fragment and its state are kept.
            fragmentManager.beginTransaction()
                    .add(R.id.content, fragment, "PostDealFragment")
                    .commit();
        } else {
            fragment = (PostDealFragment) fragmentManager.findFragmentByTag("PostDealFragment");
        }
    }

    /**
     * Uses a toolbar layout without elevation in place of the base layout.
     */
    @Override protected final int getLayoutResource() {
        return R.layout.activity_toolbar_no_elevation;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (fragment.hasUnsavedChanges) {
                    final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0);
                    dialog.show(getSupportFragmentManager(), "ExitDialogFragment");
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike the home button, a back press with no unsaved changes uses the default back handling
     * instead of finish().
     */
    @Override public void onBackPressed() {
        if (fragment.hasUnsavedChanges) {
            final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0);
            dialog.show(getSupportFragmentManager(), "ExitDialogFragment");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only type 0, the exit dialog shown above, is expected; other types throw.
     */
    @Override public final void onConfirmationResult(int type) {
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
