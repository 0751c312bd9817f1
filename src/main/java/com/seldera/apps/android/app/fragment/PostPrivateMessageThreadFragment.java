/*
 * Holds the recipient and message fields of a new-conversation form inflated from
 * fragment_post_private_message, and fills in the recipient from "arg:recipient" on a first
 * creation only. The host reads messageEditText, asks hasUnsavedChanges whether leaving would lose
 * text, and calls prepareExit to hide the keyboard. prepareExit needs onCreateView to have run;
 * hasUnsavedChanges allows the field to be null.
 */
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
 * The older new-conversation form: the recipient and the message. Arguments:
 * "arg:recipient" : string, the recipient to fill in (optional)
 */
public class PostPrivateMessageThreadFragment extends Fragment {

    /**
     * Only onCreateView sets and fills this field.
     */
    private EditText recipientEditText;

    /** The message; set in onCreateView. */
    public EditText messageEditText;

    /**
     * No arguments are set, so getArguments is null and onCreateView leaves the recipient empty.
     */
    public static PostPrivateMessageThreadFragment newInstance() {
        return new PostPrivateMessageThreadFragment();
    }

    public static PostPrivateMessageThreadFragment newInstance(final String recipient) {
        final PostPrivateMessageThreadFragment fragment = new PostPrivateMessageThreadFragment();
        final Bundle args = new Bundle();
        args.putString("arg:recipient", recipient);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_post_private_message, container, false);
        recipientEditText = view.findViewById(R.id.post_private_message_recipient);
        messageEditText = view.findViewById(R.id.post_private_message_text);
        // When savedInstanceState is non-null, the EditText restores its own text, and filling it
        // again would overwrite what the user typed.
        if (savedInstanceState == null && getArguments() != null) {
            recipientEditText.setText(getArguments().getString("arg:recipient"));
        }
        return view;
    }

    /** Leaves the fields: the keyboard goes. */
    public void prepareExit() {
        ((InputMethodManager) messageEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
    }

    /** Whether a message has been written and not sent. */
    public boolean hasUnsavedChanges() {
        // The text is trimmed, so a message of only spaces counts as not written. Before
        // onCreateView this returns false.
        return messageEditText != null && messageEditText.getText().toString().trim().length() > 0;
    }
}
