/*
 * Hosts the comment editor for a deal. The fragment is built from form and deal ids plus an
 * optional quoted comment, and the screen finishes when either required id is missing. Before
 * leaving by the home button or back, it stores the typed text as a cancelled result so the caller
 * can keep a draft. It asks for confirmation when the fragment reports unsaved changes, and a
 * confirmed dialog returns through onConfirmationResult and finishes the screen.
 */
package com.seldera.apps.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.MenuItem;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseToolbarActivity;
import com.seldera.apps.android.app.fragment.PostCommentFragment;
import com.seldera.apps.android.app.fragment.dialog.ConfirmationDialogFragment;
import com.seldera.apps.android.app.fragment.dialog.ConfirmationDialogListener;

public class PostCommentActivity extends BaseToolbarActivity
        implements ConfirmationDialogListener {
    private PostCommentFragment fragment;
    /**
     * Set from the intent extra on creation and read again after recreation, because the flag is
     * not kept in saved state. When true, no draft text is returned.
     */
    private boolean containsQuotation = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("extra:form_id")
                    && extras.containsKey("extra:deal_id")) {
                fragment = PostCommentFragment.newInstance(
                        extras.getString("extra:form_id"),
                        extras.getLong("extra:deal_id"),
                        extras.getLong("extra:comment_id", -1L),
                        extras.getLong("extra:comment_username", -1L),
                        extras.getString("extra:comment_text", null));
                containsQuotation = extras.getBoolean("extra:contains_quotation", false);

                fragmentManager.a()
                        .a(R.id.content, fragment, "PostCommentFragment")
                        .a();
            } else {
                finish();
            }
        } else {
            fragment = (PostCommentFragment) fragmentManager.findFragmentByTag("PostCommentFragment");
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                containsQuotation = extras.getBoolean("extra:contains_quotation", false);
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button calls prepareExit first, then stores the draft, and only then
                // checks for unsaved changes; back skips prepareExit.
                fragment.prepareExit();
                saveCommentText();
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
        saveCommentText();
        if (fragment.hasUnsavedChanges()) {
            final ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(0);
            dialog.show(getSupportFragmentManager(), "ExitDialogFragment");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets a RESULT_CANCELED result that carries the trimmed editor text under extra:comment_text.
     * The text is taken only when commentId is -1 and no loader with the post-comment id exists;
     * otherwise the extra is null. With a quotation the result intent itself is null, so the
     * caller receives no extras.
     */
    private void saveCommentText() {
        Intent intent = null;
        if (!containsQuotation) {
            intent = new Intent();
            String commentText = null;
            if (fragment.commentId == -1L
                    && fragment.getLoaderManager().getLoader(R.id.loader_post_comment) == null) {
                commentText = fragment.commentEditText.getText()
                        .toString()
                        .trim();
            }
            intent.putExtra("extra:comment_text", commentText);
        }
        setResult(RESULT_CANCELED, intent);
    }

    /**
     * Type 0 is the exit confirmation shown by both exit paths; any other type throws.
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
