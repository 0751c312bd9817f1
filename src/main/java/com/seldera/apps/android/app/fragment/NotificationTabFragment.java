package com.seldera.apps.android.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.pelnono.apps.android.app.PepperApplication;
import com.seldera.apps.android.R;
import com.seldera.apps.android.app.fragment.base.RefreshHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import reply.ConversationRetrofitService;
import retrofit2.Response;

/**
 * One list of the notifications screen (NotificationsPagerFragment), for the tab in "arg:tab". This
 * one lists the member's private message threads (tab 2), GET conversations: the other member and
 * the last message; NotificationCommentsFragment lists the comments and alerts. The rows are read
 * again in the background on each refresh.
 */
public class NotificationTabFragment extends ListFragment implements RefreshHandler {

    public static NotificationTabFragment newInstance(final int tab) {
        final NotificationTabFragment fragment = tab == 2 ? new NotificationTabFragment()
                : new NotificationCommentsFragment();
        final Bundle args = new Bundle(1);
        args.putInt("arg:tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    public final int getTab() {
        return requireArguments().getInt("arg:tab");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.notifications_empty));
        refresh(false);
    }

    @Override
    public void refresh(final boolean force) {
        final Context context = requireContext().getApplicationContext();
        new Thread(() -> {
            final List<String> rows = loadRows(context);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (isAdded()) {
                    setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
                }
            });
        }).start();
    }

    /** The rows to show, read from the server; none when it could not be reached. */
    protected List<String> loadRows(final Context context) {
        final List<String> rows = new ArrayList<>();
        try {
            final Response<ResponseBody> response = PepperApplication.component.retrofit.get()
                    .create(ConversationRetrofitService.class).conversations(1, 25).execute();
            if (response.isSuccessful()) {
                final JSONArray threads = new JSONObject(response.body().string()).getJSONArray("data");
                for (int i = 0; i < threads.length(); i++) {
                    final JSONObject thread = threads.getJSONObject(i);
                    rows.add(thread.getJSONObject("user").getString("username") + ": "
                            + thread.getJSONObject("last_message").getString("content"));
                }
            }
        } catch (IOException | JSONException e) {
            rows.clear();
        }
        return rows;
    }

    /** Marks the list's notifications read; the private message threads are read as they open. */
    public void markAllAsRead() {
    }
}
