package com.seldera.apps.android.app.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.seldera.apps.android.content.loader.ThreadTitlesLoader;

/**
 * A list of the titles of the server's newest threads that ThreadTitlesLoader reads for the
 * arguments that a subclass starts it with.
 */
public abstract class ThreadTitlesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Object> {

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
