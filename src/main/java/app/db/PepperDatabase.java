package app.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The app's database. Its tables come with the data access objects that read them, and the local
 * cache's tables that app.startup.InboxContentProvider serves.
 */
@Database(entities = {SmileyEntity.class, BadgeEntity.class, LocationEntity.class, CountryEntity.class, CountryListEntity.class}, version = 1, exportSchema = false)
public abstract class PepperDatabase extends RoomDatabase {

    public abstract ConfigurationDao configurationDao();
}
