package com.seldera.apps.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.seldera.apps.android.widget.EmptyLoginView;

/**
 * The older sign-in and sign-up screen: its state panel, whose type LoginSignupActivity reads for
 * its result. Arguments:
 * "arg:tab_signup_selected" : boolean, the sign-up tab first
 */
public class LoginSignupFragment extends Fragment {

    /** The state panel; set in onCreateView. */
    public EmptyLoginView tab;

    public static LoginSignupFragment newInstance(final boolean tabSignupSelected) {
        final LoginSignupFragment fragment = new LoginSignupFragment();
        final Bundle args = new Bundle();
        args.putBoolean("arg:tab_signup_selected", tabSignupSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        tab = new EmptyLoginView(inflater.getContext());
        return tab;
    }
}
