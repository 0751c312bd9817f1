/*
 * Initialises the deal description editor fragment in one of three ways, chosen by the inherited
 * action value, and attaches it to the content container. Action 4 passes the inherited content
 * holder directly. Action 3 builds edit arguments from the inherited content key. Any other action
 * builds create arguments. Every path then adds the thread id, thread type and tips flag and
 * stores the fragment in the inherited editorFragment field. After a restore, that field is
 * refilled by a tag lookup.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.RichContentActivity;

import app.settings.DealPostDescriptionFragment;

import app.content.editor.RichContentEditorFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;

/**
 * Hosts the deal description editor. action, contentHolder and contentKey are inherited
 * and are read only after super.onCreate.
 */
public class EditThreadDescriptionActivity extends RichContentActivity {

    public static final int defaultValue = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DealPostDescriptionFragment threadDescriptionEditorFragment;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            // No editor is added in this case, and returning skips the whole setup.
            if (extras == null) {
                finish();
                return;
            }

            // These keys have no package prefix, unlike the other extras in this package, so
            // launchers must use exactly these names. Missing values fall back to -1, -1 and
            // false.
            final long threadId = extras.getLong("extra:thread_id", -1);
            final long threadTypeId = extras.getLong("extra:thread_type", -1);
            final boolean displayTips = extras.getBoolean("extra:display_tips", false);

            if (action == 4) {
                threadDescriptionEditorFragment = new DealPostDescriptionFragment();

                // Sized for the five entries put below.
                final Bundle args = new Bundle(5);
                args.putInt("arg:action", 4);
                args.putParcelable("arg:rich_content_holder", contentHolder);
                args.putLong("arg:thread_id", threadId);
                args.putLong("arg:thread_type", threadTypeId);
                args.putBoolean("arg:display_tips", displayTips);
                threadDescriptionEditorFragment.setArguments(args);
                editorFragment = threadDescriptionEditorFragment;
            } else if (action == 3) {
                // The edit and create paths both start from a bundle built by
                // RichContentEditorFragment and then add the same three thread values.
                final Bundle args = RichContentEditorFragment.newEditArguments(3, contentKey);
                threadDescriptionEditorFragment = new DealPostDescriptionFragment();
                args.putLong("arg:thread_id", threadId);
                args.putLong("arg:thread_type", threadTypeId);
                args.putBoolean("arg:display_tips", displayTips);
                threadDescriptionEditorFragment.setArguments(args);
                editorFragment = threadDescriptionEditorFragment;
            } else {
                // Reached for any action other than 3 or 4.
                final Bundle args = RichContentEditorFragment.newCreateArguments(3);
                threadDescriptionEditorFragment = new DealPostDescriptionFragment();
                args.putLong("arg:thread_id", threadId);
                args.putLong("arg:thread_type", threadTypeId);
                args.putBoolean("arg:display_tips", displayTips);
                threadDescriptionEditorFragment.setArguments(args);
                editorFragment = threadDescriptionEditorFragment;
            }

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content, threadDescriptionEditorFragment, "EditThreadDescriptionFragment");
            transaction.commit();
        } else {
            // The tag matches the one used when adding, so editorFragment points at the restored
            // instance.
            editorFragment = (DealPostDescriptionFragment) fragmentManager.findFragmentByTag("EditThreadDescriptionFragment");
        }
    }
}
