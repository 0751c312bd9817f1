/*
 * Runs one send at a time. The form is prefilled once from an optional RichContentHolder, and each
 * text change recomputes which controls are on through updateInputState. submit copies the ids and
 * the trimmed text into a new Bundle and restarts the post loader. The loader's Bundle result
 * either opens ConversationActivity and finishes this activity, or unlocks the form and hands the
 * status to ErrorHandler. isPostingMessage is the shared flag that submit sets and onLoadFinished
 * clears; while it is true, both the input and the button are off.
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.PostMessageLoader;
import app.session.ConversationsRepository;
import app.startup.ErrorHandler;

import com.pelnono.apps.android.api.content.RichContentHolder;
import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.apps.android.app.activity.ConversationActivity;
import com.seldera.apps.android.R;

/**
 * The form of a new private message (PostMessageActivity): the message typed is sent into the
 * conversation "arg:conversation_id" or, without one, to the member "arg:recipient_id"
 * (PostMessageLoader), and the conversation then opens in the form's place. An empty or blank
 * message is refused: the send button stays off, as in the conversation's composer.
 */
public class PostMessageFragment extends Fragment implements LoaderManager.LoaderCallbacks<Object> {

    public EditText messageInput;
    public View submitButton;
    public boolean isPostingMessage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        messageInput = view.findViewById(R.id.text);
        submitButton = view.findViewById(R.id.submit);
        RichContentHolder holder = requireArguments().getParcelable("arg:rich_content_holder");
        // Prefills only on first creation, because after recreation the EditText restores what the
        // member had typed, and a second setText would overwrite it.
        if (savedInstanceState == null && holder != null) {
            messageInput.setText(holder.content);
        }
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInputState();
            }
        });
        submitButton.setOnClickListener(v -> submit());
        // Sets the button's first state here, since the watcher is added after the prefill and
        // only fires on later changes; a prefilled text enables the button at once.
        updateInputState();
    }

    public void updateInputState() {
        // The button needs both no send in flight and text that is not blank after trim, so a text
        // of only spaces leaves it off.
        submitButton.setEnabled(!isPostingMessage && !TextUtils.isEmpty(messageInput.getText().toString().trim()));
        messageInput.setEnabled(!isPostingMessage);
    }

    /** Sends the message; a blank one is not sent. */
    public void submit() {
        String content = messageInput.getText().toString().trim();
        if (content.isEmpty() || isPostingMessage) {
            return;
        }
        Bundle arguments = requireArguments();
        Bundle args = new Bundle(3);
        // Both ids are always passed, a missing one as -1, so the loader gets the same three keys
        // whichever target the arguments name.
        args.putLong("arg:conversation_id", arguments.getLong("arg:conversation_id", -1L));
        args.putLong("arg:recipient_id", arguments.getLong("arg:recipient_id", -1L));
        args.putString("arg:content", content);
        // The flag is set before the loader starts, so the next updateInputState locks the form
        // for the whole send.
        isPostingMessage = true;
        updateInputState();
        LoaderManager.getInstance(this).restartLoader(R.id.loader_post_message, args, this);
    }

    /** Up leaves the form; what was typed is not sent. */
    public void handleUpNavigation() {
        requireActivity().finish();
    }

    @NonNull
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        ConversationsRepository repository = PepperApplication.component.conversationsRepository.get();
        return new PostMessageLoader(requireContext(), args, repository);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
        Bundle result = (Bundle) data;
        // Destroying the finished loader means its result is not delivered again, so the screen
        // does not navigate or report twice.
        LoaderManager.getInstance(this).destroyLoader(loader.getId());
        isPostingMessage = false;
        Activity activity = requireActivity();
        // Status 1 is success; the conversation id is read from the loader's result rather than
        // the arguments, and the username comes from the form's arguments.
        if (result.getInt("arg:status") == 1) {
            Intent intent = new Intent(activity, ConversationActivity.class);
            intent.putExtra("com.seldera.apps.android.extra:conversation_id", result.getLong("arg:conversation_id"));
            intent.putExtra("com.seldera.apps.android.extra:username", requireArguments().getString("arg:username"));
            startActivity(intent);
            activity.finish();
        } else {
            // On failure the form is unlocked with the typed text kept, so the member can send
            // again.
            updateInputState();
            ErrorHandler.handle(activity, result.getInt("arg:status"), result, getParentFragmentManager());
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Object> loader) {
    }
}
