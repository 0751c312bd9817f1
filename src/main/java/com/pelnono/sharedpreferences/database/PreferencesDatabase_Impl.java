/*
 * Builds the SQLite open helper that creates four tables (preference, onboarding_flag,
 * onboarding_progress, authenticated_user) and Room's master table, and registers the same four
 * tables with the invalidation tracker so observers hear of changes. A table added to the schema
 * has to appear in createAllTables, dropAllTables, the tracker and clearAllTables alike. Each DAO
 * getter creates its _Impl lazily once and caches it in a volatile field.
 */
package com.pelnono.sharedpreferences.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AuthenticatedUserDao;
import app.dao.AuthenticatedUserDao_Impl;
import app.preferences.dao.OnboardingFlagDao;
import app.preferences.dao.OnboardingFlagDao_Impl;
import app.preferences.dao.OnboardingProgressDao;
import app.preferences.dao.OnboardingProgressDao_Impl;
import app.preferences.dao.PreferenceDao;
import app.preferences.dao.PreferenceDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The implementation that Room's annotation processor would generate for
 * {@link PreferencesDatabase}, written by hand.
 */
public final class PreferencesDatabase_Impl extends PreferencesDatabase {
    /**
     * Stored in Room's master table when the tables are created and passed to RoomOpenHelper as
     * both expected hashes; on open the stored value is compared with it, so it has to change
     * whenever the schema does.
     */
    private static final String IDENTITY_HASH = "68381c75715e362c72584210d98149fa";

    /**
     * Volatile so that the unlocked null check in the getters sees a fully built DAO published by
     * another thread.
     */
    private volatile PreferenceDao _preferenceDao;

    private volatile OnboardingFlagDao _onboardingFlagDao;

    private volatile OnboardingProgressDao _onboardingProgressDao;

    private volatile AuthenticatedUserDao _authenticatedUserDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 1 given to Delegate is the schema version that RoomOpenHelper compares with the
        // file's version; it matches version = 1 on PreferencesDatabase.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Each table has a single TEXT primary key, so a given key, step or field has at
                // most one row; IF NOT EXISTS keeps this from failing when a table already exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS `preference` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `onboarding_flag` (`key` TEXT NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `onboarding_progress` (`step` TEXT NOT NULL, `completed` INTEGER NOT NULL, PRIMARY KEY(`step`))");
                // Of the four tables, only authenticated_user allows a null value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `authenticated_user` (`field` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`field`))");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // RoomOpenHelper calls this before createAllTables when it rebuilds the schema
                // destructively; it drops the four data tables and leaves the master table.
                db.execSQL("DROP TABLE IF EXISTS `preference`");
                db.execSQL("DROP TABLE IF EXISTS `onboarding_flag`");
                db.execSQL("DROP TABLE IF EXISTS `onboarding_progress`");
                db.execSQL("DROP TABLE IF EXISTS `authenticated_user`");
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // Records the open database on RoomDatabase and sets up the invalidation tracker
                // on it; both run on every open.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from the builder's configuration; a null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Empty maps mean there are no FTS shadow tables and no views, so the tracker watches only
        // the four tables named after them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "preference", "onboarding_flag", "onboarding_progress", "authenticated_user");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the deletes below block until they finish.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // A single transaction, so either all four tables are emptied or, if a delete fails,
            // none of them is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `preference`");
            _db.execSQL("DELETE FROM `onboarding_flag`");
            _db.execSQL("DELETE FROM `onboarding_progress`");
            _db.execSQL("DELETE FROM `authenticated_user`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes the deletes into the main file before VACUUM shrinks
            // it; VACUUM cannot run inside a transaction, so it is skipped when the call comes
            // within an outer one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its _Impl needs, which Room matches
        // against the converters given to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PreferenceDao.class, PreferenceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(OnboardingFlagDao.class, OnboardingFlagDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(OnboardingProgressDao.class, OnboardingProgressDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AuthenticatedUserDao.class, AuthenticatedUserDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public PreferenceDao preferenceDao() {
        // Double-checked locking: the fast path reads the volatile field without the lock, and the
        // second check under the lock stops two threads from each creating a DAO.
        if (_preferenceDao != null) {
            return _preferenceDao;
        } else {
            synchronized (this) {
                if (_preferenceDao == null) {
                    _preferenceDao = new PreferenceDao_Impl(this);
                }
                return _preferenceDao;
            }
        }
    }

    @Override
    public OnboardingFlagDao onboardingFlagDao() {
        if (_onboardingFlagDao != null) {
            return _onboardingFlagDao;
        } else {
            synchronized (this) {
                if (_onboardingFlagDao == null) {
                    _onboardingFlagDao = new OnboardingFlagDao_Impl(this);
                }
                return _onboardingFlagDao;
            }
        }
    }

    @Override
    public OnboardingProgressDao onboardingProgressDao() {
        if (_onboardingProgressDao != null) {
            return _onboardingProgressDao;
        } else {
            synchronized (this) {
                if (_onboardingProgressDao == null) {
                    _onboardingProgressDao = new OnboardingProgressDao_Impl(this);
                }
                return _onboardingProgressDao;
            }
        }
    }

    @Override
    public AuthenticatedUserDao authenticatedUserDao() {
        if (_authenticatedUserDao != null) {
            return _authenticatedUserDao;
        } else {
            synchronized (this) {
                if (_authenticatedUserDao == null) {
                    _authenticatedUserDao = new AuthenticatedUserDao_Impl(this);
                }
                return _authenticatedUserDao;
            }
        }
    }
}
