package com.seldera.apps.android.app.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.seldera.apps.android.R;
import com.seldera.apps.android.content.loader.ThreadTitlesLoader;

/**
 * A page of a member's profile: the titles of the member's newest threads of one type, read from
 * the server. Arguments: "arg:member_id" : long; "arg:type" : the threads' type.
 */
public class MemberThreadsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Object> {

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

    @NonNull
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return new ThreadTitlesLoader(requireContext(), args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
        final String[] titles = ((Bundle) data).getStringArray("arg:titles");
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                titles == null ? new String[0] : titles));
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Object> loader) {
    }
}
