/*
 * Opens the comment editor for posting or editing a comment or reply in a thread. The two static
 * launchers pack thread ids, the parent and replied-to comment ids, an OLDEST_FIRST sort order and
 * either a content holder or a content key into intent extras. They then start this activity for a
 * result with request code 22136. onCreate reads the extras back and finishes when either thread
 * id is missing. On first creation it builds a PostCommentFragment whose arguments depend on the
 * inherited action and on the editing state; after recreation it finds the fragment by tag. The
 * title is chosen from the editing state and whether a parent comment id was given.
 */
package com.pelnono.apps.android.app.activity;

import app.thread.BaseThreadActivity;

import app.headertab.RichContentActivity;

import app.settings.PostCommentFragment;

import app.content.editor.RichContentEditorFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.api.content.RichContentHolder;
import com.pelnono.presentation.comment.CommentSortBy;
import com.pelnono.richcontent.RichContentKey;

import app.dispatch2.Dispatcher;

import app.common.BundleExtras;

import injection.Injector;

import di.ContextAware;

public class PostCommentActivity extends RichContentActivity implements ContextAware {

    public Dispatcher injector;

    /**
     * A non-null holder is sent with action 1 and a null holder with action 0; the ids are copied
     * unchanged. A parentCommentId of -1 later makes onCreate pick a comment title rather than a
     * reply title.
     */
    public static void launchWithHolder(
            BaseThreadActivity baseActivity,
            RichContentHolder holder,
            long threadId,
            long threadTypeId,
            long parentCommentId,
            long replyingToCommentId) {
        CommentSortBy commentSortBy = CommentSortBy.OLDEST_FIRST;
        Intent intent = new Intent(baseActivity, PostCommentActivity.class);
        if (holder != null) {
            intent.putExtra("com.seldera.apps.android.extra:action", 1);
            intent.putExtra("com.seldera.apps.android.extra:rich_content_holder", holder);
        } else {
            intent.putExtra("com.seldera.apps.android.extra:action", 0);
        }
        intent.putExtra("com.seldera.apps.android.extra:thread_id", threadId);
        intent.putExtra("com.seldera.apps.android.extra:type_thread_id", threadTypeId);
        intent.putExtra("com.seldera.apps.android.extra:parent_comment_id", parentCommentId);
        intent.putExtra("com.seldera.apps.android.extra:replying_to_comment_id", replyingToCommentId);
        // The cast selects putExtra(String, Parcelable); onCreate reads the value back with
        // BundleExtras.getParcelable.
        intent.putExtra("com.seldera.apps.android.extra:comment_sort_by", (Parcelable) commentSortBy);
        // With CLEAR_TOP and SINGLE_TOP, a running instance of this editor in the task is reused
        // and the activities above it are closed, instead of opening a second editor.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        baseActivity.startActivityForResult(intent, 22136);
    }

    /**
     * Always sends action 3 with the key and a replied-to id of -1. The commentId, threadId and
     * contentId arguments go into the thread_id, type_thread_id and parent_comment_id extras, in
     * that order.
     */
    public static void launchWithKey(
            FragmentActivity baseActivity,
            RichContentKey key,
            long commentId,
            long threadId,
            long contentId) {
        CommentSortBy commentSortBy = CommentSortBy.OLDEST_FIRST;
        Intent intent = new Intent(baseActivity, PostCommentActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:action", 3);
        intent.putExtra("com.seldera.apps.android.extra:rich_content_key", (Parcelable) key);
        intent.putExtra("com.seldera.apps.android.extra:thread_id", commentId);
        intent.putExtra("com.seldera.apps.android.extra:type_thread_id", threadId);
        intent.putExtra("com.seldera.apps.android.extra:parent_comment_id", contentId);
        intent.putExtra("com.seldera.apps.android.extra:replying_to_comment_id", -1L);
        intent.putExtra("com.seldera.apps.android.extra:comment_sort_by", (Parcelable) commentSortBy);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        baseActivity.startActivityForResult(intent, 22136);
    }

    @Override
    public final Dispatcher dispatcher() {
        return this.injector;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Injector.inject(this);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            long threadId = extras.getLong("com.seldera.apps.android.extra:thread_id", -1);
            long typeThreadId = extras.getLong("com.seldera.apps.android.extra:type_thread_id", -1);
            long parentCommentId = extras.getLong("com.seldera.apps.android.extra:parent_comment_id", -1);
            long replyingToCommentId = extras.getLong("com.seldera.apps.android.extra:replying_to_comment_id", -1);
            CommentSortBy commentSortBy = BundleExtras.getParcelable(extras, "com.seldera.apps.android.extra:comment_sort_by", CommentSortBy.class);

            // Both thread ids are required, and a missing extra reads as -1. For example, a launch
            // without type_thread_id finishes here before any fragment is added, and the return
            // also skips setting the title.
            if (threadId <= -1 || typeThreadId <= -1) {
                finish();
                return;
            }

            FragmentManager fm = getSupportFragmentManager();

            if (savedInstanceState == null) {
                // Action 2 builds its seven-slot bundle by hand with both the content key and the
                // content string. Unlike the other branches it adds no replied-to comment id.
                if (action == 2) {
                    RichContentKey key = contentKey;
                    String content = contentString;
                    PostCommentFragment fragment = new PostCommentFragment();
                    Bundle args = new Bundle(7);
                    args.putInt("arg:action", 2);
                    args.putParcelable("arg:rich_content_key", key);
                    args.putString("arg:rich_content_string", content);
                    args.putLong("arg:thread_id", threadId);
                    args.putLong("arg:thread_type_id", typeThreadId);
                    args.putLong("arg:parent_comment_id", parentCommentId);
                    args.putParcelable("arg:parent_comment_sort_by", commentSortBy);
                    fragment.setArguments(args);
                    editorFragment = fragment;
                } else {
                    // Editing uses the editor's edit-argument factory with 5 and the inherited
                    // content key, then appends the thread ids, comment ids and sort order.
                    if (isEditing()) {
                        RichContentKey key = contentKey;
                        PostCommentFragment fragment = new PostCommentFragment();
                        Bundle args = RichContentEditorFragment.newEditArguments(5, key);
                        args.putLong("arg:thread_id", threadId);
                        args.putLong("arg:thread_type_id", typeThreadId);
                        args.putLong("arg:parent_comment_id", parentCommentId);
                        args.putLong("arg:replying_to_comment_id", replyingToCommentId);
                        args.putParcelable("arg:parent_comment_sort_by", commentSortBy);
                        fragment.setArguments(args);
                        editorFragment = fragment;
                    } else {
                        RichContentHolder holder = contentHolder;
                        PostCommentFragment fragment = new PostCommentFragment();
                        Bundle args;
                        // A content holder from the launch intent is forwarded as action 1.
                        // Without one, the fragment gets the create arguments built from 5.
                        if (holder != null) {
                            args = new Bundle(7);
                            args.putInt("arg:action", 1);
                            args.putParcelable("arg:rich_content_holder", holder);
                        } else {
                            args = RichContentEditorFragment.newCreateArguments(5);
                        }
                        args.putLong("arg:thread_id", threadId);
                        args.putLong("arg:thread_type_id", typeThreadId);
                        args.putLong("arg:parent_comment_id", parentCommentId);
                        args.putLong("arg:replying_to_comment_id", replyingToCommentId);
                        args.putParcelable("arg:parent_comment_sort_by", commentSortBy);
                        fragment.setArguments(args);
                        editorFragment = fragment;
                    }
                }
                // Every branch leaves editorFragment set, so one add under the
                // "PostCommentFragment" tag serves them all. The restore branch finds the fragment
                // by that same tag.
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.content, editorFragment, "PostCommentFragment");
                transaction.commit();
            } else {
                editorFragment = (PostCommentFragment) fm.findFragmentByTag("PostCommentFragment");
            }

            int titleId;
            // For example, a new reply with parentCommentId 42 gets activity_title_post_reply,
            // while an edit with parentCommentId -1 gets activity_title_edit_comment.
            if (!isEditing()) {
                if (parentCommentId == -1) {
                    titleId = R.string.activity_title_post_comment;
                } else {
                    titleId = R.string.activity_title_post_reply;
                }
            } else {
                if (parentCommentId == -1) {
                    titleId = R.string.activity_title_edit_comment;
                } else {
                    titleId = R.string.activity_title_edit_reply;
                }
            }
            setTitle(titleId);
        }
    }
}
