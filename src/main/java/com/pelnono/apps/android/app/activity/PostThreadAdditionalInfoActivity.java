/*
 * Opens the editor for a thread's additional info. launch is called from a thread detail fragment
 * and sends action 3 with a content key, or action 0 without one, plus the thread and type ids. It
 * starts this activity for a result with request code 22144. onCreate builds a
 * DealAdditionalInfoFragment with edit or create arguments according to isEditing. It adds the
 * fragment on first creation or finds it by tag afterwards, then sets a matching title.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.RichContentActivity;

import app.settings.ThreadDetailFragment;
import app.settings.DealAdditionalInfoFragment;

import app.content.editor.RichContentEditorFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;
import com.pelnono.richcontent.RichContentKey;

public class PostThreadAdditionalInfoActivity extends RichContentActivity {

    public static void launch(ThreadDetailFragment threadFragment, RichContentKey key, long threadId, long threadTypeId) {
        Intent intent = new Intent(threadFragment.getContext(), PostThreadAdditionalInfoActivity.class);
        if (key != null) {
            intent.putExtra("com.seldera.apps.android.extra:action", 3);
            intent.putExtra("com.seldera.apps.android.extra:rich_content_key", (Parcelable) key);
        } else {
            intent.putExtra("com.seldera.apps.android.extra:action", 0);
        }
        intent.putExtra("com.seldera.apps.android.extra:thread_id", threadId);
        intent.putExtra("com.seldera.apps.android.extra:thread_type_id", threadTypeId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting through the fragment sends the result to that fragment's onActivityResult
        // rather than to its host activity's.
        threadFragment.startActivityForResult(intent, 22144, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            long threadId = extras.getLong("com.seldera.apps.android.extra:thread_id", -1);
            long threadTypeId = extras.getLong("com.seldera.apps.android.extra:thread_type_id", -1);

            if (threadId <= -1 || threadTypeId <= -1) {
                finish();
            }

            FragmentManager fm = getSupportFragmentManager();

            if (savedInstanceState == null) {
                // Editing passes the inherited content key to the edit-argument factory; otherwise
                // the create factory is used. Both are given 2 and get the same two thread ids
                // appended.
                if (isEditing()) {
                    RichContentKey key = contentKey;
                    DealAdditionalInfoFragment fragment = new DealAdditionalInfoFragment();
                    Bundle args = RichContentEditorFragment.newEditArguments(2, key);
                    args.putLong("arg:thread_id", threadId);
                    args.putLong("arg:thread_type_id", threadTypeId);
                    fragment.setArguments(args);
                    editorFragment = fragment;
                } else {
                    DealAdditionalInfoFragment fragment = new DealAdditionalInfoFragment();
                    Bundle args = RichContentEditorFragment.newCreateArguments(2);
                    args.putLong("arg:thread_id", threadId);
                    args.putLong("arg:thread_type_id", threadTypeId);
                    fragment.setArguments(args);
                    editorFragment = fragment;
                }
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.content, editorFragment, "PostThreadAdditionalInfoFragment");
                transaction.commit();
            } else {
                // After recreation the fragment manager has already restored the fragment, so it
                // is only found again by its tag.
                editorFragment = (DealAdditionalInfoFragment) fm.findFragmentByTag("PostThreadAdditionalInfoFragment");
            }

            // The title follows isEditing, the same test that chose the fragment arguments above.
            int titleId;
            if (isEditing()) {
                titleId = R.string.activity_title_edit_thread_additional_info;
            } else {
                titleId = R.string.activity_title_post_thread_additional_info;
            }
            setTitle(titleId);
        }
    }
}
