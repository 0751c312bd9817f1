package com.seldera.apps.android.app.fragment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.seldera.apps.android.R;
import com.seldera.apps.android.content.loader.PrivateMessageThreadLoader;
import com.seldera.apps.android.tools.CounterKeys;

/**
 * The messages of one private message thread, oldest first, under its subject, read from the
 * server (PrivateMessageThreadLoader, which stores the thread's row too). Arguments:
 * "arg:thread_id" : long, the thread
 * "arg:save_last_box_date_seen" : boolean, whether the newest message's date is kept as the
 *     private messages box's last date seen (the thread was opened from its notification)
 */
public class PrivateMessageThreadFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Object> {

    /** The subject, kept until the fragment shows. */
    private String subject;

    public static PrivateMessageThreadFragment newInstance(final long threadId, final boolean saveLastBoxDateSeen) {
        final PrivateMessageThreadFragment fragment = new PrivateMessageThreadFragment();
        final Bundle args = new Bundle(2);
        args.putLong("arg:thread_id", threadId);
        args.putBoolean("arg:save_last_box_date_seen", saveLastBoxDateSeen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.private_message_thread_empty));
        showSubject();
        LoaderManager.getInstance(this).initLoader(R.id.loader_private_messages, requireArguments(), this);
    }

    /** Shows the subject below the title; null shows none. */
    public final void setSubject(final String subject) {
        this.subject = subject;
        showSubject();
    }

    private void showSubject() {
        final ActionBar actionBar = getActivity() == null ? null : ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subject);
        }
    }

    /** Shows another thread's messages in place of these. */
    public final void changeThread(final long threadId, final boolean saveLastBoxDateSeen) {
        final Bundle args = requireArguments();
        args.putLong("arg:thread_id", threadId);
        args.putBoolean("arg:save_last_box_date_seen", saveLastBoxDateSeen);
        setListAdapter(null);
        LoaderManager.getInstance(this).restartLoader(R.id.loader_private_messages, args, this);
    }

    @NonNull
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return new PrivateMessageThreadLoader(requireContext(), args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
        final Bundle result = (Bundle) data;
        final String[] messages = result.getStringArray("arg:messages");
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                messages == null ? new String[0] : messages));
        if (messages != null && requireArguments().getBoolean("arg:save_last_box_date_seen")) {
            PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                    .putLong(CounterKeys.boxDateKey(2), result.getLong("arg:last_date")).apply();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Object> loader) {
    }
}
