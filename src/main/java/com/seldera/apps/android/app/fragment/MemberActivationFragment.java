package com.seldera.apps.android.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The member activation of the older version. Arguments:
 * "arg:activation_key" : string, the key that the activation e-mail's link gives
 */
public class MemberActivationFragment extends Fragment {

    public static MemberActivationFragment newInstance(final String activationKey) {
        final MemberActivationFragment fragment = new MemberActivationFragment();
        final Bundle args = new Bundle();
        args.putString("arg:activation_key", activationKey);
        fragment.setArguments(args);
        return fragment;
    }
}
