package com.seldera.apps.android.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.seldera.apps.android.R;

/**
 * The older reply form of a conversation. Arguments:
 * "arg:form_id" : string, the server's form
 * "arg:thread_id" : long, the conversation
 * "arg:text" : string, the text to start with (optional)
 */
public class PostPrivateMessageFragment extends Fragment {

    /** The text that the form started with, or null. */
    public String initialText;

    /** The message; set in onCreateView. */
    public EditText messageEditText;

    public static PostPrivateMessageFragment newInstance(final String formId, final long threadId, final String text) {
        final PostPrivateMessageFragment fragment = new PostPrivateMessageFragment();
        final Bundle args = new Bundle();
        args.putString("arg:form_id", formId);
        args.putLong("arg:thread_id", threadId);
        args.putString("arg:text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialText = requireArguments().getString("arg:text");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_post_private_message, container, false);
        view.findViewById(R.id.post_private_message_recipient).setVisibility(View.GONE);
        messageEditText = view.findViewById(R.id.post_private_message_text);
        if (savedInstanceState == null && initialText != null) {
            messageEditText.setText(initialText);
        }
        return view;
    }

    /** Leaves the form: the keyboard goes. */
    public void prepareExit() {
        ((InputMethodManager) messageEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }

    /** Whether the message differs from the text that the form started with. */
    public boolean hasUnsavedChanges() {
        final String text = messageEditText.getText().toString().trim();
        return !text.equals(initialText == null ? "" : initialText.trim());
    }
}
