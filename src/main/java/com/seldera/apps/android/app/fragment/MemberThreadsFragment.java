package com.seldera.apps.android.app.fragment;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import com.seldera.apps.android.R;

/**
 * A page of a member's profile: the titles of the member's newest threads of one type, read from
 * the server. Arguments: "arg:member_id" : long; "arg:type" : the threads' type.
 */
public class MemberThreadsFragment extends ThreadTitlesFragment {

    public static MemberThreadsFragment newInstance(final long memberId, final String type) {
        final MemberThreadsFragment fragment = new MemberThreadsFragment();
        final Bundle args = new Bundle(2);
        args.putLong("arg:member_id", memberId);
        args.putString("arg:type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.member_threads_empty));
        LoaderManager.getInstance(this).initLoader(R.id.loader_member_threads, requireArguments(), this);
    }
}
