/*
 * Hosts the private message reply editor for a thread. The fragment is built from form and thread
 * ids plus optional initial text, and the screen finishes when either id is missing. Toolbar and
 * status bar colors are applied only when the screen is not finishing, and the color animation
 * runs only on a fresh launch. Each exit path stores the typed draft as a cancelled result, then
 * asks for confirmation when the fragment has unsaved changes.
 */
package com.seldera.apps.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.PostPrivateMessageFragment;
import app.dialog.ConfirmationDialogFragment;
import app.dialog.ConfirmationDialogListener;

public class PostPrivateMessageActivity extends BaseToolbarActivity
        implements ConfirmationDialogListener {
    private PostPrivateMessageFragment fragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("extra:form_id")
                    && extras.containsKey("extra:thread_id")) {
                fragment = PostPrivateMessageFragment.newInstance(
                        extras.getString("extra:form_id"),
                        extras.getLong("extra:thread_id"),
                        extras.getString("extra:text"));

                fragmentManager.beginTransaction()
                        .add(R.id.content, fragment, "PostPMFragment")
                        .commit();
            } else {
                finish();
            }
        } else {
            fragment = (PostPrivateMessageFragment) fragmentManager.findFragmentByTag(
                    "PostPMFragment");
        }

        // Prevents styling a screen that is already finishing because the required extras were
        // missing.
        if (!isFinishing()) {
            final Context context = getBaseContext();
            final int toolbarColor = ContextCompat.getColor(context, R.color.tabs_deals_discussed);
            final int statusBarColor = ContextCompat.getColor(context,
                    R.color.tabs_deals_discussed_dark);

            toolbar.setBackgroundColor(toolbarColor);
            setStatusBarColor(statusBarColor);

            if (savedInstanceState == null) {
                animateToolbarColor(toolbarColor);
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home calls prepareExit before saving the draft; back saves the draft without
                // calling it.
                fragment.prepareExit();
                saveMessageText();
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
        saveMessageText();
        if (fragment.hasUnsavedChanges()) {
            final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0);
            dialog.show(getSupportFragmentManager(), "ExitDialogFragment");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Always sets RESULT_CANCELED with an intent whose extra:text holds the trimmed editor text.
     * The text is null when the fragment was opened with initial text or a loader with the
     * post-message id already exists. For example, typing "  hi " into a reply opened without
     * initial text returns "hi".
     */
    private void saveMessageText() {
        final Intent intent = new Intent();
        String messageText = null;
        if (fragment.initialText == null
                && fragment.getLoaderManager().getLoader(R.id.loader_post_private_message) == null) {
            messageText = fragment.messageEditText.getText()
                    .toString()
                    .trim();
        }
        // The extra is put even when its value is null, so the key is present whether or not a
        // draft was taken.
        intent.putExtra("extra:text", messageText);

        setResult(RESULT_CANCELED, intent);
    }

    /**
     * Type 0 confirms leaving. Finishing delivers the result already set by saveMessageText; other
     * types throw.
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
