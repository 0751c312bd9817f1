package com.seldera.apps.android.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * The older member profile form. Arguments:
 * "arg:member_id" : long, the member to edit
 */
public class EditMemberProfileFragment extends Fragment {

    public static EditMemberProfileFragment newInstance(final long memberId) {
        final EditMemberProfileFragment fragment = new EditMemberProfileFragment();
        final Bundle args = new Bundle();
        args.putLong("arg:member_id", memberId);
        fragment.setArguments(args);
        return fragment;
    }

    /** Whether the form holds changes not sent; it holds no field yet. */
    public boolean hasChanges() {
        return false;
    }

    public void hideSoftKeyboard() {
        final View view = getView();
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
