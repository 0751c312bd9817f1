package app.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation that Room's annotation processor would generate for {@link PepperDatabase},
 * written by hand.
 */
public final class PepperDatabase_Impl extends PepperDatabase {
    private volatile ConfigurationDao _configurationDao;

    private static final String IDENTITY_HASH = "897e6caf7072a77909393af8b0f9b494";

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `smileys` (`smileys_id` INTEGER NOT NULL, `smileys_code` TEXT, `smileys_image_url` TEXT, `smileys_order` INTEGER NOT NULL, PRIMARY KEY(`smileys_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `badges` (`badges_id` INTEGER NOT NULL, `badges_name` TEXT, `badges_description` TEXT, `badges_locked_description` TEXT, `badges_uri_large_large` TEXT, `badges_uri_large_small` TEXT, `badges_image_greyscale_uri_large` TEXT, PRIMARY KEY(`badges_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`locations_id` INTEGER NOT NULL, `locations_parent_id` INTEGER NOT NULL, `locations_name` TEXT, `locations_depth` INTEGER NOT NULL, `locations_children_count` INTEGER NOT NULL, PRIMARY KEY(`locations_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`countries_iso` TEXT NOT NULL, `countries_name` TEXT, PRIMARY KEY(`countries_iso`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `country_lists` (`country_lists_iso` TEXT NOT NULL, `country_lists_order` INTEGER NOT NULL, `country_lists_is_top` INTEGER NOT NULL, PRIMARY KEY(`country_lists_iso`))");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `smileys`");
                db.execSQL("DROP TABLE IF EXISTS `badges`");
                db.execSQL("DROP TABLE IF EXISTS `locations`");
                db.execSQL("DROP TABLE IF EXISTS `countries`");
                db.execSQL("DROP TABLE IF EXISTS `country_lists`");
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "smileys", "badges", "locations", "countries", "country_lists");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `smileys`");
            _db.execSQL("DELETE FROM `badges`");
            _db.execSQL("DELETE FROM `locations`");
            _db.execSQL("DELETE FROM `countries`");
            _db.execSQL("DELETE FROM `country_lists`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ConfigurationDao.class, ConfigurationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public ConfigurationDao configurationDao() {
        if (_configurationDao != null) {
            return _configurationDao;
        } else {
            synchronized (this) {
                if (_configurationDao == null) {
                    _configurationDao = new ConfigurationDao_Impl(this);
                }
                return _configurationDao;
            }
        }
    }
}
