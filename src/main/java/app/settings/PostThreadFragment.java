/*
 * Abstract base for the discussion and feedback thread editors. It owns the title and description
 * inputs and a ThreadPresenter that handles the rich description; mention, image, smiley and
 * saved-state calls are forwarded to it. Subclasses supply the content URI, projection and layout.
 * bindThread fills the form from a loaded row, and populateLoaderArgs checks the title and
 * description before adding them to the post loader's arguments. The presenter is created in
 * onCreate, bound in onViewCreated, restored in onActivityCreated, and loses its view references
 * in onDestroyView.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.api.content.RichContentHolder;
import com.pelnono.apps.android.widget.EmptyView;
import com.pelnono.apps.android.widget.SmileysContainerView;

import app.bridge.LoaderRegistry;
import app.compose.SubmitCallbacks;
import app.compose.ThreadCallbacks;
import app.compose.ThreadPresenter;
import app.keyboard.KeyboardHelper;
import app.messages.SnackbarHelper;
import app.richcontent.RichContentCallbacks;
import app.smileys.SmileyHolder;
import app.startup.ErrorHandler;
import app.util.AnalyticsScreens;
import smileydata.SmileyManager;
import app.views.ViewUtils;

public abstract class PostThreadFragment extends BaseThreadFormFragment
        implements ThreadCallbacks, RichContentCallbacks, SubmitCallbacks {
    public EditText titleInput;
    public EditText descriptionInput;
    public ThreadPresenter threadPresenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the presenter in onCreate means it exists before onViewCreated and
        // onActivityCreated use it; it is tied to the description field and the mention
        // suggestions overlay.
        this.threadPresenter = new ThreadPresenter(
                this,
                0,
                R.id.thread_description,
                R.id.user_mention_suggestions_overlay,
                "threads"
        );
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.threadPresenter.onViewCreated(view, savedInstanceState);
        this.titleInput = (EditText) view.findViewById(R.id.thread_title);
        this.descriptionInput = (EditText) view.findViewById(R.id.thread_description);
        // The mention suggestions overlay starts hidden.
        this.threadPresenter.setOverlayVisibility(View.GONE);
        this.descriptionInput.setOnFocusChangeListener(new ThreadFocusChangeListener(this, 0));
    }

    @Override
    public final void onMentionQueried(String query) {
        this.threadPresenter.onMentionQueried(query);
    }

    @Override
    public final void onImageSelected(Uri image) {
        this.threadPresenter.onImageSelected(image);
    }

    @Override
    public final void onActionResult(int what, int optionsId, String a, String b) {
        this.threadPresenter.handleActionResult(what, optionsId, a, b);
    }

    @Override
    public final void onTextEntered(String text) {
        this.threadPresenter.onTextEntered(text);
    }

    @Override
    public final SmileyHolder getSmileyManagerHolder() {
        return this.threadPresenter.smileyHolder;
    }

    @Override
    public final EmptyView.Type getEmptyViewType() {
        // Thread type 3 gets the discussion empty state and any other type the feedback one;
        // getEmptyStateType uses the same rule.
        return this.threadTypeId == 3 ? EmptyView.Type.EMPTY_DISCUSSION_THREAD_POSTED : EmptyView.Type.EMPTY_FEEDBACK_THREAD_POSTED;
    }

    @Override
    public final void handleLoaderEvent(int what, Bundle extras) {
        // Status 40964 shows the description error and 40991 the title error as snackbars; every
        // other status goes to ErrorHandler.
        switch (what) {
            case 40964:
                SnackbarHelper.showMessage(getActivity(), 0, R.string.post_discussion_feedback_thread_error_description);
                return;
            case 40991:
                SnackbarHelper.showMessage(getActivity(), 0, R.string.post_discussion_feedback_thread_error_title);
                return;
            default:
                ErrorHandler.handle(getActivity(), what, extras, getOcularContext());
                return;
        }
    }

    @Override
    public final boolean isThreadEditable() {
        // True only when both the title and the trimmed description are empty, so a description of
        // only spaces counts as empty.
        return TextUtils.isEmpty(getTitleText()) && TextUtils.isEmpty(this.descriptionInput.getText().toString().trim());
    }

    @Override
    public final SmileyHolder getSmileyManager() {
        return this.threadPresenter.smileyHolder;
    }

    @Override
    public void bindThread(Cursor cursor) {
        // The title column must be in the subclass projection; the presenter builds the rich
        // content from the same row.
        String title = cursor.getString(cursor.getColumnIndex("threads_title"));
        this.titleInput.setText(title);
        this.threadPresenter.setRichContent(RichContentHolder.fromCursor(getContext(), cursor));
    }

    @Override
    public boolean populateLoaderArgs(Bundle args) {
        String title = getTitleText();
        RichContentHolder richContent = this.threadPresenter.getRichContent();
        boolean titleValid = !TextUtils.isEmpty(title);
        // The description is valid only when the presenter has rich content whose text is not
        // empty.
        boolean descriptionValid = (richContent == null || TextUtils.isEmpty(richContent.content)) ? false : true;
        boolean invalid = (titleValid && descriptionValid) ? false : true;
        // The title error takes priority: when both are missing, only the title message is shown.
        if (!titleValid) {
            SnackbarHelper.showMessage(getActivity(), 0, R.string.post_discussion_feedback_thread_error_title);
        } else if (!descriptionValid) {
            SnackbarHelper.showMessage(getActivity(), 0, R.string.post_discussion_feedback_thread_error_description);
        }
        // Arguments are written only when both checks pass; the return value tells the caller
        // whether to go ahead.
        if (!invalid) {
            args.putString("arg:title", title);
            args.putParcelable("arg:rich_content_holder", richContent);
        }
        return !invalid;
    }

    public final String getTitleText() {
        return AnalyticsScreens.getText(this.titleInput);
    }

    @Override
    public final String[] getSizesArgs() {
        return new String[]{"__smiley_18dp", "__smiley_24dp"};
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // The presenter restores its state after the base, and receives null on a fresh start.
        this.threadPresenter.restoreState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.threadPresenter.saveState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the smiley holder; DiscussionPostFragment calls this after its group
        // helper has handled them.
        this.threadPresenter.smileyHolder.handleResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPause() {
        // Pending mention-change messages are dropped so no queued mention lookup runs while the
        // screen is paused.
        Handler handler = this.threadPresenter.mentionController.handler;
        if (handler != null) {
            handler.removeMessages(R.id.handler_mention_changed);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removes the focus listener set in onViewCreated.
        this.descriptionInput.setOnFocusChangeListener(null);
        // Release the presenter's references to the destroyed views
        ThreadPresenter presenter = this.threadPresenter;
        // The content view listener is cleared only while an activity is attached; the presenter's
        // view fields are nulled either way.
        Activity activity = presenter.fragment.getActivity();
        if (activity != null) {
            View view = activity.findViewById(android.R.id.content);
            ViewUtils.setViewListener(view, null);
        }
        presenter.editorView = null;
        presenter.suggestionsView = null;
        presenter.smileysContainer = null;
        super.onDestroyView();
    }

    @Override
    public final LoaderRegistry getLoaderRegistry() {
        return LoaderRegistry.of(this);
    }

    @Override
    public final void setCallback(SmileyManager callback) {
        // The manager is stored on both the fragment and the presenter; the container is updated
        // only while its view exists.
        this.smileyManager = callback;
        ThreadPresenter presenter = this.threadPresenter;
        presenter.smileyManager = callback;
        SmileysContainerView container = presenter.smileysContainer;
        if (container != null) {
            container.setSmileyManager(callback);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_post is handled; other items return false so other handlers can take them.
        if (item.getItemId() != R.id.menu_post) {
            return false;
        }
        // The keyboard is hidden before the post loader starts.
        KeyboardHelper.hideKeyboard(this);
        startPostThreadLoader();
        return true;
    }

    @Override
    public final EmptyView.Type getEmptyStateType() {
        return this.threadTypeId == 3 ? EmptyView.Type.EMPTY_DISCUSSION_THREAD_POSTED : EmptyView.Type.EMPTY_FEEDBACK_THREAD_POSTED;
    }

    @Override
    public final void onContentChanged() {
        // Nothing to do for thread posts.
    }
}
