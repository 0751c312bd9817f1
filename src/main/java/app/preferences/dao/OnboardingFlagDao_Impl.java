/*
 * Runs the onboarding_flag query for the suspend getAll: CoroutinesRoom.execute runs the read off
 * the caller's thread and resumes $completion with the rows. Each row becomes an OnboardingFlag of
 * its key and enabled columns, and the cursor and statement are released in every case.
 */
package app.preferences.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.preferences.entity.OnboardingFlag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * The implementation that Room's annotation processor would generate for
 * {@link OnboardingFlagDao}, written by hand.
 */
public final class OnboardingFlagDao_Impl implements OnboardingFlagDao {
    private final RoomDatabase __db;

    public OnboardingFlagDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public Object getAll(final Continuation<? super List<OnboardingFlag>> $completion) {
        final String _sql = "SELECT * FROM onboarding_flag";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false runs the read outside a transaction; the cancellation signal lets a cancelled
        // coroutine stop the query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OnboardingFlag>>() {
            @Override
            @NonNull
            public List<OnboardingFlag> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name once; a missing column throws rather
                    // than reading the wrong one.
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
                    final List<OnboardingFlag> _result = new ArrayList<OnboardingFlag>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpKey = _cursor.getString(_cursorIndexOfKey);
                        // SQLite has no boolean type, so any nonzero integer reads as enabled: 1
                        // or 2 give true, 0 gives false.
                        final boolean _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
                        _result.add(new OnboardingFlag(_tmpKey, _tmpEnabled));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
