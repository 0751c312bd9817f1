package com.seldera.apps.android.content.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.network.apirepresentation.ThreadApiRepresentation;
import com.pelnono.network.apirepresentation.ThreadListApiRepresentation;
import com.seldera.apps.android.content.loader.base.BaseLoader;
import com.seldera.apps.android.tables.DealAlertsTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.coroutines.BlockingRunner;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Reads the titles of the server's newest threads (GET threads) for the older screens: those that
 * match a deal alert ("arg:alert_id", its caption read from the deal_alerts table and searched
 * for), or a member's threads of a type ("arg:member_id", "arg:type"). The titles come as
 * "arg:titles", "arg:status" is 1, or 0 when the alert or the server failed.
 */
public final class ThreadTitlesLoader extends BaseLoader {

    private Bundle args;

    public ThreadTitlesLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void restoreState(Bundle bundle) {
        args = new Bundle(bundle);
    }

    @Override
    public Object loadInBackground() {
        int status = 0;
        try {
            Map<String, String> criteria = new HashMap<>();
            criteria.put("order", "new");
            if (args.containsKey("arg:member_id")) {
                criteria.put("user_id", String.valueOf(args.getLong("arg:member_id")));
                criteria.put("type", args.getString("arg:type"));
            } else {
                try (Cursor cursor = context.getContentResolver().query(DealAlertsTable.CONTENT_URI,
                        new String[] { "alert_caption" }, "_id = ?",
                        new String[] { String.valueOf(args.getLong("arg:alert_id")) }, null)) {
                    if (cursor == null || !cursor.moveToFirst()) {
                        resultBundle.putInt("arg:status", 0);
                        return resultBundle;
                    }
                    criteria.put("query", cursor.getString(0));
                }
            }
            ThreadListApiRepresentation page = BlockingRunner.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> PepperApplication.component.threadRetrofitService.get()
                            .getThreads(criteria, 1, 20, continuation));
            List<ThreadApiRepresentation> threads = page.getData();
            String[] titles = new String[threads.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = threads.get(i).getTitle();
            }
            resultBundle.putStringArray("arg:titles", titles);
            status = 1;
        } catch (Exception e) {
            status = 0;
        }
        resultBundle.putInt("arg:status", status);
        return resultBundle;
    }
}
