/*
 * Carries out ConfigurationDao on a RoomDatabase. Each of the five tables gets an insertion
 * adapter, which binds entity fields to an INSERT OR REPLACE statement, and a shared DELETE
 * statement that is reused between calls. Every write runs in its own transaction and hands its
 * statement back in a finally block, so a failing write leaves neither half a list nor a held
 * statement. Only smileys are read back, as a list built row by row from a cursor.
 */
package app.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation that Room's annotation processor would generate for {@link ConfigurationDao},
 * written by hand.
 */
public final class ConfigurationDao_Impl implements ConfigurationDao {
    /**
     * Every adapter and statement is bound to this database, and it opens and ends each
     * transaction below.
     */
    private final RoomDatabase __db;

    /**
     * insert(list) runs this adapter's one statement once per entity, binding each in turn.
     */
    private final EntityInsertionAdapter<SmileyEntity> __insertionAdapterOfSmileyEntity;

    /**
     * Kept for reuse. acquire hands the statement out and release must give it back after each
     * use.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSmileys;

    /**
     * The same adapter and delete pairing as for smileys. The pairs below follow it for locations,
     * countries and country_lists.
     */
    private final EntityInsertionAdapter<BadgeEntity> __insertionAdapterOfBadgeEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBadges;

    private final EntityInsertionAdapter<LocationEntity> __insertionAdapterOfLocationEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteLocations;

    private final EntityInsertionAdapter<CountryEntity> __insertionAdapterOfCountryEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteCountries;

    private final EntityInsertionAdapter<CountryListEntity> __insertionAdapterOfCountryListEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteCountryLists;

    /**
     * The adapters and statements are created here, but their SQL is compiled only when first
     * acquired.
     */
    public ConfigurationDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSmileyEntity = new EntityInsertionAdapter<SmileyEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The column order fixes the bind indexes below: 1 id, 2 code, 3 image url, 4
                // order. Two entities with id 5 in one list leave a single row holding the second.
                return "INSERT OR REPLACE INTO `smileys` (`smileys_id`,`smileys_code`,`smileys_image_url`,`smileys_order`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SmileyEntity entity) {
                // id is a primitive long, so it is always bound, and never as NULL.
                statement.bindLong(1, entity.id);
                // Null strings are bound as SQL NULL, because bindString does not accept null.
                if (entity.code == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.code);
                }
                if (entity.imageUrl == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.imageUrl);
                }
                // The int order is bound as a long. getSmileys sorts on this column.
                statement.bindLong(4, entity.order);
            }
        };
        // Takes no arguments, so the same compiled delete serves every call.
        this.__preparedStmtOfDeleteSmileys = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM smileys";
                return _query;
            }
        };
        this.__insertionAdapterOfBadgeEntity = new EntityInsertionAdapter<BadgeEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Seven columns, bound in this order: id, name, description, locked description,
                // then the three image URIs.
                return "INSERT OR REPLACE INTO `badges` (`badges_id`,`badges_name`,`badges_description`,`badges_locked_description`,`badges_uri_large_large`,`badges_uri_large_small`,`badges_image_greyscale_uri_large`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final BadgeEntity entity) {
                // Only the id is primitive. Each of the six strings after it is bound as NULL when
                // null.
                statement.bindLong(1, entity.id);
                if (entity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.name);
                }
                if (entity.description == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.description);
                }
                if (entity.lockedDescription == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.lockedDescription);
                }
                if (entity.uriLargeLarge == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.uriLargeLarge);
                }
                if (entity.uriLargeSmall == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.uriLargeSmall);
                }
                if (entity.imageGreyscaleUriLarge == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.imageGreyscaleUriLarge);
                }
            }
        };
        this.__preparedStmtOfDeleteBadges = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM badges";
                return _query;
            }
        };
        this.__insertionAdapterOfLocationEntity = new EntityInsertionAdapter<LocationEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Parent id, depth and children count are primitives. A root location is therefore
                // stored with parent id 0 and depth 0, not NULL.
                return "INSERT OR REPLACE INTO `locations` (`locations_id`,`locations_parent_id`,`locations_name`,`locations_depth`,`locations_children_count`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final LocationEntity entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.parentId);
                if (entity.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.name);
                }
                // Depth and children count are ints bound as longs.
                statement.bindLong(4, entity.depth);
                statement.bindLong(5, entity.childrenCount);
            }
        };
        this.__preparedStmtOfDeleteLocations = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM locations";
                return _query;
            }
        };
        this.__insertionAdapterOfCountryEntity = new EntityInsertionAdapter<CountryEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // The ISO code is the key, so a country sent again with the same code replaces its
                // name.
                return "INSERT OR REPLACE INTO `countries` (`countries_iso`,`countries_name`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CountryEntity entity) {
                // iso is bound without a null check. The entity marks it @NonNull and starts it as
                // an empty string.
                statement.bindString(1, entity.iso);
                if (entity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.name);
                }
            }
        };
        this.__preparedStmtOfDeleteCountries = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM countries";
                return _query;
            }
        };
        this.__insertionAdapterOfCountryListEntity = new EntityInsertionAdapter<CountryListEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Rows are keyed by ISO code, and each keeps that country's order and top-list
                // flag.
                return "INSERT OR REPLACE INTO `country_lists` (`country_lists_iso`,`country_lists_order`,`country_lists_is_top`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CountryListEntity entity) {
                statement.bindString(1, entity.iso);
                statement.bindLong(2, entity.order);
                // SQLite has no boolean type, so isTop is stored as 1 or 0. A country in the top
                // list, for example, gets 1.
                final int _tmp3 = entity.isTop ? 1 : 0;
                statement.bindLong(3, _tmp3);
            }
        };
        this.__preparedStmtOfDeleteCountryLists = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM country_lists";
                return _query;
            }
        };
    }

    @Override
    public List<SmileyEntity> getSmileys() {
        // Returns every smiley, lowest smileys_order first. An empty table gives an empty list.
        final String _sql = "SELECT * FROM smileys ORDER BY smileys_order";
        // The query has no bind arguments, hence the count 0. The pooled query object is released
        // in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column's position is looked up once by name and throws if the column is
            // missing. The loop then reads by position.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "smileys_id");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "smileys_code");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "smileys_image_url");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "smileys_order");
            // Sized by the row count: a table of 12 smileys starts the list with capacity 12.
            final List<SmileyEntity> _result = new ArrayList<SmileyEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SmileyEntity _item = new SmileyEntity();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // code and image url come back as null where they were stored as NULL. id and
                // order are read as primitives.
                _item.code = _cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode);
                _item.imageUrl = _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl);
                _item.order = _cursor.getInt(_cursorIndexOfOrder);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The whole list goes in one transaction. If any row fails, setTransactionSuccessful is
     * skipped and endTransaction rolls back the rows already inserted.
     */
    @Override
    public void insertSmileys(final List<SmileyEntity> smileys) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSmileyEntity.insert(smileys);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Empties the table in its own transaction. A following insertSmileys is a separate
     * transaction, so a reader between the two sees no smileys.
     */
    @Override
    public void deleteSmileys() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSmileys.acquire();
        try {
            __db.beginTransaction();
            try {
                // The count of deleted rows that executeUpdateDelete returns is not kept.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Gives the statement back even if the delete throws, so the next call can reuse it.
            __preparedStmtOfDeleteSmileys.release(_stmt);
        }
    }

    /**
     * Inserts the badges the same way as insertSmileys. An empty list commits a transaction that
     * changes nothing.
     */
    @Override
    public void insertBadges(final List<BadgeEntity> badges) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBadgeEntity.insert(badges);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every badge row, leaving the other tables untouched.
     */
    @Override
    public void deleteBadges() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBadges.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteBadges.release(_stmt);
        }
    }

    /**
     * Locations are written in one transaction, so the tree never holds part of a list after a
     * failure.
     */
    @Override
    public void insertLocations(final List<LocationEntity> locations) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLocationEntity.insert(locations);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes the whole location tree, roots and children alike.
     */
    @Override
    public void deleteLocations() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocations.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteLocations.release(_stmt);
        }
    }

    /**
     * Countries go in as one all-or-nothing transaction.
     */
    @Override
    public void insertCountries(final List<CountryEntity> countries) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCountryEntity.insert(countries);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Leaves country_lists as it is. Those rows are removed only by deleteCountryLists.
     */
    @Override
    public void deleteCountries() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCountries.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteCountries.release(_stmt);
        }
    }

    /**
     * The list places go in as one all-or-nothing transaction, each keyed by ISO code.
     */
    @Override
    public void insertCountryLists(final List<CountryListEntity> countryLists) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCountryListEntity.insert(countryLists);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every list place but keeps the countries table.
     */
    @Override
    public void deleteCountryLists() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCountryLists.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteCountryLists.release(_stmt);
        }
    }

    /**
     * No type converters are needed: each field is a primitive, a String, or a boolean bound as 1
     * or 0.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return java.util.Collections.emptyList();
    }
}
