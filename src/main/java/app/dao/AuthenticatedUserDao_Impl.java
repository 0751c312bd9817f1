/*
 * Carries out AuthenticatedUserDao on a RoomDatabase through one reusable INSERT OR REPLACE
 * statement. insertValues opens an outer transaction and lets the inherited loop call the
 * overridden insertValue, so every write joins that transaction.
 */
package app.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import user.AuthenticatedUserField;

/**
 * The implementation that Room's annotation processor would generate for
 * {@link AuthenticatedUserDao}, written by hand.
 */
public final class AuthenticatedUserDao_Impl extends AuthenticatedUserDao {
    private final RoomDatabase __db;

    /**
     * Handed out by acquire and given back by release after each insert.
     */
    private final SharedSQLiteStatement __preparedStmtOfInsertValue;

    public AuthenticatedUserDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfInsertValue = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `authenticated_user` (`field`, `value`) VALUES (?, ?)";
            }
        };
    }

    /**
     * Writes one field's value in its own transaction, replacing any earlier value of that field.
     */
    @Override
    public void insertValue(final AuthenticatedUserField field, final String value) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfInsertValue.acquire();
        // The key is stored as field.name(), so renaming a constant leaves its stored rows under
        // the old name.
        _stmt.bindString(1, field.name());
        // A null value is stored as SQL NULL, because bindString does not accept null.
        if (value == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, value);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeInsert();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Releases the statement even when the insert throws.
            __preparedStmtOfInsertValue.release(_stmt);
        }
    }

    /**
     * All values go in together. If one insert throws, the outer transaction is never marked
     * successful and endTransaction rolls back every value. An empty map writes nothing.
     */
    @Override
    public void insertValues(final Map<AuthenticatedUserField, String> values) {
        __db.beginTransaction();
        try {
            super.insertValues(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, because the field is bound by its name.
        return Collections.emptyList();
    }
}
