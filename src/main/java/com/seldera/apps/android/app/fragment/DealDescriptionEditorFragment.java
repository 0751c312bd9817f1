package com.seldera.apps.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.seldera.apps.android.R;

/**
 * A full-screen editor for a deal's description. Arguments:
 * "arg:text" : string to start the editor with (optional)
 */
public class DealDescriptionEditorFragment extends Fragment {

    /** The editor; set in onCreateView. */
    public EditText editText;

    public static DealDescriptionEditorFragment newInstance() {
        return new DealDescriptionEditorFragment();
    }

    public static DealDescriptionEditorFragment newInstance(final String text) {
        final DealDescriptionEditorFragment fragment = new DealDescriptionEditorFragment();
        final Bundle args = new Bundle();
        args.putString("arg:text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_deal_description_editor, container, false);
        editText = view.findViewById(R.id.deal_description_editor_text);
        // The given text is set on first creation only; afterwards the EditText restores its own.
        if (savedInstanceState == null && getArguments() != null) {
            final String text = getArguments().getString("arg:text");
            if (text != null) {
                editText.setText(text);
                editText.setSelection(text.length());
            }
        }
        return view;
    }

    /** The text as currently edited. */
    public String getDescriptionText() {
        return editText.getText().toString();
    }
}
