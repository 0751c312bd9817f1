/*
 * Full-screen comment editor on the shared thread editor base, used for new comments, quotes and,
 * in mode 3, edits. readArguments captures the thread, parent and reply-target ids and the sort
 * order. submitComment copies these with the content into the Bundle for the submission loader,
 * which onCreateLoader builds as a CommentSubmissionLoader with the three data helpers.
 * onLoadFinished returns RESULT_OK with the comment id and moderation flag on success, returns
 * RESULT_CANCELED with the status for listed errors, and otherwise keeps the screen open and
 * reports the error.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldera.apps.android.R;
import com.pelnono.analytics.model.OcularContext;
import com.pelnono.apps.android.api.content.RichContentHolder;
import com.pelnono.presentation.comment.CommentSortBy;

import app.bridge.LoaderRegistry;
import app.content.editor.BaseThreadFragment;
import app.data.CommentDataSource;
import app.data.CommentLoaderFactory;
import app.data.CommentRepository;
import app.dispatch2.Dispatcher;
import app.loader.CommentSubmissionLoader;
import androidx.loader.content.Loader;
import app.screen.ContextAware;
import app.startup.ErrorHandler;
import app.common.BundleExtras;
import app.ui.threads.AnalyticsScreen;
import app.util.AnalyticsScreens;

public class PostCommentFragment extends BaseThreadFragment implements ContextAware {
    /**
     * Read from arg:parent_comment_sort_by but sent to the loader under arg:comment_sort_by.
     */
    public CommentSortBy sortBy;
    public Dispatcher form;
    /**
     * Each id defaults to -1 when its argument is missing and is sent unchanged.
     */
    public long parentCommentId = -1;
    public long replyingToCommentId = -1;
    public long threadId = -1;
    public long threadTypeId = -1;
    /**
     * The three helpers go straight into CommentSubmissionLoader; this class never assigns them.
     */
    public CommentDataSource smileysHelper;
    public CommentLoaderFactory richContentHelper;
    public CommentRepository mentionsHelper;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.editText.setHint(R.string.post_comment_hint);
    }

    @Override
    public final int[] getLoaderIds(int count) {
        // Two slots are always requested: the smileys query loader first, then this screen's
        // comment loader.
        int[] loaderIds = super.getLoaderIds(2);
        loaderIds[0] = R.id.loader_query_smileys;
        loaderIds[1] = R.id.loader_post_comment;
        return loaderIds;
    }

    @Override
    public final AnalyticsScreen getAnalyticsContext() {
        return AnalyticsScreens.create("screen_name", "comment_full_screen");
    }

    @Override
    public final void onLoadFinished(int loaderId, Loader loader, int what, Bundle extras) {
        // Only the comment loader's results are handled here; all other ids go to the base class.
        if (loaderId != R.id.loader_post_comment) {
            super.onLoadFinished(loaderId, loader, what, extras);
            return;
        }
        switch (what) {
            // Comment posted
            case 1:
            case 2:
            case 4:
                // The result Intent is set only while an activity is attached; its values come
                // from the loader's extras, falling back to false and 0 when a key is missing.
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intentX = new Intent();
                    intentX.putExtra("com.seldera.apps.android.extra:display_moderation", extras.getBoolean("arg:display_moderation"));
                    intentX.putExtra("com.seldera.apps.android.extra:comment_id", extras.getLong("arg:comment_id"));
                    activity.setResult(-1, intentX);
                }
                // Clears the editor and finishes after the result has been set.
                resetAndFinish();
                break;
            // Errors that close the screen and hand the status back to the caller
            case 20480:
            case 20481:
            case 20482:
            case 20483:
            case 20484:
            case 61505:
            case 61510:
            case 61529:
            case 61530:
                // The raw status goes back under error_status with RESULT_CANCELED (0), for
                // example 61505 arrives as 61505.
                Intent intent = new Intent();
                intent.putExtra("com.seldera.apps.android.extra:error_status", what);
                Activity activityX = getActivity();
                activityX.setResult(0, intent);
                activityX.finish();
                break;
            default:
                // The screen stays open for any unlisted status so the user can retry.
                showContent();
                AnalyticsScreen analyticsContext = getAnalyticsContext();
                // Mode 2 records the action as user_quoting and every other mode as
                // comment_submission before the context is converted for the error report.
                analyticsContext.addParam(mode == 2 ? "user_quoting" : "comment_submission", "action");
                OcularContext ocularContext = analyticsContext.toOcularContext();
                ErrorHandler.handleError(getHostContext(), what, extras, ocularContext);
                break;
        }
    }

    /**
     * Empties the editor, then finishes the activity; callers must set any result before calling
     * this.
     */
    public final void resetAndFinish() {
        this.editText.setText(null);
        getActivity().finish();
    }

    @Override
    public final void onLoaderReset(int loaderId, Loader loader) {
        if (loaderId != R.id.loader_post_comment) {
            super.onLoaderReset(loaderId, loader);
        }
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        if (id != R.id.loader_post_comment) {
            return super.onCreateLoader(id, args);
        }
        // args is the Bundle built by submitComment.
        return new CommentSubmissionLoader(
                getContext(),
                smileysHelper,
                richContentHelper,
                mentionsHelper,
                args
        );
    }

    @Override
    public final int getLayoutRes() {
        return 3;
    }

    @Override
    public final String getTrackingName() {
        return "comments";
    }

    @Override
    public final Dispatcher getForm() {
        return this.form;
    }

    @Override
    public final int getSendIconRes() {
        return R.drawable.ic_send_24dp;
    }

    @Override
    public final boolean hasPendingSubmission() {
        return super.hasPendingSubmission()
                || LoaderRegistry.of(this).getLoader(R.id.loader_post_comment) != null;
    }

    @Override
    public final boolean isSubmitting() {
        // True for as long as the comment loader is registered.
        return LoaderRegistry.of(this).getLoader(R.id.loader_post_comment) != null;
    }

    @Override
    public final void readArguments(Bundle args) {
        super.readArguments(args);
        this.threadId = args.getLong("arg:thread_id", -1);
        this.threadTypeId = args.getLong("arg:thread_type_id", -1);
        this.parentCommentId = args.getLong("arg:parent_comment_id", -1);
        this.replyingToCommentId = args.getLong("arg:replying_to_comment_id", -1);
        this.sortBy = (CommentSortBy) BundleExtras.getParcelable(args, "arg:parent_comment_sort_by", CommentSortBy.class);
    }

    @Override
    public final void submitComment(RichContentHolder content) {
        LoaderRegistry loaderManager = LoaderRegistry.of(this);
        // Sends while a comment loader exists are ignored, so each screen posts at most one
        // request at a time.
        if (loaderManager.getLoader(R.id.loader_post_comment) == null) {
            Bundle arguments = new Bundle(8);
            arguments.putString("arg:form_id", this.formId);
            arguments.putLong("arg:thread_id", this.threadId);
            arguments.putLong("arg:thread_type_id", this.threadTypeId);
            arguments.putLong("arg:parent_comment_id", this.parentCommentId);
            arguments.putLong("arg:replying_to_comment_id", this.replyingToCommentId);
            arguments.putParcelable("arg:comment_sort_by", this.sortBy);
            arguments.putParcelable("arg:rich_content_holder", content);
            if (mode == 3) arguments.putParcelable("arg:rich_content_key", getRichContentKey()); // an edit of the comment
            // The analytics context is passed along with the request.
            arguments.putParcelable("arg:ocular_context", getOcularContext());
            loaderManager.initLoader(R.id.loader_post_comment,
                    arguments, this.loaderCallbacks);
        }
    }

    @Override
    public final void onAttach(Context context) {
        // Injection runs before super.onAttach so the fields are ready before the base attach
        // logic runs.
        BundleExtras.inject(this);
        super.onAttach(context);
    }
}
