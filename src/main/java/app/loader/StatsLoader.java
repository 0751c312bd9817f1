/*
 * Performs one of four jobs chosen by the mode given at construction, each returning resultBundle
 * with "arg:status". Modes 0 and 1 run a suspend block through BlockingRunner.runBlocking with
 * task as input, and mode 2 runs a contact sync through SmileyManager. Every other mode counts
 * rows in the members, threads and comments tables. For the counting path, task is replaced by a
 * CancellationSignal guarded by the loader's lock, which cancel() uses to stop the queries when
 * mode is 3.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.OperationCanceledException;

import com.pelnono.apps.android.app.PepperApplication;

import androidx.core.os.CancellationSignal;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import kotlin.coroutines.EmptyCoroutineContext;
import app.coroutines.BlockingRunner;

import app.base.Loader;
import app.contacts.ContactRepository;
import app.provider.ContentUris;
import app.listing.LoadListSuspend;
import app.pipeline.ConfigTask;
import app.provider.UserTable;
import app.requests.RequestBuilder;
import results.DataResult;
import results.DataResultError;
import results.DataResultSuccess;
import app.runner.SmileyManager;
import app.dispatch2.ClearImageCacheClickListener;
import app.session.SaveSessionSuspend;
import app.status.ResultStatus;
import app.tasks.ContactSyncTask;

import java.util.ArrayList;
import java.util.List;

public final class StatsLoader extends Loader {

    public final int mode;

    public Object task; // Depends on mode

    /**
     * Leaves task null; the counting path does not read a caller's task, since it sets its own.
     */
    public StatsLoader(@NonNull Context context, @Nullable Bundle bundle, int mode) {
        super(context, bundle);
        this.mode = mode;
    }

    public StatsLoader(@NonNull Context context, @Nullable Bundle bundle, Object task, int mode) {
        super(context, bundle);
        this.mode = mode;
        this.task = task;
    }

    @Nullable
    @Override
    public final Object loadInBackground() {
        switch (mode) {
            case 0: {
                // task must be a RequestBuilder in this mode, or the cast throws.
                RequestBuilder requestBuilder = (RequestBuilder) task;

                // Blocks until the suspend block finishes; its value is expected to be a
                // DataResult.
                DataResult result = (DataResult) BlockingRunner.runBlocking(EmptyCoroutineContext.INSTANCE, new SaveSessionSuspend(requestBuilder, null));

                int status = (result instanceof DataResultSuccess) ? 1 : ResultStatus.toStatus((DataResultError) result);

                resultBundle.putInt("arg:status", status);

                return resultBundle;
            }

            case 1: {
                ClearImageCacheClickListener imageCacheClickListener = (ClearImageCacheClickListener) task;

                DataResult result = (DataResult) BlockingRunner.runBlocking(EmptyCoroutineContext.INSTANCE, new LoadListSuspend(imageCacheClickListener, null));

                int status;
                if (result instanceof DataResultSuccess) {
                    List addresses = (List) ((DataResultSuccess) result).getValue();
                    // Success with an empty list reports 2 rather than 1: no addresses gives 2,
                    // one or more gives 1.
                    status = addresses.isEmpty() ? 2 : 1;
                } else {
                    status = ResultStatus.toStatus((DataResultError) result);
                }

                resultBundle.putInt("arg:status", status);

                return resultBundle;
            }

            case 2: {
                // task must be a ContactRepository here.
                ContactSyncTask contactSyncTask = new ContactSyncTask(context, (ContactRepository) task);
                List<ConfigTask> tasks = new ArrayList<>();
                tasks.add(contactSyncTask);

                SmileyManager smileyManager = new SmileyManager(context,
                        tasks.toArray(new ConfigTask[tasks.size()]), resultBundle);

                int status = smileyManager.execute();

                resultBundle.putInt("arg:status", status);

                return resultBundle;
            }

            default: {
                synchronized (this) {
                    // When cancelSignal is already set, the loader throws
                    // OperationCanceledException instead of querying.
                    if (cancelSignal != null) {
                        throw new OperationCanceledException();
                    }
                    // The signal is published under the same lock cancel() takes, so cancel sees
                    // either null or the live signal.
                    task = new CancellationSignal();
                }
                try {
                    int memberCount = countRows(UserTable.membersUri, (CancellationSignal) task);

                    resultBundle.putInt("arg:member_count", memberCount);

                    int threadCount = countRows(UserTable.threadsUri, (CancellationSignal) task);

                    resultBundle.putInt("arg:thread_count", threadCount);

                    int commentCount = countRows(UserTable.commentsUri, (CancellationSignal) task);

                    resultBundle.putInt("arg:comment_count", commentCount);

                    resultBundle.putInt("arg:status", 1);

                    return resultBundle;

                } catch (Exception e) {
                    resultBundle.putInt("arg:status", 0);
                } finally {
                    synchronized (this) {
                        // Clearing task after the queries makes a later cancel() do nothing.
                        task = null;
                    }
                }

                return resultBundle;
            }
        }
    }

    /**
     * Counts rows without a cancellation signal.
     */
    public static int countRows(Uri uri) {
        return countRows(uri, null);
    }

    private static int countRows(Uri uri, @Nullable CancellationSignal signal) {
        int count = 0;
        String[] projection = new String[]{"COUNT(*)"};
        // The table is derived from the URI by ContentUris.tableName and queried directly on the
        // app database, not through a content provider.
        String tableName = ContentUris.tableName(uri);

        SupportSQLiteQueryBuilder query = SupportSQLiteQueryBuilder.builder(tableName);
        query.columns(projection);

        // The androidx signal wraps a platform CancellationSignal, which the database query needs.
        Cursor cursor = PepperApplication.database.query(query.create(),
                signal == null ? null : (android.os.CancellationSignal) signal.getCancellationSignalObject());

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Returns 0 when the cursor is null or has no row.
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    @Override
    public void cancel() {
        // Only mode 3 has a signal to cancel; for other modes the call does nothing.
        switch (mode) {
            case 3:
                synchronized (this) {
                    if (task != null) {
                        CancellationSignal signal = (CancellationSignal) task;
                        signal.cancel();
                    }
                }
                break;
        }
    }
}
