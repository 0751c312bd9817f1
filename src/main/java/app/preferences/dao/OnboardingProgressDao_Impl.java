/*
 * Runs the onboarding_progress query for the suspend getAll through CoroutinesRoom.execute, which
 * resumes $completion with the rows. Each row becomes an OnboardingProgress of its step, read back
 * from the stored name, and its completed column; the cursor and statement are released in every
 * case.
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

import app.onboarding.OnboardingStep;
import app.preferences.entity.OnboardingProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * The implementation that Room's annotation processor would generate for
 * {@link OnboardingProgressDao}, written by hand.
 */
public final class OnboardingProgressDao_Impl implements OnboardingProgressDao {
    private final RoomDatabase __db;

    public OnboardingProgressDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public Object getAll(final Continuation<? super List<OnboardingProgress>> $completion) {
        final String _sql = "SELECT * FROM onboarding_progress";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Not in a transaction; the signal lets a cancelled coroutine cancel the query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OnboardingProgress>>() {
            @Override
            @NonNull
            public List<OnboardingProgress> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfStep = CursorUtil.getColumnIndexOrThrow(_cursor, "step");
                    final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "completed");
                    // Sized to the row count, so the list does not grow while it fills.
                    final List<OnboardingProgress> _result = new ArrayList<OnboardingProgress>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // valueOf needs the exact enum name: a stored ONBOARDING gives
                        // OnboardingStep.ONBOARDING, while any other text throws and fails the
                        // whole getAll.
                        final OnboardingStep _tmpStep = OnboardingStep.valueOf(_cursor.getString(_cursorIndexOfStep));
                        // Nonzero integers read as completed, 0 as not.
                        final boolean _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted) != 0;
                        _result.add(new OnboardingProgress(_tmpStep, _tmpCompleted));
                    }
                    return _result;
                } finally {
                    // Runs even when valueOf throws, so the cursor is closed and the statement is
                    // back in its pool.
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
