package com.seldera.apps.android.app.fragment;

import android.content.Context;
import android.database.Cursor;

import com.pelnono.apps.android.app.PepperApplication;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UserActivitiesContract;

/**
 * The comments (tab 5) or keyword alerts (tab 6) of the member's activity feed, read as the home
 * screen's notifications tab reads it (ActivitiesRepository: GET user_activities into the inbox
 * cache), activities of type 2 or 4, newest first, the unread ones marked. Marking all as read
 * goes to the server (POST user_activities/read), then the list is read again.
 */
public class NotificationCommentsFragment extends NotificationTabFragment {

    @Override
    protected List<String> loadRows(final Context context) {
        PepperApplication.component.activitiesRepository.get().readPage(0);
        final List<String> rows = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(UserActivitiesContract.CONTENT_URI,
                new String[] {"user_activities_line1", "user_activities_line2", "user_activities_read"},
                "user_activities_type_id = CAST(? AS INTEGER)", new String[] {getTab() == 5 ? "2" : "4"},
                "user_activities_created DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                final String line2 = cursor.getString(1);
                rows.add((cursor.getInt(2) == 0 ? "• " : "") + cursor.getString(0)
                        + (line2 == null ? "" : "\n" + line2));
            }
        }
        return rows;
    }

    @Override
    public void markAllAsRead() {
        final Context context = requireContext().getApplicationContext();
        new Thread(() -> {
            PepperApplication.component.activitiesRepository.get().sync(context);
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (isAdded()) {
                    refresh(true);
                }
            });
        }).start();
    }
}
