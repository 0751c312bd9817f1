/*
 * Shows one private message thread in a PrivateMessageThreadFragment and keeps the toolbar title
 * and the fragment's subject in step with the current thread. Title and subject come from the
 * intent extras when both are given. Otherwise a cursor loader reads them from the content
 * provider, and if the thread is not stored locally a request loader fetches it, with
 * getThreadDone stopping that fetch from repeating once it returned 1. threadId and getThreadDone
 * survive recreation through the saved state, and a new intent can switch the open thread.
 */
package com.seldera.apps.android.app.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.seldera.apps.android.R;
import com.seldera.apps.android.app.activity.base.BaseLoaderActivity;
import com.seldera.apps.android.app.fragment.PrivateMessageThreadFragment;
import com.seldera.apps.android.content.SelderaContentProvider;
import com.seldera.apps.android.content.loader.PrivateMessageThreadLoader;
import com.seldera.apps.android.content.loader.base.BaseLoader;

public class PrivateMessageThreadActivity extends BaseLoaderActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Assigned in onCreate, either newly created or found by tag on recreation, and then used by
     * onLoadFinished and onNewIntent.
     */
    PrivateMessageThreadFragment fragment;
    private long threadId;
    /**
     * True once the request loader returned 1. It stops onLoadFinished from fetching again while
     * the cursor is still empty, and it is cleared when a new intent switches thread.
     */
    private boolean getThreadDone = false;

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int id = loader.getId();
        switch (id) {
            case R.id.loader_private_message_thread:
                // A null or empty cursor means the row is absent, and the fetch runs only if no
                // earlier fetch succeeded. restartLoader discards any earlier loader under that
                // id, so a stale request cannot deliver in place of the new one.
                if (cursor != null && cursor.moveToFirst()) {
                    if (cursor.getInt(0) == 1) {
                        setTitle(cursor.getString(2));
                    } else {
                        setTitle(cursor.getString(1));
                    }
                    fragment.setSubject(cursor.getString(3));
                } else if (!getThreadDone) {
                    // Thread is not stored locally yet: fetch it
                    Bundle args = new Bundle(2);
                    args.putLong("arg:thread_id", threadId);
                    args.putBoolean("arg:seen", false);
                    getSupportLoaderManager().restartLoader(R.id.loader_get_private_message_thread, args, requestLoaderCallbacks);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id = " + id);
        }
    }

    private IntentFilter notificationFilter;
    private BroadcastReceiver notificationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            FragmentManager fm = getSupportFragmentManager();
            if (savedInstanceState == null) {
                // -1 marks a missing id, and any negative value finishes the activity before a
                // fragment is added.
                threadId = extras.getLong("extra:thread_id", -1L);
                if (threadId > -1) {
                    fragment = PrivateMessageThreadFragment.newInstance(threadId, extras.getBoolean("extra:save_last_box_date_seen", false));
                    fm.beginTransaction().add(R.id.content, fragment, "PMThreadFragment").commit();
                    // The cursor loader is needed only when the intent lacks the username or the
                    // subject. With both present, title and subject are set from the extras below.
                    if (!extras.containsKey("extra:username") || !extras.containsKey("extra:subject")) {
                        Bundle args = new Bundle(1);
                        args.putLong("arg:thread_id", threadId);
                        getSupportLoaderManager().initLoader(R.id.loader_private_message_thread, args, this);
                    }
                } else {
                    finish();
                }
            } else {
                fragment = (PrivateMessageThreadFragment) fm.findFragmentByTag("PMThreadFragment");
                getThreadDone = savedInstanceState.getBoolean("state:get_thread_done", false);
                // The saved id takes precedence and the intent extra is only a fallback, since
                // onNewIntent may have switched threads after launch.
                threadId = savedInstanceState.getLong("state:thread_id", extras.getLong("extra:thread_id", -1L));
                LoaderManager loaderManager = getSupportLoaderManager();
                Loader threadLoader = loaderManager.getLoader(R.id.loader_private_message_thread);
                // Reconnects only a loader that survived. Null args are acceptable here because
                // initLoader reuses an existing loader instead of calling onCreateLoader, which
                // reads arg:thread_id from args.
                if (threadLoader != null)
                    loaderManager.initLoader(R.id.loader_private_message_thread, null, this);
            }
            // Skipped after finish() was called for a negative thread id, so no colours, title or
            // receiver are set up for a closing activity.
            if (!isFinishing()) {
                int color = ContextCompat.getColor(getBaseContext(), R.color.tabs_deals_discussed);
                toolbar.setBackgroundColor(color);
                setToolbarColor(ContextCompat.getColor(getBaseContext(), R.color.tabs_deals_discussed_dark));
                // On recreation the status bar colour is not set again here.
                if (savedInstanceState == null)
                    setStatusBarColor(color);


                // When either key is missing, getString yields null, and the cursor loader started
                // above later sets the real values.
                setTitle(extras.getString("extra:username"));
                fragment.setSubject(extras.getString("extra:subject"));

                notificationFilter = new IntentFilter("com.seldera.apps.android.intent.NOTIFICATION_SHOW_NOTIFICATION_PRIVATE_MESSAGES");
                // Priority 100 places this receiver ahead of lower-priority receivers when the
                // broadcast is sent ordered.
                notificationFilter.setPriority(100);
                notificationReceiver = new ThreadBroadcastReceiver(this);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only senders holding the permission are delivered. Registration lasts only while resumed
        // and is paired with the unregister in onPause.
        registerReceiver(notificationReceiver, notificationFilter, "com.seldera.apps.android.permission.NOTIFICATION", null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("state:get_thread_done", getThreadDone);
        outState.putLong("state:thread_id", threadId);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(notificationReceiver);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            long newThreadId = extras.getLong("extra:thread_id", -1L);
            // Ignores intents with no valid id or for the thread already shown, so the same thread
            // is not reloaded.
            if (newThreadId > -1L && newThreadId != threadId) {
                threadId = newThreadId;
                if (extras.containsKey("extra:username") && extras.containsKey("extra:subject")) {
                    setTitle(extras.getString("extra:username"));
                    fragment.setSubject(extras.getString("extra:subject"));
                } else {
                    // Cleared so the new thread can be fetched if it is not stored locally.
                    // restartLoader is used rather than initLoader because the existing loader
                    // queries the old thread id.
                    getThreadDone = false;
                    Bundle args = new Bundle(1);
                    args.putLong("arg:thread_id", threadId);
                    getSupportLoaderManager().restartLoader(R.id.loader_private_message_thread, args, this);
                }
                fragment.changeThread(threadId, extras.getBoolean("extra:save_last_box_date_seen", false));
            }
        }
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case R.id.loader_private_message_thread:
                // args must carry arg:thread_id. The id is bound as a selection argument rather
                // than concatenated into the where clause.
                long thread_id = args.getLong("arg:thread_id");
                loader = new CursorLoader(getBaseContext(),
                        SelderaContentProvider.privateMessageThreadsUri,
                        new String[]{
                                "private_message_threads.from_connected_member",
                                "members_from.username",
                                "members_to.username",
                                "private_message_threads.subject"
                        }, "private_message_threads._id= ?",
                        new String[]{String.valueOf(thread_id)}, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id = " + id);
        }
        return loader;
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        int id = loader.getId();
        switch (id) {
            case R.id.loader_private_message_thread:

                break;
            default:
                throw new IllegalArgumentException("Unknown loader id = " + id);
        }
    }

    @Override
    protected final BaseLoader onCreateRequestLoader(int id, Bundle args) {
        BaseLoader loader = null;
        switch (id) {
            case R.id.loader_get_private_message_thread:
                loader = new PrivateMessageThreadLoader(getBaseContext(), args);
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id = " + id);
        }
        return loader;
    }

    @Override
    protected final void onRequestLoaderFinished(int id, int result) {
        switch (id) {
            case R.id.loader_get_private_message_thread:
                // A result of 1 marks the thread as fetched so later empty cursors do not refetch,
                // and 12288 and 12289 both close the activity. Any other result leaves
                // getThreadDone false, so the next empty cursor triggers another fetch.
                if (result == 1) {
                    getThreadDone = true;
                } else if (result == 12288) {
                    finish();
                } else if (result == 12289) {
                    finish();
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown loader id = " + id);
        }
    }

    @Override
    protected final void onRequestLoaderReset(int id) {
        switch (id) {
            case R.id.loader_get_private_message_thread:

                break;
            default:
                throw new IllegalArgumentException("Unknown loader id = " + id);
        }
    }

    @Override
    protected final int[] getLoaderIds() {
        return new int[]{R.id.loader_get_private_message_thread};
    }
}
