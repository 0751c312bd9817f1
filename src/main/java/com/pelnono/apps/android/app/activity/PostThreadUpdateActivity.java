/*
 * Opens the editor for posting or editing a thread update. launch sends action 3 with a content
 * key, or action 0 without one, plus the thread and type ids. It starts this activity for a result
 * with request code 22137 through the calling fragment. onCreate builds a ThreadUpdateFragment
 * with edit arguments when it is editing and has a content key, and create arguments otherwise. It
 * adds the fragment on first creation or finds it by tag after recreation, then sets an edit or
 * post title.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.RichContentActivity;

import app.settings.ThreadUpdateFragment;

import app.content.editor.RichContentEditorFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;
import com.pelnono.richcontent.RichContentKey;

public class PostThreadUpdateActivity extends RichContentActivity {

    public static void launch(Fragment activity, RichContentKey key, long threadId, long threadTypeId) {
        Intent intent = new Intent(activity.getContext(), PostThreadUpdateActivity.class);
        // A non-null key marks an edit of existing content; the fragment-based
        // startActivityForResult delivers the result back to that fragment.
        if (key != null) {
            intent.putExtra("com.seldera.apps.android.extra:action", 3);
            intent.putExtra("com.seldera.apps.android.extra:rich_content_key", (Parcelable) key);
        } else {
            intent.putExtra("com.seldera.apps.android.extra:action", 0);
        }
        intent.putExtra("com.seldera.apps.android.extra:thread_id", threadId);
        intent.putExtra("com.seldera.apps.android.extra:thread_type_id", threadTypeId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 22137, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            long threadId = extras.getLong("com.seldera.apps.android.extra:thread_id", -1);
            long threadTypeId = extras.getLong("com.seldera.apps.android.extra:thread_type_id", -1);

            if (threadId <= -1) {
                finish();
            }

            FragmentManager fm = getSupportFragmentManager();

            if (savedInstanceState == null) {
                // key stays null unless editing. If contentKey is null even while editing, the
                // create arguments are used, though the title below still reads as an edit.
                RichContentKey key = null;
                if (isEditing()) {
                    key = contentKey;
                }
                ThreadUpdateFragment fragment = new ThreadUpdateFragment();
                Bundle args;
                if (key == null) {
                    args = RichContentEditorFragment.newCreateArguments(2);
                } else {
                    args = RichContentEditorFragment.newEditArguments(2, key);
                }
                args.putLong("arg:thread_id", threadId);
                // Only the thread id is checked above, so a missing type id reaches the fragment
                // as -1.
                args.putLong("arg:thread_type_id", threadTypeId);
                fragment.setArguments(args);
                editorFragment = fragment;
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.content, editorFragment, "PostThreadUpdateFragment");
                transaction.commit();
            } else {
                // The restored fragment is found by the same tag used when it was added.
                editorFragment = (ThreadUpdateFragment) fm.findFragmentByTag("PostThreadUpdateFragment");
            }

            int titleId;
            // The title depends only on isEditing, not on whether a content key was present.
            if (isEditing()) {
                titleId = R.string.activity_title_edit_thread_update;
            } else {
                titleId = R.string.activity_title_post_thread_update;
            }
            setTitle(titleId);
        }
    }
}
