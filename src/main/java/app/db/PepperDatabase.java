package app.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The app's database. Its tables come with the data access objects that read them.
 */
@Database(entities = {}, version = 1, exportSchema = false)
public abstract class PepperDatabase extends RoomDatabase {
}
