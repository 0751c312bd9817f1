/*
 * Implements PreferenceDao's two suspend calls over a RoomDatabase, each running its work in a
 * Callable that CoroutinesRoom.execute resumes the caller's continuation with. insert writes the
 * whole list through one insertion adapter inside a single transaction, so a batch is stored
 * entirely or not at all. get binds the key into a pooled query, reads at most the first row and
 * maps it back to a Preference. Keys go in and come out as PreferenceKey enum names, so renaming a
 * constant leaves its stored rows unreadable by valueOf.
 */
package app.preferences.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.preferences.entity.Preference;
import app.preferences.key.PreferenceKey;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The implementation that Room's annotation processor would generate for {@link PreferenceDao},
 * written by hand.
 */
public final class PreferenceDao_Impl implements PreferenceDao {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insert call.
     */
    private final EntityInsertionAdapter<Preference> __insertionAdapterOfPreference;

    public PreferenceDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPreference = new EntityInsertionAdapter<Preference>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE matches the REPLACE conflict strategy of the interface: a row whose
                // key already exists is overwritten, not rejected.
                return "INSERT OR REPLACE INTO `preference` (`key`,`value`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Preference entity) {
                // Placeholder 1 takes the key's enum name (for example
                // SAVE_BUTTON_REMINDER_ONBOARDING_DISPLAYED) and placeholder 2 the value, in the
                // column order of the query.
                statement.bindString(1, entity.getKey().name());
                statement.bindString(2, entity.getValue());
            }
        };
    }

    @Override
    public Object insert(final List<Preference> preferences, final Continuation<? super Unit> $completion) {
        // The true flag tells Room this work runs in a transaction.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfPreference.insert(preferences);
                    // Only reached when every row was inserted; if insert throws, endTransaction
                    // below ends without this mark and the batch is rolled back.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object get(final PreferenceKey key, final Continuation<? super Preference> $completion) {
        final String _sql = "SELECT * FROM preference WHERE `key` = ?";
        // The statement comes from Room's pool with one argument slot and must go back through
        // release, done in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, key.name());
        // Lets cancelling the calling coroutine cancel the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Preference>() {
            @Override
            @Nullable
            public Preference call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Throws if the table lacks the column, rather than reading index -1.
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    final Preference _result;
                    // The key is the primary key, so at most one row matches; with no row the
                    // result is null.
                    if (_cursor.moveToFirst()) {
                        // valueOf throws IllegalArgumentException for a stored name that no
                        // PreferenceKey constant has.
                        final PreferenceKey _tmpKey = PreferenceKey.valueOf(_cursor.getString(_cursorIndexOfKey));
                        final String _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        _result = new Preference(_tmpKey, _tmpValue);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the statement returned to the pool on every path,
                    // including a throw from valueOf.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed: the key is bound by its name and the value is already a
        // string.
        return Collections.emptyList();
    }
}
